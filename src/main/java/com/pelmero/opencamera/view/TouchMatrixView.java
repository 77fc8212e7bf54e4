/*
 * A View that passes its touch events to a TouchZoomController and exposes that controller's
 * transform. initMatrices seeds the transform from an outside matrix and a content size.
 * setTouchLimits sets the scale bounds and which gestures are allowed. getMatrix returns the
 * controller's inverseMatrix object itself.
 */
package com.pelmero.opencamera.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.camera.core2.TouchZoomController;
import app.util.TransformState;

public class TouchMatrixView extends View {
    public final TouchZoomController touchMatrixController;

    public TouchMatrixView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.touchMatrixController = new TouchZoomController();
    }

    public void initMatrices(Matrix matrix, int width, int height) {
        TouchZoomController controller = this.touchMatrixController;
        controller.transform.matrix.set(matrix);
        // Both fields receive the same values here, so getMatrix returns this matrix until the
        // controller changes it.
        controller.transform.inverseMatrix.set(matrix);
        TransformState state = controller.transform;
        state.width = width;
        state.height = height;
    }

    public void setTouchLimits(float maxScale, float minScale, boolean rotate, boolean translate) {
        TouchZoomController controller = this.touchMatrixController;
        controller.maxScale = maxScale;
        controller.minScale = minScale;
        controller.rotateEnabled = rotate;
        controller.translateEnabled = translate;
    }

    @Override
    public Matrix getMatrix() {
        // Overrides View.getMatrix, so callers receive, and may change, the controller's state
        // rather than this view's own transform.
        return this.touchMatrixController.transform.inverseMatrix;
    }

    public TouchZoomController getTouchMatrixController() {
        return this.touchMatrixController;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view does not consume the event, which leaves it for the views beneath.
        if (!isEnabled()) {
            return false;
        }
        boolean result = this.touchMatrixController.onTouchEvent(event);
        invalidate();
        return result;
    }
}
