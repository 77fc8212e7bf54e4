/*
 * A RelativeLayout with only the inflation constructor; it adds no behaviour of its own.
 */
package com.pelmero.opencamera.cammode.shortvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The short-video mode panel of the camera screen; the code calls no member of it.
 */
public class ShortVideoLayout extends RelativeLayout {

    public ShortVideoLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

}
