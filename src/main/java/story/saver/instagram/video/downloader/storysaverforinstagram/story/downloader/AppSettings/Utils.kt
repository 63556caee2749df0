/*
 * Small helpers shared across the app: short toasts, showing or hiding a view, and removing an
 * account before restarting from Splash.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast

import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.UserInterface.activities.Splash
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.model.IGuser

fun toast(context: Context, message: String) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

/**
 * Both toast functions take (Context, String) on the JVM, so this one needs its own JVM name.
 */
@JvmName("toastIn")
fun Context.toast(message: String) = toast(this, message)

fun View.visible(visible: Boolean) {
    // Uses GONE rather than INVISIBLE, so a hidden view takes no layout space.
    visibility = if (visible) View.VISIBLE else View.GONE
}

// Deletes the account, then starts over from Splash, which opens the next account or, with none left, Choose
fun removeAccount(context: Context, user: IGuser) {
    AccountsUtil.removeAccount(user)
    val intent = Intent(context, Splash::class.java)
    // CLEAR_TASK with NEW_TASK drops every screen in the task, so back cannot return to the
    // removed account's screens.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    context.startActivity(intent)
}
