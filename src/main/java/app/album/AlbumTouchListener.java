/*
 * Turns single-finger touches on the album image into pan, tap and double-tap behaviour. On down
 * it records the point and time, and it allows panning only when the touch matrix differs from the
 * view's base matrix. On up it checks for a tap: a second tap inside the double-tap timeout
 * restores the base matrix, and any other release animates the matrix back inside the bounds from
 * constrainMatrix. On move it copies the touch matrix onto the preview image. pivotPoint,
 * lastTouchTime and lastGestureTime live on the view, so onTouchDown must run before onTouchUp for
 * the tap timing to mean anything.
 */
package app.album;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.ViewConfiguration;

import com.pelmero.opencamera.album.AlbumScaleImageView;

import app.camera.core2.TouchZoomController;

public class AlbumTouchListener implements TouchZoomController.TouchListener {
    public final AlbumScaleImageView view;
    public AlbumTouchListener(AlbumScaleImageView view) {
        this.view = view;
    }
    @Override
    public void onTouchDown(PointF point) {
        // 记录按下坐标点,用于判定双击
        this.view.pivotPoint.set(point);
        // 获取按下消息时间戳,用于判定双击
        this.view.lastTouchTime = System.currentTimeMillis();
        // At the base (unzoomed) matrix panning is switched off and the reset callback runs; once
        // zoomed, panning is on and the zoom callback runs instead.
        if (this.view.baseMatrix.equals(this.view.binding.touchView.getMatrix())) {
            this.view.binding.touchView.getTouchMatrixController().translateEnabled = false;
            if (this.view.resetCallback != null) this.view.resetCallback.run();
        }else{
            this.view.binding.touchView.getTouchMatrixController().translateEnabled = true;
            if (this.view.zoomCallback != null) this.view.zoomCallback.run();
        }
    }

    @Override
    public void onTouchUp(PointF point) {
        if (this.view.resetCallback != null) this.view.resetCallback.run();
        // 获取当前时间
        long now = System.currentTimeMillis();
        // A tap needs both a short press and little movement; e.g. down at (100,100) and up at
        // (118,124) is a distance of exactly 30, still a tap, while up at (118,125) is about 30.8
        // and is not.
        boolean isTap =
                // 按下和抬起时间间隔小于长按时间，认为是单击
                Math.abs(now - this.view.lastTouchTime) < ViewConfiguration.getLongPressTimeout()
                        // 按下时和抬起时坐标距离在 30 以内，认为是单击
                        && (float) Math.sqrt(Math.pow(this.view.pivotPoint.y - point.y, 2.0)
                        + Math.pow(this.view.pivotPoint.x - point.x, 2.0)) <= 30f;
        // 判定为单击时检查是否双击
        if (isTap) {
            // Counts as a double tap when this tap comes within the double-tap timeout of the last
            // one. lastGestureTime is reset to 0 so a third tap starts a new pair.
            if ((now - this.view.lastGestureTime) < ViewConfiguration.getDoubleTapTimeout()) {
                // 初始化双击标记
                this.view.lastGestureTime = 0;
                // 调整矩阵
                this.view.applyBaseMatrix(true);
                // Returns early, so applyBaseMatrix alone decides the result of a double tap.
                return;
            }
            // 记录点击消息时间戳,用于判定双击
            this.view.lastGestureTime = now;
        }
        // Non-tap releases and the first tap of a pair fall through to this bounds correction.
        Matrix srcMatrix = this.view.binding.touchView.getMatrix();
        Matrix targetMatrix = AlbumScaleImageView.constrainMatrix(this.view, srcMatrix);
        // 边界还原
        if (!this.view.baseMatrix.equals(this.view.binding.touchView.getMatrix())) {
            // 矩阵不相等,开始还原动画
            if (!srcMatrix.equals(targetMatrix)) {
                // The touch matrix is set to the target right after the animation starts, so the
                // next gesture begins from the corrected state.
                this.view.animateMatrix(srcMatrix, targetMatrix);
                this.view.binding.touchView.getMatrix().set(targetMatrix);
            }
        }
    }

    @Override
    public void onTouchMove(PointF point) {
        // Each move mirrors the touch view's matrix onto the displayed image.
        this.view.binding.previewImage.setImageMatrix(view.binding.touchView.getMatrix());
    }
}
