/*
 * A post's author fields, caption and media list; the test builds one and hands it to
 * MainActivity.loadContent.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.model

import java.io.Serializable

class post : Serializable {
    var username: String? = null
    var fullName: String? = null
    var profileUrl: String? = null
    var caption: String? = null
    var instaContent: List<InstaContent>? = null
}
