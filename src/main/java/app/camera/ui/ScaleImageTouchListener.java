/*
 * Turns single-finger touches on a ScaleImageView into taps and double taps, keeping its state on
 * the view itself: pivotPoint and lastTouchTime for the press, lastGestureTime for the previous
 * tap. A tap needs a press shorter than the long-press timeout and at most 30 of movement; a
 * second tap within the double-tap timeout resets through applyBaseMatrix. Other releases clamp
 * the touch view's matrix and animate to it, and moves mirror that matrix onto the preview image.
 */
package app.camera.ui;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.ViewConfiguration;

import app.camera.core2.TouchZoomController;

import com.pelmero.opencamera.view.ScaleImageView;

//单击或双击
public class ScaleImageTouchListener implements TouchZoomController.TouchListener {
    public final ScaleImageView scaleView;

    public ScaleImageTouchListener(ScaleImageView scaleView) {
        this.scaleView = scaleView;
    }

    @Override
    public void onTouchDown(PointF pivotPoint) {
        scaleView.pivotPoint.set(pivotPoint);
        scaleView.lastTouchTime = System.currentTimeMillis();
    }

    @Override
    public void onTouchUp(PointF pivotPoint) {
        long now = System.currentTimeMillis();
        // Example: held 100 ms and moved 3 horizontally and 4 vertically gives distance 5, so it
        // counts as a tap.
        boolean valid = Math.abs(now - scaleView.lastTouchTime) < ViewConfiguration.getLongPressTimeout();
        //按下点与抬起点的距离
        valid = valid && (float) Math.sqrt(Math.pow(scaleView.pivotPoint.y - pivotPoint.y, 2.0)
                + Math.pow(scaleView.pivotPoint.x - pivotPoint.x, 2.0)) <= 30.0F;
        if (valid) {
            if (now - scaleView.lastGestureTime < ViewConfiguration.getDoubleTapTimeout()) {
                // Zeroed so a third quick tap cannot pair with the second.
                scaleView.lastGestureTime = 0;
                //双击复位
                scaleView.applyBaseMatrix(true);
                return;
            }
            // Records this tap and falls through to the clamp.
            scaleView.lastGestureTime=now;
        }
        //矫正矩阵
        Matrix curr = scaleView.binding.touchView.getMatrix();
        Matrix mat = ScaleImageView.constrainMatrix(scaleView, curr);
        //如果当前值与矫正的值不相等则矫正为mat矩阵
        if (!curr.equals(mat)) {
            scaleView.animateMatrix(curr, mat);
            // Stores the target in the touch view's matrix at once instead of after the animation.
            scaleView.binding.touchView.getMatrix().set(mat);
        }
    }

    @Override
    public void onTouchMove(PointF pivotPoint) {
        // Keeps the displayed image in step with the finger during a drag.
        scaleView.binding.previewImage.setImageMatrix(scaleView.binding.touchView.getMatrix());
    }
}
