// Stand-in for the PRDownloader library: downloads over HttpURLConnection.
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.*;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadRequest {

    private static final AtomicInteger lastId = new AtomicInteger();
    private final String url, dirPath, fileName;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    /**
     * Each call gets the next number from a shared counter, so the same url, folder and name get a
     * new id every time, unlike PRDownloader, which derives the id from those three.
     */
    public int start(OnDownloadListener listener) {
        new Thread(() -> {
            File part = new File(dirPath, fileName + ".part");
            String error = null;
            try {
                fetch(part);
            } catch (Exception e) {
                part.delete();
                error = e.toString();
            }
            final String message = error;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (message == null) listener.onDownloadComplete();
                else listener.onError(new Error(message));
            });
        }).start();
        return lastId.incrementAndGet();
    }

    private void fetch(File part) throws IOException {
        URL u = new URL(url);
        HttpURLConnection c = (HttpURLConnection) u.openConnection();
        // HttpURLConnection does not follow a redirect that changes protocol (http to https)
        for (int hops = 0; c.getResponseCode() / 100 == 3 && c.getHeaderField("Location") != null; hops++) {
            if (hops == 5) throw new IOException("Too many redirects");
            u = new URL(u, c.getHeaderField("Location"));
            c.disconnect();
            c = (HttpURLConnection) u.openConnection();
        }
        try {
            if (c.getResponseCode() / 100 != 2) throw new IOException("HTTP " + c.getResponseCode() + " for " + u);
            new File(dirPath).mkdirs();
            try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
            }
            File file = new File(dirPath, fileName);
            file.delete();
            if (!part.renameTo(file)) throw new IOException("Cannot write " + file);
        } finally {
            c.disconnect();
        }
    }
}
