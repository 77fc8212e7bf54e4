/*
 * Picker callback for the bitrate row: it saves the chosen option's key and then has the settings
 * screen redraw, so the row shows the new value.
 */
package app.camera.core.main;

import com.pelmero.opencamera.activity.SettingActivity;

import app.camera.core.CameraSettings;
import app.camera.core.ui.OptionItem;
import app.camera.core2.ValueCallback;

/** Stores the option chosen in the video bitrate picker and shows it on the settings screen. */
public class BitrateSelectListener implements ValueCallback<OptionItem> {
    public final SettingActivity activity;

    public BitrateSelectListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValue(OptionItem item) {
        // The key is stored as the string it is, with no number parsing.
        CameraSettings.putPref("KEY_VIDEO_BIT_RATE", item.key);
        activity.refreshViews();
    }
}
