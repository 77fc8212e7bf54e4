/*
 * Text view that forces the system default typeface at construction, overriding any typeface from
 * XML attributes or styles.
 */
package com.pelmero.opencamera.view.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class AppUITextView extends AppCompatTextView {
    public AppUITextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyDefaultTypeface();
    }
    
    /**
     * Public so callers can re-apply the default after changing the typeface.
     */
    public final void applyDefaultTypeface() {
        setTypeface(Typeface.DEFAULT);
    }
}
