/*
 * Starts PRDownloader jobs for stories, post items and profile pictures; save builds each job from
 * a url, a folder and a file name. fileName joins the username and a time-based number, with an
 * extension chosen by the video flag. Jobs report back only through toasts. Media gets a saved
 * message, hidden user pictures succeed silently, and any failure shows an error message.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings

import android.app.Activity
import android.content.Context

import com.downloader.Error
import com.downloader.OnDownloadListener
import com.downloader.PRDownloader

import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.model.SelectedContent
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.model.UserMedia
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.model.post

/**
 * Saves media into Constants.DIRECTORY_PATH as <username>_<number>.<jpg|mp4>, and users' pictures
 * into Constants.DIRECTORY_PATH_USER as <username>.jpg.
 */
object DownloadUtil {

    @JvmStatic
    fun downloadStories(activity: Activity, storyList: ArrayList<UserMedia>, username: String) {
        for ((index, media) in storyList.withIndex()) {
            // Every story must have a mediaUrl, since !! throws on null.
            save(activity, media.mediaUrl!!, Constants.DIRECTORY_PATH, fileName(username, index, media.video), true)
        }
    }

    @JvmStatic
    fun downloadUserInfo(context: Context, username: String, imageUrl: String) {
        save(context, imageUrl, Constants.DIRECTORY_PATH_USER, "$username.jpg", false)
    }

    @JvmStatic
    fun downloadDP(context: Context, username: String, url: String) {
        // Saved among the media rather than in the user folder, as an image with index 0.
        save(context, url, Constants.DIRECTORY_PATH, fileName(username, 0, false), true)
    }

    @JvmStatic
    fun download(context: Context?, selectedContent: ArrayList<SelectedContent>, post: post) {
        for ((index, content) in selectedContent.withIndex()) {
            // With no context, the app context stands in, so the toasts still have one.
            // post.username must be set, as !! throws on null.
            save(context ?: MyApp.appContext(), content.url, Constants.DIRECTORY_PATH, fileName(post.username!!, index, content.isVideo), true)
        }
    }

    // The number is the download time plus the item's place, so the files of one batch keep apart
    private fun fileName(username: String, index: Int, video: Boolean): String {
        // At time t ms, items 0 and 1 of 'ann' become ann_t.jpg and ann_(t+1).mp4 if the second is
        // a video.
        return username + "_" + (System.currentTimeMillis() + index) + if (video) ".mp4" else ".jpg"
    }

    private fun save(context: Context, url: String, folder: String, fileName: String, announce: Boolean) {
        PRDownloader.download(url, folder, fileName).build().start(object : OnDownloadListener {
            override fun onDownloadComplete() {
                // announce is false only for user pictures, which are saved without a message.
                if (announce) toast(context, "Saved $fileName")
            }

            override fun onError(error: Error) {
                toast(context, "Download failed: $error")
            }
        })
    }
}
