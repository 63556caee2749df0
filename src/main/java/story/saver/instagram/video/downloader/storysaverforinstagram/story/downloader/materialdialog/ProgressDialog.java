/*
 * Builds a non-cancelable dialog in code: a horizontal row with a spinner and a message on a white
 * GradientDrawable. The window's own background is transparent, so the drawable's rounded corners
 * stay visible.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.materialdialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A dialog with a spinner and a message, on a white background with rounded corners.
 */
public class ProgressDialog {

    private final Dialog dialog;
    private final TextView message;
    private final GradientDrawable background = new GradientDrawable();
    private final float density;

    public ProgressDialog(Activity activity) {
        density = activity.getResources().getDisplayMetrics().density;
        // 16 dp in pixels: at density 2.0 this is 32 px.
        int padding = (int) (16 * density);
        LinearLayout layout = new LinearLayout(activity);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(activity));
        message = new TextView(activity);
        message.setTextColor(Color.BLACK);
        message.setPadding(padding, 0, 0, 0);
        layout.addView(message);
        background.setColor(Color.WHITE);
        layout.setBackground(background);

        dialog = new Dialog(activity);
        // Must come before setContentView, since Android refuses window features once content has
        // been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back and outside taps don't close it, so the owner has to call dismiss().
        dialog.setCancelable(false);
        dialog.setContentView(layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setMessage(String text) {
        message.setText(text);
    }

    // The corner radius in dp
    public void setRadius(float radius) {
        // This is the same drawable the layout already uses, so a change shows at once: 8 dp at
        // density 3.0 gives 24 px.
        background.setCornerRadius(radius * density);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
