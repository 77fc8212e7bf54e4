/*
 * Connects the zoom bar's views to ZoomBarLayout. A click on the label shows a hidden bar, moves
 * the ruler back to lastZoomIndex and starts the hide countdown, and touches on the ruler go to
 * handleTouch.
 */
package com.pelmero.opencamera.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.oganapp.hdcamera.R;

public class ZoomBarLayout_ViewBinding implements Unbinder {
    public ZoomBarLayout_ViewBinding(final ZoomBarLayout target, View source) {
        Utils.findRequiredView(source, R.id.tv_zoom, "method 'onClickTvZoom'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                ZoomBarLayout layout = target;
                // Clicks while the bar is already visible do nothing, so they neither restart the
                // countdown nor move the ruler.
                if (layout.binding.zoomBarLayout.getVisibility() != View.VISIBLE) {
                    layout.binding.zoomBarLayout.setVisibility(View.VISIBLE);
                    layout.binding.zoomRuler.setValue(layout.lastZoomIndex);
                    layout.scheduleHide();
                }
            }
        });
        // Touching the ruler holds it on screen (ZoomBarLayout.handleTouch).
        Utils.findRequiredView(source, R.id.sb_zoom, "method 'handleTouch'").setOnTouchListener(target::handleTouch);
    }

    @Override
    public void unbind() {
        // No bound references are kept to release
    }
}
