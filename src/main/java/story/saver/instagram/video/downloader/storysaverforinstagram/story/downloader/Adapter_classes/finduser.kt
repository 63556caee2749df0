/*
 * Shows users in a RecyclerView and narrows them through its Filter. performFiltering builds the
 * matching sublist of users, and publishResults swaps it into shown and redraws. Rows are bound
 * from shown, but a click looks the user up in the full users list. So the listener gets an index
 * into the constructor's list whatever the filter shows.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.Adapter_classes

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import kotlinx.android.synthetic.main.item_user.view.*

import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.R
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.listener.RVClickListener
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.model.User

/**
 * Users with picture and name, filtered by a userName containing the typed text; a click reports
 * the user's index in the list given here.
 */
class finduser(private val context: Context, private val users: List<User>, private val listener: RVClickListener) :
    RecyclerView.Adapter<finduser.Holder>(), Filterable {

    /**
     * Starts as the full list, so every user shows until a filter result arrives.
     */
    private var shown: List<User> = users

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_user, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val user = shown[position]
        holder.itemView.textUserName.text = user.userName
        holder.itemView.textRealName.text = user.realName
        Glide.with(context).load(user.image).placeholder(R.drawable.ic_placeholder).into(holder.itemView.imgUser)
        /**
         * With users [a, b, c] filtered down to [c], tapping the one row reports 2, not 0. indexOf
         * uses equals, so of two equal users the first one's index comes back.
         */
        holder.itemView.setOnClickListener { listener.onClick(users.indexOf(user)) }
    }

    override fun getItemCount() = shown.size

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // A null constraint becomes the empty string, which every non-null userName contains,
            // so clearing the text brings back all users with a name.
            val text = constraint?.toString() ?: ""
            val results = FilterResults()
            // Users with a null userName never match: the safe call gives null, and null == true
            // is false.
            results.values = users.filter { it.userName?.contains(text, ignoreCase = true) == true }
            return results
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            // values holds the List<User> built in performFiltering, which is what lets this
            // unchecked cast hold.
            shown = results.values as List<User>
            notifyDataSetChanged()
        }
    }
}
