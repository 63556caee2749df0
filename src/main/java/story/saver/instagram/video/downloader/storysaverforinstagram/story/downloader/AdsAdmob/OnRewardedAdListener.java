/*
 * Callback receiving a success flag and a Rewarded event value.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AdsAdmob;

public interface OnRewardedAdListener {
    void onAdListener(boolean isSuccess, Rewarded event);

}
