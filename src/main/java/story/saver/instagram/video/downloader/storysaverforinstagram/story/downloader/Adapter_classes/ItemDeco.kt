/*
 * Gives every item in a RecyclerView the same inset on all four sides.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.Adapter_classes

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

// Spaces every item of a grid by the given number of pixels
class ItemDeco(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Insets of neighbouring items add up, so a space of 8 leaves 16 pixels between items and
        // 8 at the outer edges.
        outRect.set(space, space, space, space)
    }
}
