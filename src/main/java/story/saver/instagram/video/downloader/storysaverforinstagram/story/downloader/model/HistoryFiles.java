/*
 * A Parcelable record of one saved file, so a list of them can travel in an Intent, as it does for
 * Preview. writeToParcel and CREATOR must keep the same field order: path, name, username,
 * timestamp, then the video flag.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A downloaded file. The video flag is one value under two names: Kotlin reads and writes it
 * as both isVideo and video.
 */
public class HistoryFiles implements Parcelable {
    private String filePath;
    private String filename;
    private String username;
    private long timestamp;
    private boolean video;

    /**
     * Needed by CREATOR, which fills the fields directly, and by callers that go through the
     * setters.
     */
    public HistoryFiles() {
    }

    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
    public String getFilename() { return filename; }
    public void setFilename(String filename) { this.filename = filename; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public boolean isVideo() { return video; }
    public boolean getVideo() { return video; }
    public void setVideo(boolean video) { this.video = video; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filePath);
        dest.writeString(filename);
        dest.writeString(username);
        dest.writeLong(timestamp);
        // Stored as the int 1 or 0, and the reader treats only 1 as true.
        dest.writeInt(video ? 1 : 0);
    }

    public static final Creator<HistoryFiles> CREATOR = new Creator<HistoryFiles>() {
        @Override
        public HistoryFiles createFromParcel(Parcel in) {
            HistoryFiles files = new HistoryFiles();
            // Reads must follow the write order; a mismatch shifts every later field.
            files.filePath = in.readString();
            files.filename = in.readString();
            files.username = in.readString();
            files.timestamp = in.readLong();
            files.video = in.readInt() == 1;
            return files;
        }

        @Override
        public HistoryFiles[] newArray(int size) {
            return new HistoryFiles[size];
        }
    };
}
