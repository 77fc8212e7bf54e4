/*
 * Turns ISO ruler moves into a manual ISO. The touch switches exposure to manual; then each value
 * picks an entry from isoValues, sends it to the camera, stores it as a string setting and shows
 * it in the ISO tab.
 */
package app.camera.base.ui.control;

import com.pelmero.opencamera.cammode.promode.ProModeLayout;
import com.pelmero.opencamera.cammode.promode.RuleView;

import app.camera.core.CameraSettings;

import java.util.List;

/**
 * ISO ruler: 0..100 picks one of count ISO values. Touching it switches exposure to manual.
 */
public class IsoCallback implements RuleView.ValueListener {
    public final ProModeLayout layout;
    public final int count;
    public final List<Long> isoValues;

    public IsoCallback(ProModeLayout layout, int count, List<Long> isoValues) {
        this.layout = layout;
        this.count = count;
        this.isoValues = isoValues;
    }

    /**
     * Index of a ruler value among count entries: 50 of 7 entries gives 3.
     */
    public static int indexOf(int value, int count) {
        // Results run from 0 at value 0 to count - 1 at value 100, so count must not exceed
        // isoValues.size(). For example, 25 of 7 entries is 1.5, which rounds up to 2.
        return Math.round(value / 100f * (count - 1));
    }

    @Override
    public void onTouchStart(RuleView ruleView) {
        ProModeLayout.showPanel(layout);
        layout.exposureAutoToManual();
    }

    @Override
    public void onValueChanged(RuleView ruleView, int value) {
        int iso = isoValues.get(indexOf(value, count)).intValue();
        layout.cameraParams.camera.setManualIso(true, iso);
        CameraSettings.getInstance().setProIso("" + iso);
        layout.viewHolder.rlTabIso.setParamValue("" + iso);
        layout.viewHolder.rlTabIso.showIndicator();
        layout.setTabIndicator(true, 0);
    }

    @Override
    public void onValueSettled(RuleView ruleView, int value) {
        ProModeLayout.hidePanel(layout);
    }
}
