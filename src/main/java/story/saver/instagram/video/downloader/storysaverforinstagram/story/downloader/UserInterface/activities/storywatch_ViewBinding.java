/*
 * Wires storywatch's annotated fields and its click handler to the views in a layout. The
 * constructor looks up each required view, failing if one is missing or has the wrong type, and
 * gives the three clickable views debounced listeners that forward to onViewClicked. unbind clears
 * those fields and listeners again and may be called only once.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.UserInterface.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings.wdts.StoryPView;
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.R;

public class storywatch_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, which is how a second unbind is detected.
     */
    private storywatch target;

    /**
     * The clickable views are kept so unbind can remove their listeners.
     */
    private View reverseView;
    private View skipView;
    private View downloadView;

    public storywatch_ViewBinding(storywatch target) {
        // Uses the window's decor view as the root, so the content view must be set first;
        // onCreate calls setContentView before binding.
        this(target, target.getWindow().getDecorView());
    }

    public storywatch_ViewBinding(final storywatch target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type, and the
        // string names the field in that error.
        target.storyImage = Utils.findRequiredViewAsType(source, R.id.story_image, "field 'storyImage'", ImageView.class);
        target.storyVideo = Utils.findRequiredViewAsType(source, R.id.story_video, "field 'storyVideo'", VideoView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.tvProfileName = Utils.findRequiredViewAsType(source, R.id.tv_profile_name, "field 'tvProfileName'", TextView.class);
        target.storiesProgressView = Utils.findRequiredViewAsType(source, R.id.stories, "field 'storiesProgressView'", StoryPView.class);
        target.ivProfileImage = Utils.findRequiredViewAsType(source, R.id.iv_profile_image, "field 'ivProfileImage'", CircleImageView.class);
        // reverse is both a field and a click source, so one lookup serves both.
        view = Utils.findRequiredView(source, R.id.reverse, "field 'reverse' and method 'onViewClicked'");
        target.reverse = view;
        reverseView = view;
        // DebouncingOnClickListener ignores clicks that come in quick succession, so one tap
        // cannot trigger the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.skip, "field 'skip' and method 'onViewClicked'");
        target.skip = view;
        skipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The download button has only a click binding and is stored in no field of the activity.
        view = Utils.findRequiredView(source, R.id.fabDownloadStories, "method 'onViewClicked'");
        downloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        storywatch target = this.target;
        // A second unbind throws rather than clearing fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.storyImage = null;
        target.storyVideo = null;
        target.progressBar = null;
        target.tvProfileName = null;
        target.storiesProgressView = null;
        target.ivProfileImage = null;
        target.reverse = null;
        target.skip = null;

        // Removing the listeners stops the views from holding references to the activity.
        reverseView.setOnClickListener(null);
        reverseView = null;
        skipView.setOnClickListener(null);
        skipView = null;
        downloadView.setOnClickListener(null);
        downloadView = null;
    }
}
