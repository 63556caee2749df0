/*
 * Shared helpers for the Robolectric tests: a looper step, a polling wait, a login, a reset
 * between tests, and the Instagram object that fills the local server's data folder. Tests call
 * fresh() first. Then Instagram.user and Instagram.post lay out users, stories and posts as
 * folders the server reads, and login adds an account whose session the requests carry.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader

import android.os.Looper
import instagram.InstagramServer
import io.paperdb.Paper
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Files
import java.time.Duration
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings.AccountsUtil
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.model.IGuser

/**
 * idleFor runs every main-looper task due within ms on the looper's clock. With 0 it runs only
 * what is due now.
 */
fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

// Runs the main looper until the check holds: Volley and the downloader answer from their own threads
fun waitUntil(check: () -> Boolean) {
    // Allows ten seconds of wall time, checking every 20 ms.
    val end = System.currentTimeMillis() + 10_000
    while (!check()) {
        assertTrue("timed out", System.currentTimeMillis() < end)
        Thread.sleep(20)
        idle()
    }
}

/**
 * The session defaults to "s" plus pk, so pk 2 gives "s2".
 */
fun login(name: String, pk: Int, session: String = "s$pk") = IGuser().apply {
    username = name; ds_user_id = "$pk"; sessionid = session
}.also { AccountsUtil.addAccount(it) }

// Paper DB keeps its book across the tests of one JVM: each test starts with no accounts
fun fresh() {
    Paper.book().destroy()
    Instagram.reset()
}

/** Instagram's stand-in, one for the JVM, behind every Instagram URL; each test gets an empty data folder. */
object Instagram {
    private val data: File = Files.createTempDirectory("instagram").toFile()
    /**
     * Port 0 lets the system pick a free port.
     */
    private val server = InstagramServer.start(data, 0)

    fun reset() {
        data.listFiles()!!.forEach { it.deleteRecursively() }
        // Points Instagram hosts at this server again for each test.
        server.routeHere()
    }

    fun user(name: String, pk: Int, vararg stories: String) {
        val dir = File(data, name)
        File(dir, "stories").mkdirs()
        // full_name is the upper-cased name. Every media file's content is its own name, which
        // tests compare.
        File(dir, "user.properties").writeText("pk=$pk\nfull_name=${name.uppercase()}\n")
        File(dir, "profile.jpg").writeText("picture of $name")
        stories.forEach { File(dir, "stories/$it").writeText(it) }
    }

    fun post(name: String, code: String, caption: String, vararg media: String) {
        val dir = File(data, "$name/posts/$code")
        dir.mkdirs()
        File(dir, "caption.txt").writeText(caption)
        media.forEach { File(dir, it).writeText(it) }
    }
}
