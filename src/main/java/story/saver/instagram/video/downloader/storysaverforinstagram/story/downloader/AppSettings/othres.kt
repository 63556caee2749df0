/*
 * Holds two app-wide switches that start false.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings

/**
 * No premium plan or rewarded video is sold here: both stay false.
 */
object othres {
    var isPremium = false
    var isVideoAvailable = false
}
