/*
 * Picker callback for the video format row: it passes the chosen option, as a number, to the
 * settings object and then redraws the settings screen.
 */
package app.camera.core.main;

import com.pelmero.opencamera.activity.SettingActivity;

import app.camera.core.CameraSettings;
import app.camera.core.ui.OptionItem;
import app.camera.core2.ValueCallback;

/** Stores the option chosen in the video format picker and shows it on the settings screen. */
public class VideoFormatSelectListener implements ValueCallback<OptionItem> {
    public final SettingActivity activity;

    public VideoFormatSelectListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValue(OptionItem item) {
        // This goes through the settings instance's setter, not putPref; a non-numeric key throws
        // before anything is set.
        CameraSettings.getInstance().setVideoFormat(Integer.parseInt(item.key));
        activity.refreshViews();
    }
}
