// Stand-in for the NoboButton library: a plain AppCompatButton.
package com.ornach.nobobutton;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Plain button here; the library's own XML attributes are not read.
 */
public class NoboButton extends AppCompatButton {

    public NoboButton(Context context) {
        super(context);
    }

    public NoboButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
