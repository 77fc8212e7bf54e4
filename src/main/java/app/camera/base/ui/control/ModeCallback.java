/*
 * Applies a focus mode picked from the list. The item's label goes to updateFocusMode, the focus
 * tab is refreshed, and an auto-hide is scheduled again with 5.0f.
 */
package app.camera.base.ui.control;

import com.pelmero.opencamera.cammode.promode.ProModeLayout;

import app.camera.core2.ValueCallback;
import app.camera.modelist.ModeItem;

/**
 * Focus mode list: the chosen mode goes to the camera and is stored; the tab shows it.
 */
public class ModeCallback implements ValueCallback<ModeItem> {
    public final ProModeLayout layout;

    public ModeCallback(ProModeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onValue(ModeItem item) {
        layout.cameraParams.updateFocusMode(item.label, false, true, true);
        layout.updateFocusParam();
        layout.scheduleAutoHide(5.0f);
    }
}
