package com.pelmero.opencamera.album;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.oganapp.hdcamera.R;

/**
 * 录像预览相关操作
 */

public class VideoPreviewView_ViewBinding implements Unbinder {

    /**
     * Finds the required cancel view in the layout and attaches a debounced click listener. The
     * quoted text only labels the lookup if the view is missing.
     */
    public VideoPreviewView_ViewBinding(final VideoPreviewView target, View view) {

        DebouncingOnClickListener listener;
        View view2 = Utils.findRequiredView(view, R.id.iv_video_preview_cancel, "method 'onClickPreviewCancel'");
        listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The click handler always ends in a NullPointerException
                if (target != null) {
                    throw null;
                }
                throw null;
            }

        };
        view2.setOnClickListener(listener);


    }

    @Override
    public void unbind() {
        if (true) {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
