/*
 * Reports the sheet's choices to the host activity. Each tap on a download row calls the listener,
 * while the close button only dismisses. Every dismissal, however it happens, calls
 * listener.onDismiss().
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.UserInterface.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import kotlinx.android.synthetic.main.f_option.view.*

import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.R
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.listener.DownloadOptionListener

/**
 * Bottom sheet offering to download one item or all of them, with each choice reported to the
 * activity that shows it, which must be a DownloadOptionListener.
 */
class Option : BottomSheetDialogFragment() {

    /**
     * Cast again on each access rather than stored, so it always follows the current activity. A
     * host that is not a DownloadOptionListener fails with a ClassCastException on first use.
     */
    private val listener get() = activity as DownloadOptionListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.f_option, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tapping a download row does not dismiss the sheet. Closing is left to the listener or
        // the close button.
        requireView().layoutDownload.setOnClickListener {

            listener.onDownload()

        }

        requireView().layoutDownloadAll.setOnClickListener {

            listener.onDownloadAll()

        }

        requireView().btnClose.setOnClickListener {
            dismiss()
        }

    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener.onDismiss()
    }

}
