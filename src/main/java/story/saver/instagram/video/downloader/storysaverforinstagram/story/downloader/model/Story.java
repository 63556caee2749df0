/*
 * An immutable Parcelable pair of media type and path; the parcel holds the int type first, then
 * the string.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One story: type 0 is an image, 1 a video; filePath is the media URL.
 */
public class Story implements Parcelable {
    private int type;
    private String filePath;

    public Story(int type, String filePath) {
        this.type = type;
        this.filePath = filePath;
    }

    public int getType() {
        return type;
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(filePath);
    }

    public static final Creator<Story> CREATOR = new Creator<Story>() {
        @Override
        public Story createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so readInt runs before readString and
            // matches the write order.
            return new Story(in.readInt(), in.readString());
        }

        @Override
        public Story[] newArray(int size) {
            return new Story[size];
        }
    };
}
