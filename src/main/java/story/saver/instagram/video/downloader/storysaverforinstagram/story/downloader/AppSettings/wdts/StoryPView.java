/*
 * Drives a row of story progress bars with one repeating tick posted to a main-looper Handler.
 * start() resets the elapsed time and schedules the tick. Each tick adds 50 ms and redraws the
 * current bar, and once the bar reaches storyDuration control passes to next(). current, elapsed
 * and running are the shared state, and current is -1 whenever no story is active, which makes
 * skip, reverse and resume do nothing. setStoriesCount must come before startStories, because
 * every move indexes into bars.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings.wdts;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * One progress bar per story, each filled over the story duration. The end of a bar or skip()
 * moves on to the next one (onNext), reverse() back to the previous one (onPrev), and the end of
 * the last one calls onComplete.
 */
public class StoryPView extends LinearLayout {

    public interface StoriesListener {
        void onNext();

        void onPrev();

        void onComplete();
    }

    private static final int MAX = 1000;
    private static final long TICK = 50L;

    private final List<ProgressBar> bars = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private StoriesListener storiesListener;
    private long storyDuration = 2000L;
    private int current = -1;
    private long elapsed;
    /**
     * Guards resume(): without it a second resume would post a second tick chain, and the bar
     * would fill twice as fast.
     */
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            elapsed += TICK;
            // With the default 2000 ms, one tick gives 50*1000/2000 = 25, and the bar is full
            // after 40 ticks. min() caps the overshoot when the duration isn't a multiple of 50:
            // for 2030 ms, the last tick gives 2050*1000/2030 = 1009, which becomes 1000.
            bars.get(current).setProgress((int) Math.min(MAX, elapsed * MAX / storyDuration));
            // The tick is not reposted on this path; next() either starts a fresh chain for the
            // following bar or stops.
            if (elapsed >= storyDuration) {
                next();
            } else {
                handler.postDelayed(this, TICK);
            }
        }
    };

    public StoryPView(Context context) {
        this(context, null);
    }

    public StoryPView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setStoriesCount(int count) {
        removeAllViews();
        bars.clear();
        for (int i = 0; i < count; i++) {
            ProgressBar bar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            bar.setMax(MAX);
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            params.setMargins(2, 0, 2, 0);
            addView(bar, params);
            bars.add(bar);
        }
    }

    public void setStoryDuration(long duration) {
        storyDuration = duration;
    }

    public void setStoriesListener(StoriesListener listener) {
        storiesListener = listener;
    }

    // The bars before the first story shown are full
    public void startStories(int from) {
        for (int i = 0; i < from; i++) {
            bars.get(i).setProgress(MAX);
        }
        start(from);
    }

    public void skip() {
        if (current < 0) {
            return;
        }
        bars.get(current).setProgress(MAX);
        next();
    }

    public void reverse() {
        if (current < 0) {
            return;
        }
        bars.get(current).setProgress(0);
        // On the first story previous is also 0, so that story restarts from zero and onPrev still
        // fires.
        int previous = Math.max(0, current - 1);
        bars.get(previous).setProgress(0);
        start(previous);
        if (storiesListener != null) {
            storiesListener.onPrev();
        }
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void resume() {
        // Does nothing after destroy() or before any start, since current is then -1.
        if (current >= 0 && !running) {
            running = true;
            handler.postDelayed(tick, TICK);
        }
    }

    public void destroy() {
        pause();
        current = -1;
    }

    private void start(int index) {
        // Removing any pending tick first keeps a single chain alive when skip or reverse calls
        // start in the middle of a story.
        handler.removeCallbacks(tick);
        current = index;
        elapsed = 0;
        running = true;
        handler.postDelayed(tick, TICK);
    }

    private void next() {
        if (current + 1 < bars.size()) {
            start(current + 1);
            if (storiesListener != null) {
                storiesListener.onNext();
            }
        } else {
            // destroy() resets current to -1 before onComplete runs, so every control stays inert
            // after the last bar.
            destroy();
            if (storiesListener != null) {
                storiesListener.onComplete();
            }
        }
    }
}
