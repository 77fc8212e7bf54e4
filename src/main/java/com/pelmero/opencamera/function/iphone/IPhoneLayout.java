/*
 * A RelativeLayout with no behaviour of its own; its only constructor, the one XML inflation
 * calls, passes everything to the parent.
 */
package com.pelmero.opencamera.function.iphone;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The iPhone-style function panel of the camera screen; the code calls no member of it.
 */
public class IPhoneLayout extends RelativeLayout {

    public IPhoneLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

}
