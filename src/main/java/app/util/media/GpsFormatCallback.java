/*
 * Handles a GPS format chosen on the watermark settings screen: the "none" option is saved at
 * once, while any other choice first asks for location permission and is saved by GpsStyleCallback
 * once the result arrives.
 */
package app.util.media;

import android.text.TextUtils;

import com.pelmero.opencamera.setting.watermark.SettingWatermarkActivity;

import app.camera.core.CameraSettings;
import app.camera.core.ui.OptionItem;
import app.camera.core2.ValueCallback;

import app.util.PermissionHelper;

public class GpsFormatCallback implements ValueCallback {

    public final SettingWatermarkActivity activity;

    public GpsFormatCallback(SettingWatermarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValue(Object obj) {
        OptionItem optionItem = (OptionItem) obj;

        if (TextUtils.equals(optionItem.key, "preference_stamp_gpsformat_none")) {
            CameraSettings.putPref("SP_KEY_WM_GPS_STYLE", optionItem.key);
            SettingWatermarkActivity.updateGpsStyle(activity);

        } else {

            String[] PERMISSIONS = {
                    android.Manifest.permission.ACCESS_COARSE_LOCATION,
                    android.Manifest.permission.ACCESS_FINE_LOCATION
            };

            // Stored on the activity first, since the next line reads the helper from
            // activity.permissionHelper and GpsStyleCallback fetches it again for a retry.
            SettingWatermarkActivity.setPermissionHelper(activity,
                    new PermissionHelper(activity, new GpsStyleCallback(this, optionItem, PERMISSIONS)));
            activity.permissionHelper.requestPermissions(PERMISSIONS);
        }
    }
}
