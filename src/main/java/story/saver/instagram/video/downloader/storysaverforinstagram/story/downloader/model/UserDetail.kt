package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.model

class UserDetail(var userName: String?, var profilePic: String?)
