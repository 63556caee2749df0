/*
 * A title-less dialog asking whether to leave. Stay only closes it, while Exit closes it and
 * finishes the activity it was built with. When a native ad is given, it is shown in the layout's
 * template view.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AdsAdmob;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.R;
import story.google.android.ads.nativetemplates.TemplateView;

public class ExitDialog extends Dialog {

    /**
     * nativeAd may be null: the ad area then stays hidden.
     */
    public ExitDialog(Context context, UnifiedNativeAd nativeAd) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_exit);
        // The template view is only touched when there is an ad to show in it.
        if (nativeAd != null) {
            TemplateView template = findViewById(R.id.nativeTemplate);
            template.setNativeAd(nativeAd);
        }
        findViewById(R.id.btnStay).setOnClickListener(v -> dismiss());
        findViewById(R.id.btnExit).setOnClickListener(v -> {
            // Dismissing before finish keeps the dialog from outliving its activity's window.
            dismiss();
            // Only an Activity can be finished; a dialog built from any other context just closes.
            if (context instanceof Activity) ((Activity) context).finish();
        });
    }
}
