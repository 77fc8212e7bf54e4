/*
 * A RelativeLayout with only the constructor that layout inflation calls; it adds no behaviour of
 * its own.
 */
package com.pelmero.opencamera.cammode.burst;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The fast-burst mode panel of the camera screen; the code calls no member of it.
 */
public class FastBurstLayout extends RelativeLayout {

    public FastBurstLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

}
