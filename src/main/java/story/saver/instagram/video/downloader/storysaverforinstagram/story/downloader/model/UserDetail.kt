/*
 * A username and profile picture URL, both nullable, and Serializable.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.model

import java.io.Serializable

class UserDetail(var userName: String?, var profilePic: String?) : Serializable
