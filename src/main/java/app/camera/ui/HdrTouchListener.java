/*
 * Turns single-finger touches on an HDR preview into taps and double taps. A release counts as a
 * tap only if the press was shorter than the long-press timeout and the finger moved at most 30
 * between down and up. A second tap within the double-tap timeout animates back to the base matrix
 * and notifies the scale listener; any other release, drag or single tap, clamps the current
 * matrix and animates to it if it changed.
 */
package app.camera.ui;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.ViewConfiguration;

import com.pelmero.opencamera.view.HDRPreviewView;

import app.camera.core2.TouchZoomController;

//单击或双击
public class HdrTouchListener implements TouchZoomController.TouchListener {
    public final HDRPreviewView hdrView;
    public long lastDownTime;
    /**
     * Time of the last counted tap; 0 means none pending.
     */
    public long lastTapTime;
    /**
     * Reused for every press to hold where the finger went down.
     */
    public final PointF downPoint;

    public HdrTouchListener(HDRPreviewView hdrView) {
        this.hdrView = hdrView;
        downPoint = new PointF();
    }

    @Override
    public void onTouchDown(PointF pivotPoint) {
        downPoint.set(pivotPoint);
        lastDownTime = System.currentTimeMillis();
    }

    @Override
    public void onTouchUp(PointF pivotPoint) {
        long now = System.currentTimeMillis();
        boolean valid = Math.abs(now - lastDownTime) < ViewConfiguration.getLongPressTimeout();
        valid = valid && HDRPreviewView.pointDistance(hdrView, downPoint, pivotPoint) <= 30.0F;
        if (valid) {
            if (now - lastTapTime < ViewConfiguration.getDoubleTapTimeout()) {
                // Reset so a third quick tap starts a new pair instead of forming another double
                // tap.
                lastTapTime = 0;
                //双击复位
                hdrView.animateMatrix(hdrView.scaleHelper.getMatrix(), hdrView.baseMatrix);
                if (hdrView.scaleChangeListener != null) {
                    hdrView.scaleChangeListener.run();
                }
                return;
            }
            // First tap of a possible pair; it still falls through to the clamp below.
            lastTapTime = now;
        }

        //矫正矩阵
        Matrix curr = hdrView.scaleHelper.getMatrix();
        Matrix mat = HDRPreviewView.constrainMatrix(hdrView, curr);
        //如果当前值与矫正的值不相等则矫正为mat矩阵
        if (!curr.equals(mat)) {
            hdrView.animateMatrix(curr, mat);
        }
    }

    @Override
    public void onTouchMove(PointF pivotPoint) {

    }
}
