/*
 * Names the events a rewarded ad can report, from loading through to the user earning the reward.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AdsAdmob;

public enum Rewarded {
    ON_AD_LOADED,
    ON_AD_FAILED_TO_LOAD,
    ON_AD_OPENED,
    ON_AD_CLOSED,
    ON_USER_EARNED_REWARD
}
