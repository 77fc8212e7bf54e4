/*
 * Turns EV ruler moves into exposure compensation. Each value becomes whole steps, goes to the
 * camera, and is shown in the EV tab using the camera's evStep.
 */
package app.camera.base.ui.control;

import com.pelmero.opencamera.cammode.promode.ProModeLayout;
import com.pelmero.opencamera.cammode.promode.RuleView;

import app.camera.sizing.SizeFormatter;
import app.util.AspectRectUtil;

/**
 * EV ruler: 0..100 maps linearly onto the camera's compensation steps evMin..evMax.
 */
public class EvCallback implements RuleView.ValueListener {
    public final ProModeLayout layout;
    public final int evMin;
    public final int evMax;

    public EvCallback(ProModeLayout layout, int evMin, int evMax) {
        this.layout = layout;
        this.evMin = evMin;
        this.evMax = evMax;
    }

    /**
     * Rounds to whole steps. With evMin -12 and evMax 12, value 75 is three quarters of the way,
     * giving 6 steps; value 50 gives 0.
     */
    public int stepsOf(int value) {
        return Math.round(AspectRectUtil.lerp(evMin, evMax, value / 100f));
    }

    @Override
    public void onTouchStart(RuleView ruleView) {
        ProModeLayout.showPanel(layout);
    }

    @Override
    public void onValueChanged(RuleView ruleView, int value) {
        int steps = stepsOf(value);
        layout.cameraParams.setExposureCompensation(steps);
        layout.viewHolder.rlTabEv.setParamValue(SizeFormatter.formatEv(steps, layout.cameraParams.evStep));
        // The second argument is 2 only when compensation is back at 0 steps.
        layout.setTabIndicator(true, steps == 0 ? 2 : 0);
    }

    @Override
    public void onValueSettled(RuleView ruleView, int value) {
        ProModeLayout.hidePanel(layout);
    }
}
