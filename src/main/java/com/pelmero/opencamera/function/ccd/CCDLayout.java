/*
 * A RelativeLayout built from XML attributes whose listener setters, release and reset have empty
 * bodies. The runnable and filter callback passed in are neither kept nor called.
 */
package com.pelmero.opencamera.function.ccd;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.pelmero.opencamera.bean.filter.Filter;

import app.camera.core2.ValueCallback;

public class CCDLayout extends RelativeLayout {

    public CCDLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setOnUpdateFoldButtonListener(Runnable runnable) {
    }

    public void setOnSelectListener(ValueCallback<Filter> listener) {
    }

    public void release() {
    }

    public void reset() {
    }

}
