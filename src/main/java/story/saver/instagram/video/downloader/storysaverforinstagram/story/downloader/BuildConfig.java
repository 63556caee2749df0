package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 6;
  public static final String VERSION_NAME = "1.4";
}
