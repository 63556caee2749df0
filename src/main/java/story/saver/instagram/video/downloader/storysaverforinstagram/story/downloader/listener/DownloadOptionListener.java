/*
 * Three no-argument callbacks named for downloading one item, all items, or dismissing.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.listener;

public interface DownloadOptionListener {
    void onDownload();
    void onDownloadAll();
    void onDismiss();
}
