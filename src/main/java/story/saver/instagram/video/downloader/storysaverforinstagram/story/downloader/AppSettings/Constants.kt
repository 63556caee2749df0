/*
 * Holds storage paths and the languages the app offers. The paths are getters, so each read builds
 * them anew from the external storage directory and Config.folder.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings

import android.os.Environment

import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.model.LocaleModel

object Constants {

    val DIRECTORY_PATH: String
        get() = Environment.getExternalStorageDirectory().absolutePath + "/" + Config.folder

    // A sub-folder, so the history list skips it
    val DIRECTORY_PATH_USER: String
        get() = "$DIRECTORY_PATH/.users"

    /**
     * Pairs each language code with the name shown for it, written in that language.
     */
    val localeData = listOf(
        LocaleModel("en", "English"),
        LocaleModel("es", "Español"),
        LocaleModel("fr", "Français"),
        LocaleModel("de", "Deutsch"),
        LocaleModel("pt", "Português"),
        LocaleModel("hi", "हिन्दी")
    )
}
