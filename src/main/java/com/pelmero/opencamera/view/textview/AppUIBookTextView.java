/*
 * Text view that applies the system default typeface at weight 450 when constructed, overriding
 * any typeface from XML; applyBookTypeface can be called again to re-apply it.
 */
package com.pelmero.opencamera.view.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class AppUIBookTextView extends AppCompatTextView {
    public AppUIBookTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyBookTypeface();
    }

    // API 高于 28 时按字重 450 创建字体，否则使用默认字体
    public final void applyBookTypeface() {
        Typeface typeface;
        // SDK_INT > 28 means API 29 or newer; API 28 and below get plain DEFAULT at normal weight.
        if (Build.VERSION.SDK_INT > 28) {
            typeface = Typeface.create(Typeface.DEFAULT, 450, false);
        } else {
            typeface = Typeface.DEFAULT;
        }
        setTypeface(typeface);
    }

}
