/*
 * Shows saved files as a grid of previews loaded from their file paths, with a video mark on
 * videos. It reuses the item_content row layout that Content also inflates. A tap reports only the
 * row's position, so the caller must look the file up in the same list it passed in.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.Adapter_classes

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import kotlinx.android.synthetic.main.item_content.view.*

import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings.visible
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.R
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.listener.RVClickListener
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.model.HistoryFiles

// The grid of one user's saved files
class HistoryFAdapter(private val context: Context, private val list: List<HistoryFiles>, private val listener: RVClickListener) :
    RecyclerView.Adapter<HistoryFAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_content, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val file = list[position]
        /**
         * Glide loads straight from the local file path, falling back to the placeholder until the
         * image is ready.
         */
        Glide.with(context).load(file.filePath).placeholder(R.drawable.img_placeholder).into(holder.itemView.imgContent)
        holder.itemView.textVideo.visible(file.video)
        /**
         * position is the one this row was bound with, and it indexes the list given to the
         * constructor.
         */
        holder.itemView.setOnClickListener { listener.onClick(position) }
    }

    override fun getItemCount() = list.size
}
