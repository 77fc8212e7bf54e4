/*
 * A plain View with only the inflation constructor; it adds no drawing or behaviour of its own.
 */
package com.pelmero.opencamera.cammode.promode.afb;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circle of the AFB controls (AfbControlBinding); the code calls no member of it.
 */
public class AFBCircleView extends View {

    public AFBCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
