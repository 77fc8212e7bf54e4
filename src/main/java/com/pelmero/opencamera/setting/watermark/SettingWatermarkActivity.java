/*
 * Each row toggles a value or opens a picker, writes the result to CameraSettings, then calls
 * refreshViews. refreshViews reads every value back through AppUtils and fills the rows' texts, so
 * the screen shows what is stored rather than what was tapped. Five rows share setPicker; the GPS
 * row passes a null key, which sends its choice to GpsFormatCallback instead of a direct write.
 * The static helpers give outside code the permission helper and a refresh of the GPS row, and
 * permission results are forwarded to that helper once one is set.
 */
package com.pelmero.opencamera.setting.watermark;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelmero.opencamera.setting.SettingItemView;

import app.camera.core.CameraSettings;
import app.camera.core.ui.OptionItem;
import app.camera.core.ui.dialog.OptionPickerDialog;
import app.util.PermissionHelper;
import app.util.media.AppUtils;
import app.util.media.GpsFormatCallback;

import java.util.List;
import java.util.function.Supplier;

import org.oganapp.hdcamera.R;

/**
 * The photo stamp: on/off, text colour, size and style, date and time formats and the location
 * style. Each row stores under the key that AppUtils' getters read; the location style goes
 * through GpsFormatCallback, which asks for the location permission first.
 */
public class SettingWatermarkActivity extends AppCompatActivity {
    public PermissionHelper permissionHelper;

    /**
     * Refreshes only the GPS row; it is static so code outside the activity can call it with an
     * instance.
     */
    public static void updateGpsStyle(SettingWatermarkActivity activity) {
        activity.showValue(R.id.ll_wm_gps, AppUtils.getGpsFormatOptions(), AppUtils.getGpsStyle());
    }

    public static void setPermissionHelper(SettingWatermarkActivity activity, PermissionHelper helper) {
        activity.permissionHelper = helper;
    }

    public static PermissionHelper getPermissionHelper(SettingWatermarkActivity activity) {
        return activity.permissionHelper;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_watermark);
        findViewById(R.id.iv_wm_back).setOnClickListener(v -> finish());
        findViewById(R.id.ll_wm_total).setOnClickListener(v -> {
            // Stores the opposite of the current value: enabled writes preference_stamp_no,
            // disabled writes preference_stamp_yes.
            CameraSettings.putPref("SP_KEY_WM_TOTAL", AppUtils.isWmTotalEnabled() ? "preference_stamp_no" : "preference_stamp_yes");
            refreshViews();
        });
        setPicker(R.id.ll_wm_color, R.string.setting_wm_color, AppUtils.getColorOptions(), "SP_KEY_WM_TEXT_COLOR", AppUtils::getWmTextColor);
        setPicker(R.id.ll_wm_style, R.string.setting_wm_style, AppUtils.getStyleOptions(), "SP_KEY_WM_TEXT_STYLE", AppUtils::getWmTextStyle);
        setPicker(R.id.ll_wm_date, R.string.setting_wm_date, AppUtils.getDateFormatOptions(), "SP_KEY_WM_DATE_FORMAT", AppUtils::getDateFormat);
        setPicker(R.id.ll_wm_time, R.string.setting_wm_time, AppUtils.getTimeFormatOptions(), "SP_KEY_WM_TIME_FORMAT", AppUtils::getWmTimeFormat);
        // The null key marks the GPS row, so setPicker routes its choice through
        // GpsFormatCallback.
        setPicker(R.id.ll_wm_gps, R.string.setting_wm_gps, AppUtils.getGpsFormatOptions(), null, AppUtils::getGpsStyle);
        SeekBar sizeBar = findViewById(R.id.sb_wm_size);
        // The bar starts at 1, so a size of 0 cannot be chosen.
        sizeBar.setMin(1);
        sizeBar.setProgress(AppUtils.getWmTextSize());
        sizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are stored; changes made from code arrive with fromUser false.
                if (fromUser) {
                    AppUtils.setWmTextSize(progress);
                    refreshViews();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        refreshViews();
    }

    /**
     * A row that opens a picker of options marking the value its getter reads; the chosen key is
     * stored under prefKey (GPS: through GpsFormatCallback).
     */
    public void setPicker(int rowId, int title, List<OptionItem> options, String prefKey, Supplier<String> getter) {
        // The getter runs at tap time, so the picker marks the value stored at that moment.
        findViewById(rowId).setOnClickListener(v -> {
            OptionPickerDialog dialog = new OptionPickerDialog(this, options);
            dialog.title = getString(title);
            String current = getter.get();
            // With duplicate keys the last match is marked; with no match, no item is preselected.
            for (OptionItem item : options)
                if (TextUtils.equals(item.key, current))
                    dialog.selectedItem = item;
            if (prefKey == null) {
                dialog.listener = new GpsFormatCallback(this);
            } else {
                dialog.listener = item -> {
                    // The option's key is stored, not its label, because the getters return keys.
                    CameraSettings.putPref(prefKey, item.key);
                    refreshViews();
                };
            }
            dialog.show();
        });
    }

    public void showValue(int rowId, List<OptionItem> options, String key) {
        // A key that matches no option leaves the row's old text; with duplicate keys the last
        // label wins.
        for (OptionItem item : options)
            if (TextUtils.equals(item.key, key))
                ((TextView) findViewById(rowId).findViewById(R.id.tv_value)).setText(item.label);
    }

    public void refreshViews() {
        ((SettingItemView) findViewById(R.id.ll_wm_total)).setSwitchState(AppUtils.isWmTotalEnabled());
        showValue(R.id.ll_wm_color, AppUtils.getColorOptions(), AppUtils.getWmTextColor());
        showValue(R.id.ll_wm_style, AppUtils.getStyleOptions(), AppUtils.getWmTextStyle());
        showValue(R.id.ll_wm_date, AppUtils.getDateFormatOptions(), AppUtils.getDateFormat());
        showValue(R.id.ll_wm_time, AppUtils.getTimeFormatOptions(), AppUtils.getWmTimeFormat());
        ((TextView) findViewById(R.id.ll_wm_size).findViewById(R.id.tv_value)).setText(String.valueOf(AppUtils.getWmTextSize()));
        updateGpsStyle(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results that arrive before a helper is set go only to the superclass.
        if (permissionHelper != null)
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
