/*
 * Builds the Download tab. When the view is created it loads the active account's story tray, and
 * tapping a tray row fetches that user's stories and opens storywatch with them. Text in the link
 * field is matched against LINK and sent to either the post endpoint or the profile endpoint. The
 * JSON that comes back opens DialogDownload for a post or ProfileDialog for a profile. Every
 * network call goes through request(), which adds the account cookie and drops the response once
 * the fragment has left its activity.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.UserInterface.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest

import kotlinx.android.synthetic.main.f_download_main.view.*

import org.json.JSONObject

import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.Adapter_classes.finduser
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings.AccountsUtil
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings.MySingleton
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings.SavedPreferences
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings.toast
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.R
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.UserInterface.activities.search
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.UserInterface.activities.storywatch
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.listener.RVClickListener
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.model.User

/**
 * The "Download" tab: the stories tray of the active account, and a field for a post or profile link.
 */
class DownloadMain : Fragment(R.layout.f_download_main), RVClickListener {

    private val savedPreferences = SavedPreferences()
    /**
     * Lets onClick map a row position back to the user the adapter was built from; it stays empty
     * until the first tray response arrives.
     */
    private var trayUsers: List<User> = ArrayList()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.listStories.layoutManager = LinearLayoutManager(requireContext())
        view.btnDownloadLink.setOnClickListener { openLink(view.editTextLink.text.toString().trim()) }
        view.btnSearch.setOnClickListener { startActivity(Intent(requireContext(), search::class.java)) }
        updateStories()
    }

    // Runs again once the view exists when it is called before
    fun updateStories() {
        // Returns without a request when there is no view, since the response is written into
        // listStories.
        if (view == null) return
        request("https://i.instagram.com/api/v1/feed/reels_tray/") { response ->
            trayUsers = savedPreferences.parsingTray(response)
            requireView().listStories.adapter = finduser(requireContext(), trayUsers, this)
        }
    }

    override fun onClick(position: Int) {
        // Positions match because the adapter was created from this same list.
        val user = trayUsers[position]
        request("https://i.instagram.com/api/v1/feed/user/${user.pk}/reel_media/") { response ->
            val intent = Intent(requireContext(), storywatch::class.java)
            intent.putParcelableArrayListExtra("story_list", savedPreferences.parsingStories(response))
            intent.putExtra("user_model", user)
            startActivity(intent)
        }
    }

    // A post link (/p/, /reel/, /tv/) opens the post; any other Instagram link, the profile it names
    private fun openLink(link: String) {
        val match = LINK.find(link)
        when {
            // Checked before the regex result, so an empty field gets its own message.
            link.isEmpty() -> requireContext().toast("Paste a link first")
            match == null -> requireContext().toast("Not an Instagram link")
            // An absent post segment leaves group 1 empty: "instagram.com/some.user" asks for the
            // profile "some.user".
            match.groupValues[1].isEmpty() -> request("https://www.instagram.com/${match.groupValues[2]}/?__a=1") {
                ProfileDialog(savedPreferences.parsingProfile(it)).show(requireActivity().supportFragmentManager, "profile")
            }
            else -> request("https://www.instagram.com/${match.groupValues[1]}/${match.groupValues[2]}/?__a=1") {
                DialogDownload(savedPreferences.parsingPost(it)).show(requireActivity().supportFragmentManager, "post")
            }
        }
    }

    // Asks as the active account, with the headers the login screen uses
    private fun request(url: String, onResponse: (JSONObject) -> Unit) {
        // Read once here, so the cookie belongs to whichever account was active when the request
        // was built, even if the request runs later.
        val account = AccountsUtil.getActiveAccount()
        val request: JsonObjectRequest = object : JsonObjectRequest(Method.GET, url, null,
            Response.Listener { response -> if (isAdded) onResponse(response) },
            Response.ErrorListener { error ->
                if (isAdded) requireContext().toast(
                    when (error.networkResponse?.statusCode) {
                        // A failure without a network response has a null status code and falls
                        // through to the generic message.
                        403 -> "Login required"
                        404 -> "Not found"
                        else -> "Request failed"
                    }
                )
            }) {
            override fun getHeaders(): Map<String, String> {
                val params = HashMap<String, String>()
                params["User-Agent"] = USER_AGENT
                params["Cookie"] = "ds_user_id=" + account?.ds_user_id + ";sessionid=" + account?.sessionid
                return params
            }
        }
        MySingleton.getInstance(requireContext()).addToRequestQueue(request)
    }

    companion object {
        private val LINK = Regex("instagram\\.com/(?:(p|reel|tv)/)?([A-Za-z0-9_.]+)")
        private const val USER_AGENT =
            "Instagram 9.5.2 (iPhone7,2; iPhone OS 9_3_3; en_US; en-US; scale=2.00; 750x1334) AppleWebKit/420+"
    }
}
