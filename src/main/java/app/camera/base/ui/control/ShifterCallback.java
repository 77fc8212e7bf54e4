/*
 * Applies a focus mode picked from the dial's options, then sets the tab indicator from what
 * updateFocusParam returns and schedules an auto-hide.
 */
package app.camera.base.ui.control;

import com.pelmero.opencamera.cammode.promode.ProModeLayout;

import app.camera.base.ui.control.focusmode.FocusModeOption;
import app.camera.core2.ValueCallback;

/**
 * Focus dial's mode options: the chosen focus mode goes to the camera and is stored.
 */
public class ShifterCallback implements ValueCallback<FocusModeOption> {
    public final ProModeLayout layout;

    public ShifterCallback(ProModeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onValue(FocusModeOption option) {
        layout.cameraParams.updateFocusMode(option.focusMode, false, true, true);
        // updateFocusParam runs first, as an argument. A true result gives 2 and a false result
        // gives 0.
        layout.setTabIndicator(true, layout.updateFocusParam() ? 2 : 0);
        layout.scheduleAutoHide(5.0f);
    }
}
