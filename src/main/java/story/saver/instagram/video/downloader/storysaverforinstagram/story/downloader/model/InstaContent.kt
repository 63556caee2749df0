/*
 * One media item of a post, its URL and video flag, Serializable like post.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.model

import java.io.Serializable

class InstaContent(var url: String?, var isVideo: Boolean) : Serializable
