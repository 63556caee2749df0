/*
 * Interstitial lifecycle events passed to listeners; AdHelper reacts only to ON_AD_CLOSED.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AdsAdmob;

public enum Interstitial {
    ON_AD_LOADED,
    ON_AD_FAILED_TO_LOAD,
    ON_AD_OPENED,
    ON_AD_CLICKED,
    ON_AD_LEFT_APP,
    ON_AD_CLOSED
}
