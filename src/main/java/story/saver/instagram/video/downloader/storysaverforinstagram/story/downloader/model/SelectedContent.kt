/*
 * A non-null media URL with its video flag, and not Serializable.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.model

class SelectedContent(var url: String, var isVideo: Boolean)
