/*
 * Serializable, which lets DownloadMain put a tray user into the "user_model" extra; the story
 * request reads pk into its URL.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.model

import java.io.Serializable

/**
 * A user whose stories or posts were seen; pk is set for users of the stories tray.
 */
class User : Serializable {
    var pk: String? = null
    var realName: String? = null
    var userName: String? = null
    var image: String? = null
}
