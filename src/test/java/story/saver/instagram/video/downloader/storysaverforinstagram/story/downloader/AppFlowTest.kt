/*
 * Robolectric flow tests that drive real activities and fragments and check which screens they
 * start, what they show and which accounts they store. Each test begins from fresh(). Accounts are
 * prepared through login and Instagram.user, and time is advanced through idle and waitUntil.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AdsAdmob.ExitDialog
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings.AccountsUtil
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.UserInterface.activities.Choose
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.UserInterface.activities.MainActivity
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.UserInterface.activities.Settings
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.UserInterface.activities.Splash
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.UserInterface.activities.insLogin
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.UserInterface.fragment.AddAccount
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.UserInterface.fragment.Download
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.model.InstaContent
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.model.post

@RunWith(RobolectricTestRunner::class)
class AppFlowTest {

    @Before
    fun setUp() = fresh()

    /**
     * Takes the next started activity off the shadow's queue, so each call sees a newer start or
     * null.
     */
    private fun next(activity: Activity) = shadowOf(activity).nextStartedActivity?.component?.className

    private fun splashOpens(): String? {
        val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
        idle(500)
        return next(splash)
    }

    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun splashOpensChooseWithoutAccountAndMainWithOne() {
        assertEquals(Choose::class.java.name, splashOpens())
        login("alice", 1)
        // The same Splash, run again once an account exists, now routes to MainActivity.
        assertEquals(MainActivity::class.java.name, splashOpens())
    }

    @Test
    fun loginStoresTheAccountNamedByInstagramAndOpensMain() {
        Instagram.user("alice", 1)
        val choose = Robolectric.buildActivity(Choose::class.java).setup().get()
        choose.findViewById<View>(R.id.btnLogin).performClick()
        val request = shadowOf(choose).nextStartedActivityForResult
        // The cookies below are set after insLogin is built but before its page load is triggered.
        // The stored account takes sessionid s1 from them and the username alice from
        // Instagram.user.
        val login = Robolectric.buildActivity(insLogin::class.java, request.intent).setup().get()
        "mid=m1; csrftoken=c1; ds_user_id=1; sessionid=s1; rur=r1; urlgen=u1".split("; ")
            .forEach { CookieManager.getInstance().setCookie("https://www.instagram.com/", it) }
        val webView = login.findViewById<WebView>(R.id.webview)
        // Invokes the login page's WebViewClient as if the WebView had navigated to the home page.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "https://www.instagram.com/")
        waitUntil { login.isFinishing }

        val account = AccountsUtil.getActiveAccount()
        assertEquals("alice", account.username)
        assertEquals("s1", account.sessionid)
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        // Hands the login result to Choose explicitly, because two separately built activities
        // don't pass results to each other.
        shadowOf(choose).receiveResult(request.intent, Activity.RESULT_OK, null)
        assertEquals(MainActivity::class.java.name, next(choose))
    }

    @Test
    fun headerShowsTheActiveAccountAndOpensSettingsAndInstagram() {
        login("averyveryverylongname", 1)
        val main = main()
        // The header keeps the first 15 characters and adds a dot: "averyveryverylo" is 15 long.
        assertEquals("averyveryverylo.", main.findViewById<android.widget.TextView>(R.id.textUsername).text)
        val tabs = main.findViewById<TabLayout>(R.id.tabs)
        assertEquals(listOf("Download", "History"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        main.findViewById<View>(R.id.btnSettingsL).performClick()
        assertEquals(Settings::class.java.name, next(main))
        main.findViewById<View>(R.id.btnopenIG).performClick()
        assertEquals("http://instagram.com", shadowOf(main).nextStartedActivity.dataString)
        // no ad fills: the banner stays an empty view
        assertEquals(0, (main.findViewById<android.view.ViewGroup>(R.id.BannerAdContainerMain).getChildAt(0) as AdView).childCount)
    }

    private fun accountsSheet(main: MainActivity): RecyclerView {
        main.findViewById<View>(R.id.layoutAccount).performClick()
        idle()
        val sheet = main.supportFragmentManager.findFragmentByTag("add-account") as AddAccount
        // Measures and lays out the list at 500 by 1000 so that its rows exist as children for
        // getChildAt.
        return sheet.requireView().findViewById<RecyclerView>(R.id.listAccounts).also { it.measure(0, 0); it.layout(0, 0, 500, 1000) }
    }

    @Test
    fun accountsSheetSwitchesRemovesAndAddsAccounts() {
        login("bob", 2)
        login("alice", 1)
        val main = main()
        // Row 0 holds bob here, since tapping it makes bob active and renames the header.
        accountsSheet(main).getChildAt(0).performClick()
        assertEquals("bob", AccountsUtil.getActiveAccount().username)
        assertEquals("bob", main.findViewById<android.widget.TextView>(R.id.textUsername).text)

        // Removing the active bob leaves alice active and restarts the app at Splash.
        accountsSheet(main).getChildAt(0).findViewById<View>(R.id.btnRemove).performClick()
        assertEquals(listOf("alice"), AccountsUtil.getAccounts().map { it.username })
        assertEquals("alice", AccountsUtil.getActiveAccount().username)
        assertEquals(Splash::class.java.name, next(main))

        main.findViewById<View>(R.id.layoutAccount).performClick()
        idle()
        // While fewer than six accounts exist, the add row starts insLogin.
        main.supportFragmentManager.findFragmentByTag("add-account")!!.requireView().findViewById<View>(R.id.layoutAddAccount).performClick()
        assertEquals(insLogin::class.java.name, next(main))
    }

    @Test
    fun addingAnAccountIsRefusedAtTheLimitOfSix() {
        (1..6).forEach { login("user$it", it) }
        val main = main()
        main.findViewById<View>(R.id.layoutAccount).performClick()
        idle()
        main.supportFragmentManager.findFragmentByTag("add-account")!!.requireView().findViewById<View>(R.id.layoutAddAccount).performClick()
        // With six accounts stored, the add row starts nothing.
        assertNull(next(main))
    }

    @Test
    fun backCollapsesThePostSheetThenAsksBeforeLeaving() {
        login("alice", 1)
        val main = main()
        main.loadContent(post().apply {
            username = "bob"; fullName = "Bob"; caption = "hi"; instaContent = listOf(InstaContent("https://scontent.cdninstagram.com/media/bob/a.jpg", false))
        })
        idle()
        val sheet = BottomSheetBehavior.from(main.findViewById<View>(R.id.bottomPost))
        // loadContent opens the post sheet fully expanded.
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.state)
        main.onBackPressed()
        // The longer idle lets the sheet finish settling before its state is read.
        idle(1000)
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.state)

        // Once the sheet is collapsed, back no longer touches it and shows ExitDialog instead:
        // Stay keeps the activity, and Exit finishes it.
        main.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog() as ExitDialog
        dialog.findViewById<View>(R.id.btnStay).performClick()
        assertFalse(main.isFinishing)
        main.onBackPressed()
        (ShadowDialog.getLatestDialog() as ExitDialog).findViewById<View>(R.id.btnExit).performClick()
        assertTrue(main.isFinishing)
    }

    @Test
    fun thePostPagesOutliveATurnOfTheScreen() {
        login("alice", 1)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val media = (1..3).map { InstaContent("https://scontent.cdninstagram.com/media/bob/$it.jpg", false) }
        controller.get().loadContent(post().apply { caption = "hi"; instaContent = media })
        idle()
        // A second post replaces the first one's pages
        controller.get().loadContent(post().apply { caption = "bye"; instaContent = media.take(2) })
        idle()
        // After recreation only the second post's two pages exist, both carrying that post, so
        // nothing of the three-page first post survives the turn.
        val pages = controller.recreate().get().supportFragmentManager.fragments.filterIsInstance<Download>()
        assertEquals(listOf("bye", "bye"), pages.map { it.post.caption })
        assertEquals(listOf(2, 2), pages.map { it.post.instaContent!!.size })
    }

    @Test
    fun rewardedVideoAndPremiumSayTheyAreNotAvailable() {
        login("alice", 1)
        val main = main()
        main.onWatchVideos()
        // The video toast is read after a one-second idle, while the premium toast is checked
        // right away.
        idle(1000)
        assertEquals(main.getString(R.string.video_not_available), ShadowToast.getTextOfLatestToast())
        main.onBuyPremiumPlan()
        assertEquals("Buy Premium Plan", ShadowToast.getTextOfLatestToast())
    }
}
