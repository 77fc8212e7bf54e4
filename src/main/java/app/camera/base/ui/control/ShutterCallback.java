/*
 * Turns shutter ruler moves into a manual exposure time. The touch switches exposure to manual;
 * then each value picks an entry from shutterValues by the same index rule as the ISO ruler and
 * sends it to the camera.
 */
package app.camera.base.ui.control;

import com.pelmero.opencamera.cammode.promode.ProModeLayout;
import com.pelmero.opencamera.cammode.promode.RuleView;

import app.camera.sizing.SizeFormatter;

import java.util.List;

/**
 * Shutter ruler: 0..100 picks one of count exposure times (ns). Touching it switches exposure to
 * manual.
 */
public class ShutterCallback implements RuleView.ValueListener {
    public final ProModeLayout layout;
    public final int count;
    public final List<Long> shutterValues;

    public ShutterCallback(ProModeLayout layout, int count, List<Long> shutterValues) {
        this.layout = layout;
        this.count = count;
        this.shutterValues = shutterValues;
    }

    @Override
    public void onTouchStart(RuleView ruleView) {
        ProModeLayout.showPanel(layout);
        layout.exposureAutoToManual();
    }

    @Override
    public void onValueChanged(RuleView ruleView, int value) {
        // count must not exceed shutterValues.size(). With 9 entries, value 100 reads index 8,
        // which is the list's last entry when the sizes match.
        long ns = shutterValues.get(IsoCallback.indexOf(value, count));
        layout.cameraParams.setExposureTime(ns);
        layout.viewHolder.rlTabS.setParamValue(SizeFormatter.formatShutter(ns));
        layout.viewHolder.rlTabS.showIndicator();
        layout.setTabIndicator(true, 0);
    }

    @Override
    public void onValueSettled(RuleView ruleView, int value) {
        ProModeLayout.hidePanel(layout);
    }
}
