/*
 * Lists downloaded files in a RecyclerView, each row with its username, a preview of the file, a
 * video mark and the matching user's picture. The user is found by comparing userName with the
 * file's username. A tap on the picture reports that user's index in userList. A tap on the media
 * reports the row's position in historyList.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.Adapter_classes

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import kotlinx.android.synthetic.main.item_history.view.*

import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings.visible
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.R
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.listener.HistoryClickListener
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.model.HistoryFiles
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.model.User

/**
 * The downloaded files, each with its user's picture from userList (matched by username).
 */
class History(
    private val context: Context,
    private val userList: List<User>,
    private val historyList: List<HistoryFiles>,
    private val listener: HistoryClickListener
) : RecyclerView.Adapter<History.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_history, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val file = historyList[position]
        /**
         * indexOfFirst gives -1 when no user has this name; getOrNull turns that into a null
         * image, and Glide then shows the placeholder set on it.
         */
        val userIndex = userList.indexOfFirst { it.userName == file.username }
        holder.itemView.textUsername.text = file.username
        Glide.with(context).load(userList.getOrNull(userIndex)?.image).placeholder(R.drawable.ic_placeholder).into(holder.itemView.imgUser)
        Glide.with(context).load(file.filePath).placeholder(R.drawable.img_placeholder).into(holder.itemView.imgMedia)
        holder.itemView.textVideo.visible(file.isVideo)
        /**
         * Without a matching user there is no index to report, so the tap is ignored.
         */
        holder.itemView.imgUser.setOnClickListener { if (userIndex >= 0) listener.onUserSelect(userIndex) }
        /**
         * The listener gets a position in historyList, so the caller must look the file up in the
         * same list it passed in.
         */
        holder.itemView.imgMedia.setOnClickListener { listener.onMediaSelect(position) }
    }

    override fun getItemCount() = historyList.size
}
