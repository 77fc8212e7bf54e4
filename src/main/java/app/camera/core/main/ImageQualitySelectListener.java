/*
 * Picker callback for the image quality row: it saves the chosen option as a number and then has
 * the settings screen redraw its rows.
 */
package app.camera.core.main;

import com.pelmero.opencamera.activity.SettingActivity;

import app.camera.core.CameraSettings;
import app.camera.core.ui.OptionItem;
import app.camera.core2.ValueCallback;

/** Stores the option chosen in the image quality picker and shows it on the settings screen. */
public class ImageQualitySelectListener implements ValueCallback<OptionItem> {
    public final SettingActivity activity;

    public ImageQualitySelectListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValue(OptionItem item) {
        // A key that is not a decimal integer makes Integer.parseInt throw, and then nothing is
        // stored or refreshed.
        CameraSettings.putPref("KEY_IMAGE_QUALITY", Integer.parseInt(item.key));
        activity.refreshViews();
    }
}
