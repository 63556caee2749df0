package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.model

class post {
    var username: String? = null
    var fullName: String? = null
    var profileUrl: String? = null
    var caption: String? = null
    var instaContent: List<InstaContent>? = null
}
