/*
 * Drives MainActivity end to end under Robolectric against the local InstagramServer, which
 * TestSupport's Instagram object fills with users, stories and posts. Each test starts from
 * fresh() and three users: alice (pk 1) with one story, bob (pk 2) with an image story and a video
 * story, and carol (pk 3) with none. open() logs in as alice before it builds the activity. Links
 * go in through the link field and its button. Results are read back from the story tray,
 * fragments tagged "post" or "profile", started intents, toasts and the files under
 * Constants.DIRECTORY_PATH and DIRECTORY_PATH_USER, polled through waitUntil.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings.AccountsUtil
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings.Constants
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.UserInterface.activities.MainActivity
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.UserInterface.activities.storywatch
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.UserInterface.fragment.DialogDownload
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.UserInterface.fragment.ProfileDialog
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.model.User
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.model.Story

@RunWith(RobolectricTestRunner::class)
class InstagramTest {

    private lateinit var main: MainActivity
    private lateinit var controller: ActivityController<MainActivity>

    @Before
    fun setUp() {
        fresh()
        Instagram.user("alice", 1, "a1.jpg")
        Instagram.user("bob", 2, "b1.jpg", "b2.mp4")
        Instagram.user("carol", 3)
        // The permission is granted before any activity starts, since no test here answers a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * The session becomes the account's sessionid. The test that passes "" relies on the server
     * refusing an empty sessionid cookie. setup() takes the activity through create, start, resume
     * and visible.
     */
    private fun open(session: String = "s1") {
        login("alice", 1, session)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        main = controller.get()
    }

    private fun tray(): RecyclerView = main.findViewById(R.id.listStories)

    private fun openLink(link: String) {
        main.findViewById<EditText>(R.id.editTextLink).setText(link)
        main.findViewById<View>(R.id.btnDownloadLink).performClick()
    }

    /**
     * orEmpty turns the null that listFiles gives for a missing folder into an empty list. Names
     * ending in .part are not counted.
     */
    private fun saved() = File(Constants.DIRECTORY_PATH).listFiles().orEmpty().filter { it.isFile && !it.name.endsWith(".part") }.map { it.name }

    @Test
    fun trayListsOtherUsersWithStoriesAndOpensTheirStories() {
        open()
        // The server's tray leaves out the caller's own pk and any user without story files. alice
        // is pk 1 and carol has none, so only bob remains and the count settles at 1.
        waitUntil { tray().adapter?.itemCount == 1 }
        // RecyclerView builds child views only when it is measured and laid out, and getChildAt(0)
        // needs one.
        tray().measure(0, 0)
        tray().layout(0, 0, 500, 1000)
        assertEquals("bob", tray().getChildAt(0).findViewById<TextView>(R.id.textUserName).text)
        tray().getChildAt(0).performClick()
        lateinit var story: Intent
        // The started intent may come only after later looper work, so it is polled and kept in
        // story once seen.
        waitUntil { shadowOf(main).nextStartedActivity?.also { story = it } != null }

        assertEquals(storywatch::class.java.name, story.component!!.className)
        val stories = story.getParcelableArrayListExtra<Story>("story_list")!!
        // Types follow the server's sorted story files: b1.jpg gives 0 and b2.mp4 gives 1.
        assertEquals(listOf(0, 1), stories.map { it.type })
        // filePath holds the media URL the server built from bob's folder, not a local path.
        assertTrue(stories[1].filePath.endsWith("/media/bob/stories/b2.mp4"))
        assertEquals("bob", (story.getSerializableExtra("user_model") as User).userName)
    }

    @Test
    fun postLinkOpensThePostAndDownloadsAllItsItems() {
        Instagram.post("bob", "ABC", "sunny day", "1.jpg", "2.mp4")
        open()
        // The query string plays no part, because the server matches only the path /p/ABC/.
        openLink("https://www.instagram.com/p/ABC/?igshid=x")
        lateinit var dialog: DialogDownload
        waitUntil { (main.supportFragmentManager.findFragmentByTag("post") as DialogDownload?)?.also { dialog = it } != null }
        assertEquals("sunny day", dialog.post.caption)
        // Items follow the post folder in sorted order, 1.jpg then 2.mp4.
        assertEquals(listOf(false, true), dialog.post.instaContent!!.map { it.isVideo })

        dialog.requireView().findViewById<View>(R.id.btnDownload).performClick()
        // Moves the main looper's clock 500 ms so that work the click posted with a delay can run
        // before polling.
        idle(500)
        // Besides both items, the owner's bob.jpg must appear under DIRECTORY_PATH_USER.
        waitUntil { saved().size == 2 && File(Constants.DIRECTORY_PATH_USER, "bob.jpg").exists() }
        assertEquals(listOf("jpg", "mp4"), saved().sorted().map { it.substringAfter('.') })
        assertTrue(saved().all { it.matches(Regex("bob_\\d+\\.(jpg|mp4)")) })
        // Every file the server holds contains its own name, so an mp4 reading "2.mp4" came from
        // the second item.
        assertEquals("2.mp4", File(Constants.DIRECTORY_PATH, saved().first { it.endsWith("mp4") }).readText())
        // The owner bob, not the logged-in alice, is the one user recorded.
        assertEquals(listOf("bob"), AccountsUtil.getUsers().map { it.userName })
    }

    @Test
    fun turningTheScreenKeepsThePostSheetAndItsDownload() {
        Instagram.post("bob", "ABC", "sunny day", "1.jpg")
        open()
        openLink("https://www.instagram.com/p/ABC/")
        waitUntil { main.supportFragmentManager.findFragmentByTag("post") != null }
        (main.supportFragmentManager.findFragmentByTag("post") as DialogDownload).requireView().findViewById<View>(R.id.btnDownload).performClick()
        // recreate() destroys and rebuilds the activity after the click, so the download and the
        // "post" sheet must survive it. main is re-read because the old instance is gone.
        main = controller.recreate().get()
        idle(500)
        waitUntil { saved().size == 1 && File(Constants.DIRECTORY_PATH_USER, "bob.jpg").exists() }
        assertEquals("sunny day", (main.supportFragmentManager.findFragmentByTag("post") as DialogDownload).post.caption)
    }

    @Test
    fun profileLinkOpensTheProfileAndSavesItsPicture() {
        open()
        // The link has no scheme and no www, yet the path /bob still reaches the profile route.
        openLink("instagram.com/bob")
        waitUntil { main.supportFragmentManager.findFragmentByTag("profile") != null }
        // the dialog outlives a turn of the screen
        main = controller.recreate().get()
        val dialog = main.supportFragmentManager.findFragmentByTag("profile") as ProfileDialog
        assertEquals("bob", dialog.user.userName)
        dialog.requireView().findViewById<View>(R.id.btnDownloadDP).performClick()
        waitUntil { saved().size == 1 && File(Constants.DIRECTORY_PATH_USER, "bob.jpg").exists() }
        // Instagram.user wrote "picture of bob" as profile.jpg, and that is the single file saved.
        assertEquals("picture of bob", File(Constants.DIRECTORY_PATH, saved()[0]).readText())
    }

    @Test
    fun refusedRequestsSaySoAndLeaveTheScreenUsable() {
        open()
        // The empty link must be refused before any request, so its toast is read without waiting.
        openLink("")
        assertEquals("Paste a link first", ShadowToast.getTextOfLatestToast())
        // NOPE has no post folder, so the server answers 404 not_found.
        openLink("https://www.instagram.com/p/NOPE/")
        waitUntil { ShadowToast.getTextOfLatestToast() == "Not found" }
        assertNull(main.supportFragmentManager.findFragmentByTag("post"))
    }

    @Test
    fun withoutASessionInstagramRefusesAndTheAppSaysSo() {
        open(session = "")
        waitUntil { ShadowToast.getTextOfLatestToast() == "Login required" }
        // With the tray request refused, no adapter is ever set.
        assertNull(tray().adapter)
        // Clearing the first toast means the next wait can pass only on a new one.
        ShadowToast.reset()
        openLink("https://www.instagram.com/bob/")
        waitUntil { ShadowToast.getTextOfLatestToast() == "Login required" }
        assertNull(main.supportFragmentManager.findFragmentByTag("profile"))
    }
}
