/*
 * Lists the downloaded files from the app's download directory, newest first, and opens a profile
 * or preview screen when the adapter reports a tap. The list reloads on every resume and on each
 * pull-to-refresh. It is rebuilt only when the set of file paths on disk differs from the one on
 * screen. Each file becomes a HistoryFiles whose username is cut from its file name, and profile
 * entries come from the user image directory. Tap positions from the adapter index straight into
 * userList and historyList, so both must remain the lists the current adapter was built from.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.UserInterface.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import java.io.File
import java.util.Collections
import java.util.regex.Pattern

import kotlinx.android.synthetic.main.f_history.view.*

import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.Adapter_classes.History as HistoryAdapter
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings.Constants
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings.visible
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.R
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.UserInterface.activities.Preview
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.UserInterface.activities.account
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.listener.HistoryClickListener
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.model.HistoryFiles
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.model.User

class History : Fragment(), HistoryClickListener {

    /**
     * Starts empty, so the first load that finds any file on disk sees a different path set and
     * builds the adapter.
     */
    private var historyList: MutableList<HistoryFiles> = mutableListOf()
    private var userList: List<User> = mutableListOf()
    /**
     * Assigned only when the list is rebuilt; until then the RecyclerView has no adapter.
     */
    private lateinit var adapter: HistoryAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.f_history, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().listHistory.layoutManager = LinearLayoutManager(requireContext())
        requireView().swipeToRefreshL.setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
        // Pull-to-refresh takes the same path as onResume, and loadHistory switches the spinner
        // off first.
        requireView().swipeToRefreshL.setOnRefreshListener {
            loadHistory()
        }
    }

    override fun onResume() {
        super.onResume()
        loadHistory()
    }

    private fun loadHistory() {

        // Reset before the early return, so both paths stop the refresh spinner.
        requireView().swipeToRefreshL.isRefreshing = false

        // With no files, the empty-state layout replaces the list, and the fields keep their
        // previous contents.
        if (getHistory().isEmpty()) {
            requireView().listHistory.visible(false)
            requireView().layoutNoDownloads.visible(true)
            return
        }

        // Rebuild only when the set of downloaded files has changed
        if (historyList.map { it.filePath }.toSet() != getHistory().map { it.filePath }.toSet()) {

            userList = getUsers()
            historyList = getHistory()

            // Sorts ascending by lastModified and the next step reverses it, so timestamps 100,
            // 300, 200 end up as 300, 200, 100, with the newest first.
            Collections.sort(historyList, Comparator { files1, files2 ->

                if (files1.timestamp < files2.timestamp) -1 else if (files1.timestamp == files2.timestamp) 0 else 1

            })

            historyList.reverse()

            // The new adapter gets these exact list instances, and the tap callbacks below index
            // into them by position.
            adapter = HistoryAdapter(
                requireContext(), userList, historyList, this
            )
            requireView().listHistory.adapter = adapter
            requireView().listHistory.visible(true)
            requireView().layoutNoDownloads.visible(false)

        }

    }

    /**
     * Builds one User for each plain file in the user directory, using the file's path as the
     * image and its name up to the last dot as the user name, so "alice.jpg" gives "alice".
     */
    private fun getUsers(): List<User> {

        val userList: MutableList<User> = mutableListOf()
        File(Constants.DIRECTORY_PATH_USER).listFiles()?.forEach {

            if (!it.isDirectory) {

                val user = User()

                user.image = it.absolutePath
                user.userName = it.name.substring(0, it.name.lastIndexOf("."))

                userList.add(user)

            }

        }

        return userList

    }

    private fun getHistory(): MutableList<HistoryFiles> {

        val list: MutableList<HistoryFiles> = mutableListOf()
        File(Constants.DIRECTORY_PATH).listFiles()?.forEach {

            if (!it.isDirectory) {

                val historyFile = HistoryFiles().apply {
                    filePath = it.absolutePath
                    filename = it.name
                    // Only an ".mp4" ending marks a video, and every other file counts as an
                    // image.
                    isVideo = it.absolutePath.endsWith(".mp4")
                    username = processUsername(it.name)
                    // lastModified drives the newest-first order in loadHistory.
                    timestamp = it.lastModified()
                }

                list.add(historyFile)

            }

        }

        return list

    }

    /**
     * Returns the part of a name before its first run of digits, minus the one character just
     * before those digits. Names with no digits come back whole. For "alice_1700.jpg" the group is
     * "1700" at index 6, so substring(0, 5) gives "alice".
     */
    private fun processUsername(username: String): String {
        return with(username) {
            val matcher = Pattern.compile("[^0-9]*([0-9]+).*").matcher(this)
            if (matcher.matches()) substring(0, indexOf(matcher.group(1)!!) - 1) else this
        }
    }

    override fun onUserSelect(position: Int) {
        // position is an index into the userList that was handed to the adapter.
        val user = userList[position]
        val intent = Intent(context, account::class.java)
        intent.putExtra("username", user.userName)
        intent.putExtra("profile_url", user.image)
        startActivity(intent)
    }

    override fun onMediaSelect(position: Int) {
        val intent = Intent(context, Preview::class.java)
        // Passes the whole list along with the tapped position, so Preview receives the same
        // newest-first order the screen shows. The cast requires historyList to be an ArrayList of
        // Parcelable items.
        intent.putParcelableArrayListExtra("preview_obj", historyList as ArrayList<out Parcelable>)
        intent.putExtra("preview_pos", position)
        startActivity(intent)
    }

}
