/*
 * Two no-argument callbacks; the test calls both on MainActivity directly.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.listener;

public interface PremiumPlanListener {
    void onWatchVideos();
    void onBuyPremiumPlan();
}
