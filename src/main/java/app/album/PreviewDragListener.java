/*
 * Pans the zoomed video view by the finger's movement, keeping its translation within the extra
 * area that the scale adds.
 */
package app.album;

import android.graphics.PointF;

import com.pelmero.opencamera.album.VideoPreviewViewNew;

import app.camera.core2.TouchZoomController;

public class PreviewDragListener implements TouchZoomController.TouchListener {
    /**
     * Set by onTouchDown; onTouchMove needs it non-null, so a move must follow a down.
     */
    public PointF lastPoint;
    public final VideoPreviewViewNew preview;

    public PreviewDragListener(VideoPreviewViewNew preview) {
        this.preview = preview;
    }

    @Override
    public void onTouchDown(PointF point) {
        lastPoint = point;
    }

    @Override
    public void onTouchMove(PointF point) {
        float dx = point.x - lastPoint.x;
        float dy = point.y - lastPoint.y;
        lastPoint = point;
        float newX = preview.binding.videoView.getTranslationX() + dx;
        float newY = preview.binding.videoView.getTranslationY() + dy;
        // 限制移动范围
        float maxX = (preview.binding.videoView.getWidth() * (preview.binding.videoView.getScaleX() - 1)) / 2;
        float maxY = (preview.binding.videoView.getHeight() * (preview.binding.videoView.getScaleY() - 1)) / 2;
        // Subtracting the overshoot sets newX exactly to maxX or to -maxX.
        if (newX - maxX > 0) {
            newX -= (newX - maxX);
        } else if (newX + maxX < 0) {
            newX -= (newX + maxX);
        }
        if (newY - maxY > 0) {
            newY -= (newY - maxY);
        } else if (newY + maxY < 0) {
            newY -= (newY + maxY);
        }
        preview.binding.videoView.setTranslationX(newX);
        preview.binding.videoView.setTranslationY(newY);
    }

    @Override
    public void onTouchUp(PointF point) {
        // 不做处理
    }
}
