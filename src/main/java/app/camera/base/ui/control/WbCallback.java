/*
 * Turns white balance ruler moves into a manual colour temperature. On every step it re-applies
 * the manual mode, sets the Kelvin value and refreshes the WB tab.
 */
package app.camera.base.ui.control;

import com.pelmero.opencamera.cammode.promode.ProModeLayout;
import com.pelmero.opencamera.cammode.promode.RuleView;

import app.util.AspectRectUtil;

/**
 * White balance ruler: 0..100 maps onto wbMin..wbMax Kelvin, the way ProModeLayout places the
 * stored temperature. Takes the maximum first.
 */
public class WbCallback implements RuleView.ValueListener {
    public final ProModeLayout layout;
    public final int wbMax;
    public final int wbMin;

    /**
     * The argument order is maximum, then minimum; swapping them reverses the ruler, so value 0
     * would give the maximum.
     */
    public WbCallback(ProModeLayout layout, int wbMax, int wbMin) {
        this.layout = layout;
        this.wbMax = wbMax;
        this.wbMin = wbMin;
    }

    public int temperatureOf(int value) {
        // With wbMin 2000 and wbMax 8000, value 50 gives 5000 K.
        return Math.round(AspectRectUtil.lerp(wbMin, wbMax, value / 100f));
    }

    @Override
    public void onTouchStart(RuleView ruleView) {
        ProModeLayout.showPanel(layout);
    }

    @Override
    public void onValueChanged(RuleView ruleView, int value) {
        layout.applyWbMode("manual");
        layout.cameraParams.setWhiteBalanceTemperature(temperatureOf(value));
        layout.updateWbParam();
        layout.setTabIndicator(true, 1);
    }

    @Override
    public void onValueSettled(RuleView ruleView, int value) {
        ProModeLayout.hidePanel(layout);
    }
}
