/*
 * Drives manual focus from the focus dial. The turn check shows the panel and switches to manual
 * focus; each percent change sets a focus distance and refreshes the tab; the end of a turn saves
 * the dial's pointer degree and hides the panel.
 */
package app.camera.base.ui.control;

import com.pelmero.opencamera.cammode.promode.ProModeLayout;
import com.pelmero.opencamera.cammode.promode.RotateSeekBar;

import app.camera.core.CameraSettings;
import app.util.media.AppUtils;

/**
 * Focus dial: turning it selects manual focus; the dial's percent p is the focus distance
 * focusDistanceMax × expScale(p), which the tab shows as 1 - p.
 */
public class RotateCallback implements RotateSeekBar.RotateCallback {
    public final ProModeLayout layout;
    public final float focusDistanceMax;

    public RotateCallback(ProModeLayout layout, float focusDistanceMax) {
        this.layout = layout;
        this.focusDistanceMax = focusDistanceMax;
    }

    public float distanceOf(float percent) {
        return (float) (focusDistanceMax * AppUtils.expScale(percent));
    }

    @Override
    public boolean isRotateEnabled() {
        ProModeLayout.showPanel(layout);
        // This method is called as a gate, yet it also has side effects. It always returns true,
        // and it skips the mode change when the stored pro focus type is already
        // focus_mode_manual2.
        if (!"focus_mode_manual2".equals(CameraSettings.getInstance().getProFocusType())) {
            layout.cameraParams.updateFocusMode("focus_mode_manual2", false, true, true);
        }
        return true;
    }

    @Override
    public void onPercentChanged(float percent) {
        layout.cameraParams.setFocusDistance(distanceOf(percent));
        layout.updateFocusParam();
        layout.setTabIndicator(true, 0);
    }

    @Override
    public void onRotateEnd(float percent) {
        CameraSettings.preferences.mmkv.putFloat("KEY_FOCUS_PANEL_DEGREE", layout.viewHolder.focusRsbPanel.getPointDegree());
        ProModeLayout.hidePanel(layout);
    }
}
