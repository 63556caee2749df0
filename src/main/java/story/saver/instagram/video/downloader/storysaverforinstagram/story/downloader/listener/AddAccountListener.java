/*
 * Callback AddAccount calls after dismissing itself, when the add row is tapped.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.listener;

public interface AddAccountListener {
    void onAddAccount();
}
