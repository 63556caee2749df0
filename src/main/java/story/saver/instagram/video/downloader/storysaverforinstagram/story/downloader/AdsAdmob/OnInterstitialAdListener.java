/*
 * Callback receiving a success flag and the Interstitial event that occurred.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AdsAdmob;

public interface OnInterstitialAdListener {
    void onAdListener(boolean isSuccess, Interstitial event);
}
