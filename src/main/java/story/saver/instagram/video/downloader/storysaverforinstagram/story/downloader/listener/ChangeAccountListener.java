/*
 * AddAccount calls onChangeAccount on a row tap and onAccountRemoved on remove.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.listener;

import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.model.IGuser;

public interface ChangeAccountListener {
    void onChangeAccount(IGuser user);
    void onAccountRemoved(IGuser user);
}
