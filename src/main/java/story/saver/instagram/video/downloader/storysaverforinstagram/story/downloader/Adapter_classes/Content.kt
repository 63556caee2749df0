/*
 * Binds a post's media items into a selectable list. Each row loads its picture through Glide,
 * marks videos, and shows a selected badge when its position is in the selection set. A tap
 * toggles that position and redraws the row. It then hands the listener a fresh list of every
 * selected item in list order.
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
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.model.InstaContent
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.model.SelectedContent

/**
 * The items of a post; a tap toggles an item's selection and reports all selected items.
 */
class Content(private val context: Context, private val list: List<InstaContent>, private val listener: ContentChangeListener) :
    RecyclerView.Adapter<Content.Holder>() {

    interface ContentChangeListener {
        fun onChange(selectedContent: List<SelectedContent>)
    }

    /**
     * Holds positions in list, not items; a HashSet keeps each position at most once.
     */
    private val selected = HashSet<Int>()

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_content, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = list[position]
        Glide.with(context).load(item.url).placeholder(R.drawable.img_placeholder).into(holder.itemView.imgContent)
        holder.itemView.textVideo.visible(item.isVideo)
        holder.itemView.textSelected.visible(position in selected)
        holder.itemView.setOnClickListener {
            // remove returns false when the position was not selected, so this one line both
            // clears a selected item and, failing that, adds it.
            if (!selected.remove(position)) selected.add(position)
            notifyItemChanged(position)
            // Sorting makes the reported order follow the list: taps on 3 then 1 report items 1
            // and 3. Every selected item's url must be non-null, since !! throws otherwise.
            listener.onChange(ArrayList(selected.sorted().map { SelectedContent(list[it].url!!, list[it].isVideo) }))
        }
    }

    override fun getItemCount() = list.size
}
