/*
 * Reads a list of HistoryFiles from the "preview_obj" extra and shows one ViewPager page per file,
 * then moves to the page given by "preview_pos", or the first page when that extra is absent.
 * Pages are inflated only when the pager asks for them and are removed again when it releases
 * them.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.UserInterface.activities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.MediaController

import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide

import kotlinx.android.synthetic.main.activity_preview.*
import kotlinx.android.synthetic.main.item_preview.view.*

import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings.visible
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.R
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.model.HistoryFiles

/**
 * Pages through the saved files it is given, starting at preview_pos: an image through Glide,
 * a video in a VideoView.
 */
class Preview : Base() {

    override val contentViewResourceId: Int
        get() = R.layout.activity_preview

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra gives an empty list, so the pager simply has no pages.
        val files = intent.getParcelableArrayListExtra<HistoryFiles>("preview_obj") ?: ArrayList()
        previewPager.adapter = object : PagerAdapter() {
            override fun getCount() = files.size

            // instantiateItem returns the page view itself as its key object, so comparing by
            // identity is enough.
            override fun isViewFromObject(view: View, item: Any) = view === item

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val page = LayoutInflater.from(this@Preview).inflate(R.layout.item_preview, container, false)
                val file = files[position]
                // Only one of the two views gets true, chosen by the file's video flag.
                page.imgPreview.visible(!file.video)
                page.videoPreview.visible(file.video)
                if (file.video) {
                    page.videoPreview.setMediaController(MediaController(this@Preview))
                    // This only prepares the video; playback starts from the MediaController.
                    page.videoPreview.setVideoPath(file.filePath)
                } else {
                    Glide.with(this@Preview).load(file.filePath).into(page.imgPreview)
                }
                container.addView(page)
                return page
            }

            override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
                container.removeView(item as View)
            }
        }
        previewPager.currentItem = intent.getIntExtra("preview_pos", 0)
    }
}
