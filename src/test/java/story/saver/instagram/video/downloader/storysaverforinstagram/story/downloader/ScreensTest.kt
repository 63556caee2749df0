/*
 * Opens each remaining screen under Robolectric with files and extras set up by hand, then checks
 * what it shows and which activity it starts. Saved media are written straight into
 * Constants.DIRECTORY_PATH. Each file holds its own name and a chosen modification time, and the
 * history list orders by that time. The user shown for a file is the part of its name before the
 * underscore. The story viewer tests use the local server's media URLs and the sheet tagged
 * "download-dialog". The settings test blocks the process exit that a language change causes.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVideoView
import java.io.File
import java.security.Permission
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings.AccountsUtil
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings.Constants
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings.LocaleHelper
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.UserInterface.activities.MainActivity
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.UserInterface.activities.Preview
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.UserInterface.activities.Settings
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.UserInterface.activities.account
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.UserInterface.activities.search
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.UserInterface.activities.storywatch
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.UserInterface.fragment.ChangeLocale
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.model.HistoryFiles
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.model.User
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.model.Story

@RunWith(RobolectricTestRunner::class)
class ScreensTest {

    @Before
    fun setUp() = fresh()

    /**
     * Writes the file's own name as its content and sets its last-modified time. The folder is
     * created on first use.
     */
    private fun save(name: String, time: Long) = File(Constants.DIRECTORY_PATH, name).apply {
        parentFile!!.mkdirs(); writeText(name); setLastModified(time)
    }

    /**
     * 500 by 4000 pixels leaves room for every row these tests read, since RecyclerView builds
     * child views only during layout.
     */
    private fun laidOut(list: RecyclerView) = list.apply { measure(0, 0); layout(0, 0, 500, 4000) }

    /**
     * Runs the looper after the press so the click's effects land before the next check.
     */
    private fun sheet(viewer: storywatch, button: Int) {
        viewer.supportFragmentManager.findFragmentByTag("download-dialog")!!.requireView().findViewById<View>(button).performClick()
        idle()
    }

    /**
     * realName is the upper-cased name the viewer shows. image points at the profile.jpg the
     * server serves for that user.
     */
    private fun user(name: String) = User().apply { userName = name; realName = name.uppercase(); image = "https://scontent.cdninstagram.com/media/$name/profile.jpg" }

    @Test
    fun storyViewerMovesThroughStoriesAndDownloadsThemAll() {
        Instagram.user("bob", 2, "b1.jpg", "b2.mp4")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The extras use the server's media URLs, so downloads come from bob's story folder.
        val media = "https://scontent.cdninstagram.com/media/bob/stories/"
        val intent = Intent(RuntimeEnvironment.getApplication(), storywatch::class.java)
            .putParcelableArrayListExtra("story_list", arrayListOf(Story(0, media + "b1.jpg"), Story(1, media + "b2.mp4")))
            .putExtra("user_model", user("bob"))
        // the third opening asks the store for a review, which no store answers here
        repeat(2) { Robolectric.buildActivity(storywatch::class.java, intent).setup().destroy() }
        val controller = Robolectric.buildActivity(storywatch::class.java, intent).setup()
        val viewer = controller.get()
        // The header shows realName, BOB, not userName.
        assertEquals("BOB", viewer.findViewById<TextView>(R.id.tv_profile_name).text)
        // skip moves to the second story, b2.mp4, so the video view must become visible.
        viewer.findViewById<View>(R.id.skip).performClick()
        idle()
        assertEquals(View.VISIBLE, viewer.findViewById<VideoView>(R.id.story_video).visibility)

        viewer.findViewById<View>(R.id.fabDownloadStories).performClick()
        idle()
        // closing the sheet plays the video on from where it paused
        sheet(viewer, R.id.btnClose)
        assertEquals(ShadowVideoView.START, shadowOf(viewer.findViewById<VideoView>(R.id.story_video)).currentVideoState)
        viewer.findViewById<View>(R.id.fabDownloadStories).performClick()
        idle()
        // the sheet outlives a turn of the screen and still downloads
        sheet(controller.recreate().get(), R.id.layoutDownloadAll)
        // Moves the clock 600 ms so delayed work can run before the download is polled.
        idle(600)
        // Download all writes one bob_ file per story, two here.
        waitUntil { File(Constants.DIRECTORY_PATH).list()!!.count { it.startsWith("bob_") } == 2 }
        // bob is recorded from the user_model extra, and his picture follows in
        // DIRECTORY_PATH_USER.
        assertEquals(listOf("bob"), AccountsUtil.getUsers().map { it.userName })
        waitUntil { File(Constants.DIRECTORY_PATH_USER, "bob.jpg").exists() }
    }

    @Test
    fun storyViewerWithoutItsListOrUserStillWorks() {
        // With no extras at all, the sheet must still open and close, leaving no fragment tagged
        // "download-dialog".
        val empty = Robolectric.buildActivity(storywatch::class.java).setup().get()
        empty.findViewById<View>(R.id.fabDownloadStories).performClick()
        idle()
        sheet(empty, R.id.btnClose)
        assertNull(empty.supportFragmentManager.findFragmentByTag("download-dialog"))

        Instagram.user("bob", 2, "b1.jpg")
        // Only story_list is given this time: one story is saved, and with no user_model no user
        // is recorded.
        val intent = Intent(RuntimeEnvironment.getApplication(), storywatch::class.java)
            .putParcelableArrayListExtra("story_list", arrayListOf(Story(0, "https://scontent.cdninstagram.com/media/bob/stories/b1.jpg")))
        val viewer = Robolectric.buildActivity(storywatch::class.java, intent).setup().get()
        viewer.findViewById<View>(R.id.fabDownloadStories).performClick()
        idle()
        sheet(viewer, R.id.layoutDownload)
        idle(600)
        // list() is null until the folder exists, and ?. keeps the check false instead of
        // throwing.
        waitUntil { File(Constants.DIRECTORY_PATH).list()?.size == 1 }
        assertTrue(AccountsUtil.getUsers().isEmpty())
    }

    @Test
    fun historyListsFilesNewestFirstWithTheirUsersPicture() {
        // Times 1000 and 2000 put the rows in the order carol, then bob, newest first.
        save("bob_100.jpg", 1000)
        save("carol_200.mp4", 2000)
        File(Constants.DIRECTORY_PATH_USER).mkdirs()
        File(Constants.DIRECTORY_PATH_USER, "bob.jpg").writeText("bob")
        login("alice", 1)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        val list = laidOut(main.findViewById(R.id.listHistory))
        assertEquals(listOf("carol", "bob"), (0..1).map { list.getChildAt(it).findViewById<TextView>(R.id.textUsername).text })

        // Row 1 is bob, and tapping his picture opens account with his name.
        list.getChildAt(1).findViewById<View>(R.id.imgUser).performClick()
        val profile = shadowOf(main).nextStartedActivity
        assertEquals(account::class.java.name, profile.component!!.className)
        assertEquals("bob", profile.getStringExtra("username"))
        // Row 0 is carol's mp4, so the preview starts at 0 and its first file is a video.
        list.getChildAt(0).findViewById<View>(R.id.imgMedia).performClick()
        val preview = shadowOf(main).nextStartedActivity
        assertEquals(0, preview.getIntExtra("preview_pos", -1))
        assertTrue(preview.getParcelableArrayListExtra<HistoryFiles>("preview_obj")!![0].isVideo)

        // a file replaced by another, the count unchanged, shows on return to the list
        File(Constants.DIRECTORY_PATH, "bob_100.jpg").delete()
        save("dave_300.jpg", 3000)
        // Pausing and resuming is the return to the list. dave, at time 3000, is now the newest
        // and comes first.
        controller.pause().resume()
        assertEquals("dave", laidOut(list).getChildAt(0).findViewById<TextView>(R.id.textUsername).text)
    }

    @Test
    fun profileGridShowsOnlyThatUsersFilesAndOpensThem() {
        save("bob_1.jpg", 1000)
        save("bob_2.mp4", 2000)
        // carol's file is newer than bob's but must stay out of bob's grid.
        save("carol_3.jpg", 3000)
        val intent = Intent(RuntimeEnvironment.getApplication(), account::class.java).putExtra("username", "bob")
        val profile = Robolectric.buildActivity(account::class.java, intent).setup().get()
        val grid = laidOut(profile.findViewById(R.id.listMedia))
        assertEquals(2, grid.adapter!!.itemCount)
        // textSelected is GONE on both cells, so nothing is selected when the screen opens.
        assertTrue((0..1).all { grid.getChildAt(it).findViewById<View>(R.id.textSelected).visibility == View.GONE })
        // Tapping the second cell opens Preview with bob's files only.
        grid.getChildAt(1).performClick()
        val files = shadowOf(profile).nextStartedActivity.getParcelableArrayListExtra<HistoryFiles>("preview_obj")!!
        assertEquals(listOf("bob", "bob"), files.map { it.username })
    }

    @Test
    fun previewPagesThroughTheFilesFromTheGivenPosition() {
        // Each HistoryFiles points at a real file, and video is set from the .mp4 ending.
        val files = arrayListOf("a_1.jpg", "a_2.mp4", "a_3.jpg").map { name ->
            HistoryFiles().apply { filePath = save(name, 0).path; filename = name; video = name.endsWith("mp4") }
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), Preview::class.java)
            .putParcelableArrayListExtra("preview_obj", ArrayList(files)).putExtra("preview_pos", 1)
        val pager = Robolectric.buildActivity(Preview::class.java, intent).setup().get().findViewById<ViewPager>(R.id.previewPager)
        assertEquals(1, pager.currentItem)
        assertEquals(3, pager.adapter!!.count)
        // ViewPager's child order need not match page order, so the page is found by its visible
        // video view rather than by index.
        val page = pager.getChildAt((0 until pager.childCount).first { pager.getChildAt(it).findViewById<View>(R.id.videoPreview).visibility == View.VISIBLE })
        assertEquals(View.GONE, page.findViewById<View>(R.id.imgPreview).visibility)
    }

    @Test
    fun searchFiltersSavedUsersAndOpensTheTappedOne() {
        // "BOB" matches bob and Bobby whatever the case, but not carol.
        listOf("bob", "carol", "Bobby").forEach { AccountsUtil.addUser(user(it)) }
        val screen = Robolectric.buildActivity(search::class.java).setup().get()
        screen.findViewById<EditText>(R.id.editTextSearch).setText("BOB")
        // Lets work posted by the text change run before the list is laid out.
        idle()
        val list = laidOut(screen.findViewById(R.id.listUsers))
        assertEquals(2, list.childCount)
        // Rows keep the order in which users were added, so row 1 is Bobby.
        list.getChildAt(1).performClick()
        assertEquals("Bobby", shadowOf(screen).nextStartedActivity.getStringExtra("username"))
    }

    @Test
    fun settingsShowsTheAppAndSwitchesLanguageWithARestart() {
        val settings = Robolectric.buildActivity(Settings::class.java).setup().get()
        // The storage line shows the same path the saved files are written to.
        assertEquals(Constants.DIRECTORY_PATH, settings.findViewById<TextView>(R.id.textViewStorage).text)
        assertEquals("v1.4", settings.findViewById<TextView>(R.id.tVVersionName).text)
        assertEquals("English", settings.findViewById<TextView>(R.id.textViewLanguage).text)
        // Share goes through a chooser, and Rate opens a market: link.
        settings.findViewById<View>(R.id.ShareLayout).performClick()
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(settings).nextStartedActivity.action)
        settings.findViewById<View>(R.id.layoutRate).performClick()
        assertEquals("market", shadowOf(settings).nextStartedActivity.data!!.scheme)

        // The language picker is a ChangeLocale fragment tagged "lang", and its AlertDialog list
        // is clicked directly.
        settings.findViewById<View>(R.id.layoutLanguage).performClick()
        idle()
        val dialog = (settings.supportFragmentManager.findFragmentByTag("lang") as ChangeLocale).dialog as AlertDialog
        // the restart ends the process: the host refuses that exit during the test
        System.setSecurityManager(object : SecurityManager() {
            // An empty checkPermission lets every other check through, so only exit is refused.
            override fun checkPermission(perm: Permission) {}
            // Throwing here stops System.exit. The catch below swallows the exception, and finally
            // removes the manager so later tests run without it.
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        })
        try {
            // Item 1 of the list is Español.
            dialog.listView.performItemClick(null, 1, 1)
        } catch (e: SecurityException) {
        } finally {
            System.setSecurityManager(null)
        }
        // The choice is both shown and stored as "es", and Settings is started again.
        assertEquals("Español", settings.findViewById<TextView>(R.id.textViewLanguage).text)
        assertEquals("es", LocaleHelper.getPersistedData(settings, "en"))
        assertEquals(Settings::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
    }
}
