/*
 * Acts on the location-permission result for a chosen GPS watermark format. Granted (0) saves the
 * option key, refreshes the activity's GPS style and turns on stored position; 1 shows a dialog
 * that asks again; 2 shows one that opens the app's settings page. Neither denial path saves the
 * option, and other values do nothing.
 */
package app.util.media;

import com.pelmero.opencamera.setting.watermark.SettingWatermarkActivity;

import app.dialog.MessageDialog;
import app.camera.core.CameraSettings;
import app.camera.core.ui.OptionItem;

import app.util.PermissionHelper;

import org.oganapp.hdcamera.R;

public class GpsStyleCallback implements PermissionHelper.PermissionCallback {

    public final GpsFormatCallback formatCallback;
    public final OptionItem option;
    public final String[] permissions;

    public GpsStyleCallback(GpsFormatCallback formatCallback, OptionItem option, String[] permissions) {
        this.formatCallback = formatCallback;
        this.option = option;
        this.permissions = permissions;
    }

    @Override
    public void onPermissionResult(int value) {
        if (value == 0) {
            // 已授予
            CameraSettings.putPref("SP_KEY_WM_GPS_STYLE", option.key);
            SettingWatermarkActivity.updateGpsStyle(formatCallback.activity);
            CameraSettings.getInstance().setStorePosition(true);
        } else if (value == 1) {
            // 被拒绝，可再次请求
            MessageDialog d = new MessageDialog(formatCallback.activity);
            d.setTitle(formatCallback.activity.getString(R.string.o0));
            d.setMessage(formatCallback.activity.getString(R.string.kw));
            d.cancelable = true;
            d.setPositiveButton(formatCallback.activity.getString(R.string.ag), dialog -> {
                dialog.dismiss();
                // Reuses the helper GpsFormatCallback stored on the activity with this object as
                // its callback, so a further result is handled here again.
                SettingWatermarkActivity.getPermissionHelper(formatCallback.activity).requestPermissions(permissions);
            });
            d.show();
        } else if (value == 2) {
            // 无法再请求，去设置页
            MessageDialog d = new MessageDialog(formatCallback.activity);
            d.setTitle(formatCallback.activity.getString(R.string.o0));
            d.setMessage(formatCallback.activity.getString(R.string.kw));
            d.cancelable = true;
            d.setPositiveButton(formatCallback.activity.getString(R.string.jj), dialog -> {
                dialog.dismiss();
                // A fresh helper without a callback is enough, since openAppSettings needs only
                // the activity.
                new PermissionHelper(formatCallback.activity).openAppSettings();
            });
            d.show();
        }
    }
}
