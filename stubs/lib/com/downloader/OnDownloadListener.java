// Stand-in for the PRDownloader library: downloads over HttpURLConnection.
package com.downloader;

public interface OnDownloadListener {
    void onDownloadComplete();
    void onError(Error error);
}
