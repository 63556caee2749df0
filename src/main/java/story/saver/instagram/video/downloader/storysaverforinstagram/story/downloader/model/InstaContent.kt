package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.model

class InstaContent(var url: String?, var isVideo: Boolean)
