/*
 * Serializable account record; DownloadMain builds its Cookie header from ds_user_id and
 * sessionid, and the login test checks username and sessionid.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.model

import java.io.Serializable

/**
 * A logged-in Instagram account: the info request fills username and image_url, the login cookies the rest.
 */
class IGuser : Serializable {
    var username: String? = null
    var image_url: String? = null
    var cookie: String? = null
    var csrftoken: String? = null
    var sessionid: String? = null
    var urlgen: String? = null
    var ds_user_id: String? = null
    var mcd: String? = null
    var mid: String? = null
    var is_login = false
}
