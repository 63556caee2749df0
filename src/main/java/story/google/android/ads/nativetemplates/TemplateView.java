/*
 * A frame layout whose only child is a text view that a native ad fills with its headline.
 */
package story.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class TemplateView extends FrameLayout {

    private final TextView headline;

    public TemplateView(Context context) {
        this(context, null);
    }

    /**
     * Both constructors end here, so the headline view exists and is the only child before any
     * setNativeAd call.
     */
    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headline = new TextView(context);
        addView(headline);
    }

    /**
     * Shows the ad's headline and makes this view visible.
     */
    public void setNativeAd(UnifiedNativeAd ad) {
        headline.setText(ad.getHeadline());
        setVisibility(VISIBLE);
    }
}
