/*
 * Plays the stories passed in through the intent one at a time. Images load with Glide and videos
 * play in a VideoView, while a segmented progress view times each story and calls back onNext,
 * onPrev and onComplete, which move the shared index currentCount. The download button pauses
 * playback and opens an Option sheet, whose callbacks turn the current story, or every story, into
 * UserMedia items that are handed to DownloadUtil after a short delay. onCreate also counts
 * launches in preferences and asks for an in-app review at set counts. Pressing the reverse or
 * skip areas holds the timer for as long as the press lasts.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.UserInterface.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdSize;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.Task;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AdsAdmob.AdHelper;
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings.AccountsUtil;
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings.DownloadUtil;
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings.wdts.StoryPView;
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.R;
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.UserInterface.fragment.Option;
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.listener.DownloadOptionListener;
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.materialdialog.ProgressDialog;
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.model.User;
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.model.UserMedia;
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.model.Story;

public class storywatch extends AppCompatActivity implements StoryPView.StoriesListener, DownloadOptionListener {

    /**
     * Log tag used by the default branches of the click and touch handlers.
     */
    public static String tag = "StoryViewActivity";
    /**
     * Null when the intent has no "story_list" extra, which the guards below check. Type 0 plays
     * as an image and any other type as a video, but downloads mark only type 1 as video.
     */
    private ArrayList<Story> mStoryList;
    private User mUserModel;
    /**
     * Index of the story on screen, kept in 0..size-1 by onNext and onPrev.
     */
    private int currentCount = 0;
    /**
     * Set when the sheet is shown, or recovered in onCreate, and dismissed by startDownloading.
     */
    private Option downloadOptionFragment;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    /**
     * Progress dialog shown for the 600 ms before a download batch is handed off.
     */
    private ProgressDialog dialog;
    /**
     * How many times this screen has been created, read from and written back to the "counter"
     * key.
     */
    private int total_launch;
    @BindView(R.id.story_image)
    ImageView storyImage;
    @BindView(R.id.story_video)
    VideoView storyVideo;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.iv_profile_image)
    CircleImageView ivProfileImage;
    @BindView(R.id.tv_profile_name)
    TextView tvProfileName;
    @BindView(R.id.reverse)
    View reverse;
    @BindView(R.id.skip)
    View skip;
    @BindView(R.id.stories)
    StoryPView storiesProgressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_view);
        ButterKnife.bind(this);
        initViews();
        bindData();
        // A sheet left open across a recreation comes back on its own; startDownloading dismisses it.
        downloadOptionFragment = (Option) getSupportFragmentManager().findFragmentByTag("download-dialog");
        AdHelper.loadBannerAd(findViewById(R.id.BannerAdContainer), AdSize.BANNER);
        // getPreferences uses a file named after this activity class, so the counter counts only
        // launches of this screen.
        prefs = getPreferences(Context.MODE_PRIVATE);
        editor = prefs.edit();
        AdHelper.showInterstitialAd();

        // Example: a stored value of 2 becomes 3 and is saved, and 3 is one of the review counts
        // below.
        total_launch = prefs.getInt("counter", 0);
        total_launch++;
        editor.putInt("counter", total_launch);
        editor.apply();

        // The review is requested only at these ten launch counts, so the 4th or the 71st launch
        // shows nothing.
        if (total_launch == 3 || total_launch == 7 || total_launch == 10 || total_launch == 17 || total_launch == 21 || total_launch == 26 || total_launch == 33 || total_launch == 40 || total_launch == 48 || total_launch == 70) {
            rateApp(this);
        }

    }

    /**
     * Asks the review manager for a ReviewInfo asynchronously and, only if that succeeds, launches
     * the review flow with it. mContext is cast to Activity, so callers must pass an activity;
     * onCreate passes this. A failed launch shows a toast, while a failed request is ignored.
     */
    public void rateApp(final Context mContext) {

        try {
            final ReviewManager manager = ReviewManagerFactory.create(mContext);
            final Task<ReviewInfo> request = manager.requestReviewFlow();
            request.addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    // We got the ReviewInfo object
                    final ReviewInfo reviewInfo = task.getResult();

                    final Task<Void> flow = manager.launchReviewFlow((Activity) mContext, reviewInfo);
                    flow.addOnFailureListener(new OnFailureListener() {

                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Toast.makeText(mContext, "Rating Failed", Toast.LENGTH_SHORT).show();
                        }

                    }).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {

                        }
                    });

                }
            });

            request.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {

                }
            });

        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Bound by storywatch_ViewBinding with debounced listeners for the download button and the
     * reverse and skip areas.
     */
    @OnClick({R.id.fabDownloadStories, R.id.reverse, R.id.skip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.skip:
                storiesProgressView.skip();
                return;

            case R.id.reverse:
                storiesProgressView.reverse();
                return;

            case R.id.fabDownloadStories:
                storiesProgressView.pause();
                // Video playback is paused along with the timer so neither runs behind the sheet;
                // onDismiss restarts both.
                if (mStoryList != null && mStoryList.get(currentCount).getType() != 0) {
                    storyVideo.pause();
                }
                // A new sheet is made on each press, and the "download-dialog" tag lets onCreate
                // find it again after recreation.
                downloadOptionFragment = new Option();
                downloadOptionFragment.show(getSupportFragmentManager(), "download-dialog");
                return;

            default:
                Log.d(tag, "onClick:Default");
        }
    }

    /**
     * Must run after ButterKnife.bind, because reverse and skip are still null before that. The
     * touch listener field is set when the object is constructed, so it already exists here.
     */
    private void initViews() {
        dialog = new ProgressDialog(this);
        dialog.setRadius(4);

        // bind the listeners
        reverse.setOnTouchListener(onTouchListener);
        // Both areas share the same listener, and with it the same pressTime.
        skip.setOnTouchListener(onTouchListener);
    }

    private void bindData() {
        // The extra names "story_list" and "user_model" must match what the launching code puts in
        // the intent.
        mStoryList = getIntent().getParcelableArrayListExtra("story_list");
        mUserModel = (User) getIntent().getSerializableExtra("user_model");

        if (mUserModel != null) {
            tvProfileName.setText(mUserModel.getRealName());
            // bind data to header
            Glide.with(this).load(mUserModel.getImage()).thumbnail(0.2f).into(ivProfileImage);
        } else {
            tvProfileName.setText("");
        }

        if (mStoryList != null) {
            // bind data to stories
            // Count, duration and listener must be set before startStories. Each story runs 8000
            // ms, so five stories take 40 seconds of playback.
            storiesProgressView.setStoriesCount(mStoryList.size());
            storiesProgressView.setStoryDuration(8000L);
            // set a listener
            storiesProgressView.setStoriesListener(this);
            // load first story
            loadStories();
            // start stories
            storiesProgressView.startStories(currentCount);
        }
    }

    /**
     * Pauses the progress timer and shows the spinner, then resumes the timer only once the media
     * is ready, so loading time does not use up the story's 8000 ms. Both branches read mStoryList
     * at currentCount, which the callers keep in range.
     */
    private void loadStories() {
        if (mStoryList == null) {
            return;
        }

        // Type 0 is an image; every other type takes the video branch.
        if (this.mStoryList.get(this.currentCount).getType() == 0) {
            // story is image type
            progressBar.setVisibility(View.VISIBLE);
            // Both media views stay hidden until the bitmap arrives.
            storyImage.setVisibility(View.GONE);
            storyVideo.setVisibility(View.GONE);

            // pause current story
            storiesProgressView.pause();

            Glide.with(this)
                    .asBitmap()
                    .load(mStoryList.get(currentCount).getFilePath())
                    .thumbnail(0.5f)
                    .into(new SimpleTarget<Bitmap>() {
                        // Runs once Glide has decoded the full bitmap; the timer restarts here,
                        // not when the request starts.
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            // image is ready for display
                            // start counter
                            storiesProgressView.resume();
                            // display the story
                            storyImage.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            storyImage.setImageBitmap(bitmap);
                        }
                    });

        } else {
            // story is video type
            progressBar.setVisibility(View.VISIBLE);
            storyVideo.setVisibility(View.VISIBLE);
            storyImage.setVisibility(View.GONE);

            // pause current story
            storiesProgressView.pause();

            // Setting a new path replaces whatever video was playing before.
            storyVideo.setVideoPath(mStoryList.get(currentCount).getFilePath());
            // Playback and the timer start together once the video is prepared, so the segment
            // tracks the video from its first frame.
            storyVideo.setOnPreparedListener(mp -> {
                storyVideo.start();
                // start counter
                storiesProgressView.resume();
                storyVideo.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            });

            // Sizes the video view to the full display in pixels; for example, a 1080 by 2340
            // screen gives a 1080 by 2340 layout.
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(metrics.widthPixels, metrics.heightPixels);
            storyVideo.setLayoutParams(params);

        }
    }

    @Override
    protected void onDestroy() {
        // Lets the progress view release its own resources before the activity is torn down.
        storiesProgressView.destroy();
        super.onDestroy();
    }

    /**
     * Called by the progress view when a segment ends or is skipped. With 3 stories and
     * currentCount at 2, 2 + 1 < 3 is false, so the activity finishes instead of going past the
     * end.
     */
    @Override
    public void onNext() {
        if (currentCount + 1 < mStoryList.size()) {
            currentCount += 1;

            // pause current running story
            storiesProgressView.pause();
            loadStories();
        } else {
            finish();
        }
    }

    @Override
    public void onPrev() {
        // At the first story a reverse does nothing, and the index stays at 0.
        if (currentCount > 0) {
            // display previous story
            currentCount -= 1;
            loadStories();
        }
    }

    /**
     * Called once the last segment has run out.
     */
    @Override
    public void onComplete() {
        finish();
    }

    /**
     * Downloads only the story on screen, as a one-item list.
     */
    @Override
    public void onDownload() {
        if (mStoryList == null) {
            return;
        }
        final Story currentStoryItem = mStoryList.get(currentCount);

        if (currentStoryItem != null) {

            UserMedia storyItem = new UserMedia();
            storyItem.setMediaUrl(currentStoryItem.getFilePath());
            // Only type 1 is flagged as a video for the download.
            storyItem.setVideo(currentStoryItem.getType() == 1);

            ArrayList<UserMedia> storyList = new ArrayList<>();
            storyList.add(storyItem);

            startDownloading(storyList);
        }
    }

    /**
     * Downloads every story in list order, whichever one is on screen.
     */
    @Override
    public void onDownloadAll() {
        if (mStoryList == null) {
            return;
        }
        ArrayList<UserMedia> storyItemList = new ArrayList<>();
        for (int i = 0; i < mStoryList.size(); i++) {
            final Story currentStoryItem = mStoryList.get(i);
            UserMedia storyItem = new UserMedia();
            storyItem.setMediaUrl(currentStoryItem.getFilePath());
            storyItem.setVideo(currentStoryItem.getType() == 1);
            storyItemList.add(storyItem);
        }

        startDownloading(storyItemList);
    }

    /**
     * The message joins two string resources around the count; for 3 items it reads
     * start_downloading, then "3", then str_items.
     */
    private void startDownloading(final ArrayList<UserMedia> storyItemList) {
        dialog.setMessage(getString(R.string.start_downloading) + storyItemList.size() + getString(R.string.str_items));
        dialog.show();

        // This work runs 600 ms later on the current thread. It relies on downloadOptionFragment
        // being set. With a user it names the files after them and also saves the user to the
        // accounts list; without one the files get an empty name.
        new Handler().postDelayed(() -> {
            // Closing the sheet and resuming the timer here returns the viewer to playback once
            // the batch is handed off.
            downloadOptionFragment.dismiss();
            storiesProgressView.resume();
            dialog.dismiss();

            DownloadUtil.downloadStories(storywatch.this, storyItemList, mUserModel != null ? mUserModel.getUserName() : "");
            if (mUserModel != null) {
                DownloadUtil.downloadUserInfo(storywatch.this, mUserModel.getUserName(), mUserModel.getImage());

                AccountsUtil.addUser(mUserModel);
            }

            // A second interstitial, after the one shown in onCreate.
            AdHelper.showInterstitialAd();
        }, 600);
    }


    @Override
    public void onDismiss() {
        // called when dialog is dismissed
        storiesProgressView.resume();
        // Only video stories have playback to go on with.
        if (mStoryList != null && mStoryList.get(currentCount).getType() != 0) {
            storyVideo.start();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the viewer straight away.
        finish();
    }

    /**
     * Time of the last press on reverse or skip, shared by both views.
     */
    private long pressTime = 0L;
    /**
     * Presses longer than this many milliseconds count as a hold, not a tap.
     */
    private long limit = 500L;

    // pauses the story while pressed; a press longer than the limit consumes the click
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pressTime = System.currentTimeMillis();
                    storiesProgressView.pause();

                    // Returning false leaves the event unconsumed, so a short tap can still reach
                    // the click handler.
                    return false;
                case MotionEvent.ACTION_UP:
                    long now = System.currentTimeMillis();
                    storiesProgressView.resume();

                    // Example: a press at 1000 ms released at 1700 ms gives 700, more than 500, so
                    // the event is consumed and no skip or reverse happens; a 300 ms tap returns
                    // false and the click goes through.
                    return limit < now - pressTime;
                default:
                    // Other actions, such as moves, are only logged and fall through to return
                    // false.
                    Log.d(tag, "onTouch:Default");
            }
            return false;
        }
    };


}
