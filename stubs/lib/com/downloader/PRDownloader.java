// Stand-in for the PRDownloader library: downloads over HttpURLConnection.
package com.downloader;

import android.content.Context;

public class PRDownloader {

    /**
     * Does nothing here, unlike the library's setup; downloads work without calling it.
     */
    public static void initialize(Context context) {}

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }
}
