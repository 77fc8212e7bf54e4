/*
 * Handles two-finger gestures on an HDR preview. During the gesture it only notifies the view's
 * scale listener; when the fingers lift it clamps the current matrix with constrainMatrix and
 * animates to the result, falling back to the base matrix if the clamped scale is below 1.
 */
package app.camera.ui;

import android.graphics.Matrix;
import android.graphics.PointF;

import com.pelmero.opencamera.view.HDRPreviewView;

import app.camera.core2.TouchZoomController;

//双指手势
public class HdrGestureListener implements TouchZoomController.GestureCallback {

    public final HDRPreviewView hdrView;

    public HdrGestureListener(HDRPreviewView hdrView) {
        this.hdrView = hdrView;
    }

    @Override
    public void onGestureStart() {

    }

    @Override
    public void onTransform(float translateX, float translateY, float scale, float rotation, PointF touchPointer1, PointF touchPointer2) {
        if (hdrView.scaleChangeListener != null) {
            // Fired on every transform step, so the listener must be cheap.
            hdrView.scaleChangeListener.run();
        }
    }

    @Override
    public void onGestureEnd() {
        Matrix curr = hdrView.scaleHelper.getMatrix();
        Matrix mat = HDRPreviewView.constrainMatrix(hdrView, curr);
        float[] matArr = new float[9];
        mat.getValues(matArr);
        // Example: pinching out to scale 0.6 snaps back to baseMatrix rather than the clamped 0.6
        // matrix.
        if (matArr[Matrix.MSCALE_X] < 1f) {
            mat = hdrView.baseMatrix;
        }
        // Skips the animation when clamping changed nothing.
        if (!curr.equals(mat)) {
            hdrView.animateMatrix(curr, mat);
        }
    }
}
