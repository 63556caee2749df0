// Stand-in for the CircularImageView library's RoundedImage: a plain AppCompatImageView.
package com.jackandphantom.circularimageview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Draws the image unrounded here, unlike the library, which clips it to a rounded shape.
 */
public class RoundedImage extends AppCompatImageView {

    public RoundedImage(Context context) {
        super(context);
    }

    public RoundedImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
