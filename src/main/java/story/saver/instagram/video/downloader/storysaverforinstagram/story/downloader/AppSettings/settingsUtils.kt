/*
 * Starts activities for rating, sharing and the privacy policy page. The store address is built
 * from the running app's package name.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

object settingsUtils {

    private fun storeUrl(context: Context) = "https://play.google.com/store/apps/details?id=" + context.packageName

    // Opens the store page, or the web page when no store app is there
    fun rateApp(context: Context) {
        try {
            // The market scheme opens the store app directly; without one, startActivity throws
            // ActivityNotFoundException, which the catch handles.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName)))
        } catch (e: ActivityNotFoundException) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl(context))))
        }
    }

    fun shareApp(context: Context, text: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        // The store address goes on its own line after the caller's text.
        intent.putExtra(Intent.EXTRA_TEXT, text + "\n" + storeUrl(context))
        // createChooser makes the user pick an app each time instead of a default one opening.
        context.startActivity(Intent.createChooser(intent, "Share via"))
    }

    fun openPrivacyPolicy(context: Context, url: String) {
        // Any app that handles the url's scheme may open it; with none, startActivity throws.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
