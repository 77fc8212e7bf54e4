/*
 * Binds the preview's cancel view to VideoPreviewViewNew.onClickPreviewCancel through a debounced
 * click listener, and removes that binding in unbind.
 */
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
    public VideoPreviewViewNew target;
    public View cancelView;

    public VideoPreviewView_ViewBinding(final VideoPreviewViewNew target, View view) {
        this.target = target;

        DebouncingOnClickListener listener;
        // Fails if the layout lacks iv_video_preview_cancel. The description string names the
        // bound method for that error message.
        View view2 = Utils.findRequiredView(view, R.id.iv_video_preview_cancel, "method 'onClickPreviewCancel'");
        cancelView = view2;
        listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickPreviewCancel();
            }

        };
        view2.setOnClickListener(listener);


    }

    @Override
    public void unbind() {
        // unbind may run only once. A second call throws because target is already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;
        // Clearing the listener releases the anonymous listener, which holds a reference back to
        // target.
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
