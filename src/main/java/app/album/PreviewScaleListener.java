package app.album;

import android.graphics.PointF;

import com.pelmero.opencamera.album.VideoPreviewViewNew;

import app.camera.core2.TouchZoomController;

public class PreviewScaleListener implements TouchZoomController.GestureCallback {
    public final VideoPreviewViewNew preview;

    public PreviewScaleListener(VideoPreviewViewNew preview) {
        this.preview = preview;
    }

    @Override
    public void onGestureStart() {
    }

    @Override
    public void onGestureEnd() {
    }

    @Override
    public void onTransform(float radians, float scaleXY, float scaleX, float scaleY, PointF focusPoint, PointF deltaTranslation) {
        // Only the horizontal scale factor is applied; rotation, focus point and translation
        // deltas are ignored.
        VideoPreviewViewNew.applyScale(preview, scaleX);
    }
}
