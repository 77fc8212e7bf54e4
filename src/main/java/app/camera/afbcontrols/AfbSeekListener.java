/*
 * Rotary seek bar callback for the layout's primary value. Rotation start and end open and close
 * an adjustment on the layout. Each percent change goes through the same curve as
 * AfbFocusSeekListener, is scaled by range, shown in primaryValue, and passed to the controller
 * with a false flag. Unlike the focus listener, it leaves the focus mode alone when a rotation
 * begins.
 */
package app.camera.afbcontrols;

import com.pelmero.opencamera.cammode.promode.RotateSeekBar;
import com.pelmero.opencamera.cammode.promode.afb.AFBLayout;

import app.util.AspectRectUtil;
import app.util.media.AppUtils;

public class AfbSeekListener implements RotateSeekBar.RotateCallback {

    public final AFBLayout layout;
    public final float range;

    public AfbSeekListener(AFBLayout layout, float range) {

        this.layout = layout;
        this.range = range;
    }

    @Override public boolean isRotateEnabled() {
        AFBLayout.onAdjustStart(layout);
        return true;
    }

    @Override public void onPercentChanged(float v) {
        float ts = (float) AppUtils.expScale(1 - AspectRectUtil.lerp(1, 0, v));

        float value = range * ts;
        layout.updateValue(layout.binding.primaryValue, value);
        layout.controller.setManualValue(value, false);
    }

    @Override public void onRotateEnd(float v) {
        AFBLayout.onAdjustEnd(layout);
    }
}
