/*
 * Click callbacks carrying a list position, one for users, one for media.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.listener;

public interface HistoryClickListener {
    void onUserSelect(int position);
    void onMediaSelect(int position);
}
