/*
 * Forwards each value change from the rule control to ZoomBarLayout.dispatchZoom; touch start and
 * settle events are ignored, so zoom follows the rule continuously.
 */
package app.camera.ui;

import com.pelmero.opencamera.cammode.promode.RuleView;
import com.pelmero.opencamera.view.ZoomBarLayout;

public class ZoomBarRuleListener implements RuleView.ValueListener {
    public final ZoomBarLayout  zoomBar;

    public ZoomBarRuleListener(ZoomBarLayout zoomBar) {
        this.zoomBar = zoomBar;
    }

    @Override
    public void onValueChanged(RuleView ruleView, int value) {
        ZoomBarLayout.dispatchZoom(zoomBar, value);
    }

    @Override
    public void onTouchStart(RuleView ruleView) {

    }

    @Override
    public void onValueSettled(RuleView ruleView, int value) {

    }
}
