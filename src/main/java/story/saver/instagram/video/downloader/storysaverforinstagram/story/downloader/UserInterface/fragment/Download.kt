/*
 * Shows one page of a post, either a media grid or the caption, depending on the type string
 * stored with the post. For MEDIA, the Content adapter fills a grid and reports picks to
 * updateView, which relabels, enables and colours the action button. For any other type, the
 * caption is shown in a scroll view. The action button only shows a toast naming its action and
 * does not download or copy anything. onViewCreated wires the click handler and then fills the
 * page, both through requireView.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.UserInterface.fragment

import android.os.Bundle
import android.view.View
import android.widget.ScrollView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton

import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.Adapter_classes.Content
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings.toast
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings.visible
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.R
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.model.SelectedContent
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.model.post

class Download() : Fragment(R.layout.f_download) {

    // Both travel in the arguments, so the page can be recreated with them
    constructor(post: post, type: String) : this() {
        arguments = Bundle().apply { putSerializable("post", post); putString("type", type) }
    }

    /**
     * Both values are read from the arguments on each access; a missing type gives null.
     */
    val post get() = requireArguments().getSerializable("post") as post
    val type get() = requireArguments().getString("type")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initPage()
    }

    private fun initViews() {
        requireView().findViewById<MaterialButton>(R.id.btnAction).setOnClickListener {
            // Any type other than MEDIA, including CAPTION or null, takes the caption path here
            // and in initPage.
            if (type == MEDIA) {
                activity?.toast("Download Media")
            } else {
                activity?.toast("Copy Caption")
            }
        }
    }

    private fun initPage() {
        if (type == MEDIA) {
            requireView().findViewById<RecyclerView>(R.id.listMedia).visible(true)

            requireView().findViewById<MaterialButton>(R.id.btnAction).text =
                "Download(" + post.instaContent?.size + ')'

            // The adapter receives the post's own item list; instaContent!! throws if the post has
            // none.
            val content = Content(context!!, post.instaContent!!, object : Content.ContentChangeListener {
                override fun onChange(selectedContent: List<SelectedContent>) {
                    updateView(selectedContent)
                }
            })

            // A single item fills one column, and anything more uses two; for example, five items
            // take three rows.
            val spanCount = if (post.instaContent!!.size == 1) 1 else 2
            requireView().findViewById<RecyclerView>(R.id.listMedia).layoutManager = GridLayoutManager(context, spanCount)
            requireView().findViewById<RecyclerView>(R.id.listMedia).adapter = content
        } else {
            requireView().findViewById<ScrollView>(R.id.layoutCaption).visible(true)
            requireView().findViewById<TextView>(R.id.textViewCaption).text = post.caption
            requireView().findViewById<MaterialButton>(R.id.btnAction).text = "Copy Caption"
        }
    }

    private fun updateView(selectedContent: List<SelectedContent>) {
        // Zero picks disable the button and turn it gray, while any pick shows the count on the
        // primary colour.
        requireView().findViewById<MaterialButton>(R.id.btnAction).text = "Download(" + selectedContent.size + ")"
        requireView().findViewById<MaterialButton>(R.id.btnAction).isEnabled = selectedContent.isNotEmpty()

        val colorId = if (selectedContent.isEmpty()) R.color.colorGray else R.color.colorPrimary
        requireView().findViewById<MaterialButton>(R.id.btnAction).setBackgroundColor(ContextCompat.getColor(context!!, colorId))
    }

    companion object {
        /**
         * These are the values for the constructor's type argument. Only MEDIA is compared, and
         * every other value selects the caption page.
         */
        const val MEDIA = "MEDIA"
        const val CAPTION = "CAPTION"
    }
}
