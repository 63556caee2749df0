/*
 * Turns JSON answers from Instagram into the app's model objects, one method per kind of answer.
 * Required fields are read with get calls, which throw JSONException when a key is missing.
 * Optional fields use opt calls, which fall back to an empty string, false or 0. parsingPost alone
 * uses a helper: parsingMedia reads one media node, either the post itself or each of its
 * children.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings

import org.json.JSONObject

import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.model.IGuser
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.model.InstaContent
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.model.User
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.model.UserDetail
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.model.post
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.model.Story

/**
 * Reads Instagram's answers into the app's models.
 */
class SavedPreferences {

    fun parsingInstaUserModel(response: JSONObject): IGuser {
        val user = response.getJSONObject("user")
        val model = IGuser()
        model.username = user.getString("username")
        model.image_url = user.optString("profile_pic_url")
        // getString turns a numeric pk into text, so ds_user_id holds it as a string.
        model.ds_user_id = user.getString("pk")
        // is_login is set true on every account this builds.
        model.is_login = true
        return model
    }

    // The users of the stories tray
    fun parsingTray(response: JSONObject): ArrayList<User> {
        val users = ArrayList<User>()
        // Each tray entry holds its user under 'user'; one User is made per entry, in tray order,
        // duplicates included.
        val tray = response.getJSONArray("tray")
        for (i in 0 until tray.length()) {
            val item = tray.getJSONObject(i).getJSONObject("user")
            val user = User()
            user.pk = item.getString("pk")
            user.userName = item.getString("username")
            user.realName = item.optString("full_name")
            user.image = item.optString("profile_pic_url")
            users.add(user)
        }
        return users
    }

    // media_type 2 is a video, anything else an image
    fun parsingStories(response: JSONObject): ArrayList<Story> {
        val stories = ArrayList<Story>()
        val items = response.getJSONArray("items")
        for (i in 0 until items.length()) {
            val item = items.getJSONObject(i)
            // optInt gives 0 when media_type is missing, so such an item is read as an image.
            if (item.optInt("media_type") == 2) {
                // Takes the first listed version; Story's first argument records the kind, 1 for
                // video and 0 for image.
                stories.add(Story(1, item.getJSONArray("video_versions").getJSONObject(0).getString("url")))
            } else {
                stories.add(Story(0, item.getJSONObject("image_versions2").getJSONArray("candidates").getJSONObject(0).getString("url")))
            }
        }
        return stories
    }

    // A post of several items lists them as children; a single item is the post itself
    fun parsingPost(response: JSONObject): post {
        val media = response.getJSONObject("graphql").getJSONObject("shortcode_media")
        val owner = media.getJSONObject("owner")
        val result = post()
        result.username = owner.getString("username")
        result.fullName = owner.optString("full_name")
        result.profileUrl = owner.optString("profile_pic_url")
        val captions = media.getJSONObject("edge_media_to_caption").getJSONArray("edges")
        // A post with no caption edges gets an empty caption rather than an error.
        result.caption = if (captions.length() > 0) captions.getJSONObject(0).getJSONObject("node").getString("text") else ""
        val content = ArrayList<InstaContent>()
        // optJSONObject gives null when the key is missing, so a post without children takes the
        // single-item branch.
        val children = media.optJSONObject("edge_sidecar_to_children")?.getJSONArray("edges")
        if (children == null) {
            content.add(parsingMedia(media))
        } else {
            for (i in 0 until children.length()) {
                content.add(parsingMedia(children.getJSONObject(i).getJSONObject("node")))
            }
        }
        result.instaContent = content
        return result
    }

    private fun parsingMedia(node: JSONObject): InstaContent {
        // optBoolean gives false when is_video is missing, so the node is then read as an image
        // from display_url.
        val video = node.optBoolean("is_video")
        return InstaContent(node.getString(if (video) "video_url" else "display_url"), video)
    }

    fun parsingProfile(response: JSONObject): UserDetail {
        val user = response.getJSONObject("graphql").getJSONObject("user")
        // Both keys are required; if either is missing this throws and no UserDetail is returned.
        return UserDetail(user.getString("username"), user.getString("profile_pic_url_hd"))
    }
}
