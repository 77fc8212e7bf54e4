/*
 * Forwards the pinch scale from TouchZoomController to VideoPreviewViewNew.applyScale for this
 * preview.
 */
package app.album;

import android.graphics.PointF;

import com.pelmero.opencamera.album.VideoPreviewViewNew;

import app.camera.core2.TouchZoomController;

public class PreviewScaleListener implements TouchZoomController.GestureCallback {
    public final VideoPreviewViewNew preview;

    public PreviewScaleListener(VideoPreviewViewNew preview) {
        this.preview = preview;
    }

    /**
     * Gesture start and end do nothing, so no state is kept between gestures.
     */
    @Override
    public void onGestureStart() {
    }

    @Override
    public void onGestureEnd() {
    }

    @Override
    public void onTransform(float translateX, float translateY, float scale, float rotation, PointF touchPointer1, PointF touchPointer2) {
        // Only the scale factor is applied; translation, rotation and touch points are ignored.
        VideoPreviewViewNew.applyScale(preview, scale);
    }
}
