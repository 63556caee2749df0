/*
 * One media URL with a video flag, not Serializable.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.model

class UserMedia {
    var mediaUrl: String? = null
    var video = false
}
