/*
 * Turns movement of a rotary seek bar into a manual focus value. When a rotation starts, it
 * switches the controller to manual focus and opens an adjustment on the layout. On each percent
 * change it maps the position through an exponential curve, scales it by range, and sends the
 * result to both the focus label and the controller. When the rotation ends, it closes the
 * adjustment.
 */
package app.camera.afbcontrols;

import com.pelmero.opencamera.cammode.promode.RotateSeekBar;
import com.pelmero.opencamera.cammode.promode.afb.AFBLayout;

import app.util.AspectRectUtil;
import app.util.media.AppUtils;

public class AfbFocusSeekListener implements RotateSeekBar.RotateCallback {

    public final AFBLayout layout;
    public final float range;

    public AfbFocusSeekListener(AFBLayout layout, float range) {

        this.layout = layout;
        this.range = range;
    }

    @Override public boolean isRotateEnabled() {
        // This runs on every rotation start, so each turn of the dial reopens the adjustment and
        // asks for the manual focus mode again before returning true.
        AFBLayout.onAdjustStart(layout);
        layout.controller.updateFocusMode("focus_mode_manual2", false, true, true);
        return true;
    }

    @Override public void onPercentChanged(float v) {
        float ts = (float) AppUtils.expScale(1 - AspectRectUtil.lerp(1, 0, v));

        // Example: with range 10 and a curve output ts of 0.5, value is 5.
        float value = range * ts;
        layout.updateValue(layout.binding.focusValue, value);
        // The true flag is the only difference from AfbSeekListener's call, which passes false.
        layout.controller.setManualValue(value, true);

    }

    @Override public void onRotateEnd(float v) {
        AFBLayout.onAdjustEnd(layout);
    }
}
