/*
 * A language code with its shown name; ChangeLocale lists the name.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.model

class LocaleModel(val langCode: String, val name: String)
