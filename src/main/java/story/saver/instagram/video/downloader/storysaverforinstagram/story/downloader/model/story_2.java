package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One story: type 0 is an image, 1 a video; filePath is the media URL.
 */
public class story_2 implements Parcelable {
    private int type;
    private String filePath;

    public story_2(int type, String filePath) {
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

    public static final Creator<story_2> CREATOR = new Creator<story_2>() {
        @Override
        public story_2 createFromParcel(Parcel in) {
            return new story_2(in.readInt(), in.readString());
        }

        @Override
        public story_2[] newArray(int size) {
            return new story_2[size];
        }
    };
}
