/*
 * Checks stored-data rules and helpers on their own, with no activity. It covers the account and
 * saved-user lists kept in Paper DB, the cookie string parser, StoryPView's progress bars,
 * AdHelper's interstitial pacing and PrefsUtil's reads. fresh() empties the book before each test,
 * so every stored list starts empty.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AdsAdmob.AdHelper
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings.AccountsUtil
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings.Cookies
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings.PrefsUtil
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings.wdts.StoryPView
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.model.User

@RunWith(RobolectricTestRunner::class)
class RulesTest {

    @Before
    fun setUp() = fresh()

    @Test
    fun accountsReplaceBySameNameAndTheNextBecomesActiveOnRemoval() {
        login("alice", 1, "old")
        login("bob", 2)
        // The same username logs in again: the old entry is dropped, the new one goes to the end,
        // and the last one added is active.
        login("alice", 1, "new")
        // bob's session is login's default, "s" plus pk 2.
        assertEquals(listOf("bob" to "s2", "alice" to "new"), AccountsUtil.getAccounts().map { it.username to it.sessionid })
        assertEquals("alice", AccountsUtil.getActiveAccount().username)
        // Removing the active account makes the remaining one active. Removing that one too leaves
        // none.
        AccountsUtil.removeAccount(AccountsUtil.getActiveAccount())
        assertEquals("bob", AccountsUtil.getActiveAccount().username)
        AccountsUtil.removeAccount(AccountsUtil.getActiveAccount())
        assertFalse(AccountsUtil.isLoggedIn())
        assertNull(AccountsUtil.getActiveAccount())
    }

    @Test
    fun savedUsersKeepOneEntryPerUserName() {
        // bob's second entry replaces the first and moves after carol.
        listOf("bob" to "old", "carol" to "c", "bob" to "new").forEach { (name, picture) ->
            AccountsUtil.addUser(User().apply { userName = name; image = picture })
        }
        assertEquals(listOf("carol" to "c", "bob" to "new"), AccountsUtil.getUsers().map { it.userName to it.image })
    }

    @Test
    fun cookieStringIsSplitIntoItsFields() {
        // Pairs are split on ';' with or without a space after it and then trimmed. Quotes inside
        // a value are kept, and rur is not checked.
        Cookies.setCook("mid=M; csrftoken=C;ds_user_id=42; sessionid=42%3Aab; rur=X; urlgen=\"U\"; mcd=3")
        val cookies = Cookies.getInstance()
        assertEquals(listOf("M", "C", "42", "42%3Aab", "\"U\"", "3"),
            listOf(cookies.mid, cookies.csrftoken, cookies.ds_user_id, cookies.sessionid, cookies.urlgen, cookies.mcd))
    }

    @Test
    fun storyBarsMoveOnSkipReverseAndTimeAndCompleteAfterTheLast() {
        val events = ArrayList<String>()
        val view = StoryPView(RuntimeEnvironment.getApplication())
        view.setStoriesCount(3)
        view.setStoryDuration(1000)
        view.setStoriesListener(object : StoryPView.StoriesListener {
            override fun onNext() { events += "next" }
            override fun onPrev() { events += "prev" }
            override fun onComplete() { events += "complete" }
        })
        // Trace with three 1000 ms bars. skip moves 0 to 1 (next), reverse goes back to 0 (prev),
        // and five paused seconds add nothing. After resume, one second ends bar 0 (next), skip
        // moves 1 to 2 (next), and one more second ends the last bar, which reports complete.
        view.startStories(0)
        view.skip()
        view.reverse()
        view.pause()
        idle(5000)
        assertEquals(listOf("next", "prev"), events)
        view.resume()
        idle(1000)
        view.skip()
        assertEquals(listOf("next", "prev", "next", "next"), events)
        idle(1000)
        assertEquals("complete", events.last())
    }

    @Test
    fun interstitialShowsOnTheThirdCallOrAfterAnHour() {
        // The timestamp is now, so only the call count can trigger: calls one and two raise it to
        // 2.
        PrefsUtil.setLong("last_ad_timestamp", System.currentTimeMillis())
        repeat(3) { AdHelper.showInterstitialAd() }
        // the third call tries the ad: no ad closes here, so the count stays
        assertEquals(2, PrefsUtil.getInt("current_clicks", 0))
        PrefsUtil.setInt("current_clicks", 0)
        // 61 minutes back is past the hour, so the first call already tries the ad and the count
        // stays at 0.
        PrefsUtil.setLong("last_ad_timestamp", System.currentTimeMillis() - 61 * 60 * 1000)
        AdHelper.showInterstitialAd()
        assertEquals(0, PrefsUtil.getInt("current_clicks", 0))
    }

    @Test
    fun missingPreferencesReadAsNull() {
        // A missing key gives null even though a fallback is passed.
        assertNull(PrefsUtil.getString("name", "fallback"))
        assertNull(PrefsUtil.get("user", User::class))
        PrefsUtil.set("user", User().apply { userName = "bob" })
        assertEquals("bob", (PrefsUtil.get("user", User::class) as User).userName)
    }
}
