/*
 * A single-choice language list built from Constants.localeData; the model of the tapped row is
 * passed to onSelect.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.UserInterface.fragment

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings.Constants
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.model.LocaleModel

/**
 * Lists the languages; a tap hands the choice back and closes the dialog.
 */
class ChangeLocale(private val onSelect: (LocaleModel) -> Unit) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setTitle("Language")
            .setItems(Constants.localeData.map { it.name }.toTypedArray()) { _, which ->
                dismiss()
                // which indexes the same list the labels were mapped from, so a row and its model
                // always match. The dialog is dismissed before the callback runs.
                onSelect(Constants.localeData[which])
            }
            .create()
    }
}
