// Stand-in for the PRDownloader library: downloads over HttpURLConnection.
package com.downloader;

public class Error {

    private final String message;

    public Error(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
