/*
 * Row-tap callback by position; DownloadMain implements it to open stories.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.listener;

public interface RVClickListener {
    void onClick(int position);
}
