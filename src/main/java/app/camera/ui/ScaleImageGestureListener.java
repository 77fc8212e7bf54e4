/*
 * Handles two-finger gestures on a ScaleImageView. While fingers move it copies the touch view's
 * matrix onto the preview image, so the picture follows them; on release it clamps that matrix
 * with constrainMatrix, using the base matrix when the clamped scale is below 1, and animates
 * there if it changed.
 */
package app.camera.ui;

import android.graphics.Matrix;
import android.graphics.PointF;

import app.camera.core2.TouchZoomController;

import com.pelmero.opencamera.view.ScaleImageView;

//双指手势
public class ScaleImageGestureListener implements TouchZoomController.GestureCallback {
    public final ScaleImageView scaleView;

    public ScaleImageGestureListener(ScaleImageView scaleView) {
        this.scaleView = scaleView;
    }

    @Override
    public void onGestureStart() {

    }

    @Override
    public void onTransform(float translateX, float translateY, float scale, float rotation, PointF touchPointer1, PointF touchPointer2) {
        // The touch view holds the transform; the preview image only mirrors it.
        scaleView.binding.previewImage.setImageMatrix(scaleView.binding.touchView.getMatrix());
    }

    @Override
    public void onGestureEnd() {
        Matrix curr = scaleView.binding.touchView.getMatrix();
        Matrix mat = ScaleImageView.constrainMatrix(scaleView, curr);
        float[] matArr = new float[9];
        mat.getValues(matArr);
        // For example, a scale of 0.5 resets to baseMatrix.
        if (matArr[Matrix.MSCALE_X] < 1f) {
            mat = scaleView.baseMatrix;
        }
        if (!curr.equals(mat)) {
            scaleView.animateMatrix(curr, mat);
            // The touch view's matrix is given the target right away rather than when the
            // animation ends.
            scaleView.binding.touchView.getMatrix().set(mat);
        }
    }
}
