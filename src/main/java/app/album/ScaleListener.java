/*
 * Handles multi-finger gestures on the album image. Starting a gesture fires the zoom callback,
 * and each transform copies the touch matrix onto the preview image. Ending a gesture animates the
 * matrix back inside the bounds from constrainMatrix, or back to the base matrix when the
 * constrained horizontal scale is below 1.
 */
package app.album;

import android.graphics.Matrix;
import android.graphics.PointF;

import com.pelmero.opencamera.album.AlbumScaleImageView;

import app.camera.core2.TouchZoomController;

public class ScaleListener implements TouchZoomController.GestureCallback {
    public final AlbumScaleImageView view;
    public ScaleListener(AlbumScaleImageView view) {
        this.view = view;
    }
    @Override
    public void onGestureStart() {
        if (this.view.zoomCallback != null) this.view.zoomCallback.run();
    }
    @Override
    public void onGestureEnd() {
        Matrix srcMatrix = this.view.binding.touchView.getMatrix();
        Matrix dstMatrix = AlbumScaleImageView.constrainMatrix(view, srcMatrix);
        float[] values = new float[9];
        dstMatrix.getValues(values);
        // 若缩放比小于 1,则自动还原大小
        if (values[Matrix.MSCALE_X] < 1.0) {
            dstMatrix = this.view.baseMatrix;
        }
        if (!srcMatrix.equals(dstMatrix)) {
            this.view.animateMatrix(srcMatrix, dstMatrix);
            // Matrix.set copies values, so the touch matrix never shares state with baseMatrix.
            this.view.binding.touchView.getMatrix().set(dstMatrix);
            // The reset callback fires only when the matrix actually changed.
            if (this.view.resetCallback != null) this.view.resetCallback.run();
        }
    }
    @Override
    public void onTransform(float translateX, float translateY, float scale, float rotation, PointF touchPointer1, PointF touchPointer2) {
        this.view.binding.previewImage.setImageMatrix(view.binding.touchView.getMatrix());
    }
}
