/*
 * A RelativeLayout with no behaviour of its own; its only constructor, the one XML inflation
 * calls, passes everything to the parent.
 */
package com.pelmero.opencamera.manager.battery;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The low-battery hint of the camera screen; the code calls no member of it.
 */
public class LowBatteryHintLayout extends RelativeLayout {

    public LowBatteryHintLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

}
