/*
 * Lets the user view and change the camera settings stored in CameraSettings. onCreate reads the
 * camera IDs, facing, supported sizes and frame rates from the launching intent and builds the
 * fixed option lists. Each size, frame-rate or format row opens an OptionPickerDialog through
 * showPicker, which marks the stored value, saves the chosen key and then calls refreshViews.
 * refreshViews rewrites every row's value text from the stored settings, so it runs on each resume
 * and after each change. restoreDefaults writes one value per setting and refreshes the same way.
 */
package com.pelmero.opencamera.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.pelmero.opencamera.setting.DialogRestoreSetting;

import app.camera.core.CameraSettings;
import app.core.CoordinateFormatter;
import app.camera.core.ui.OptionItem;
import app.camera.core.ui.dialog.OptionPickerDialog;
import app.camera.core2.SupportedSizes;
import app.camera.core2.ValueCallback;
import app.dialog.MessageDialog;
import app.layout.binding.SettingsScreenBinding;
import app.lifecycle.BitrateOptions;
import app.util.PermissionHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.oganapp.hdcamera.R;

/**
 * The settings screen. SettingActivity_ViewBinding gives each row its action; this class builds the
 * choices from the sizes and frame rates the camera screen passes in (backCameraID, frontCameraID,
 * cameraSizeModel, backFrameRates, frontFrameRates, isFront) and shows every stored value on its row.
 */
public class SettingActivity extends AppCompatActivity {
    /**
     * Image quality choices in percent, offered in this order; each becomes an option keyed by its
     * number and labelled like "95%".
     */
    public static final int[] IMAGE_QUALITIES = {100, 95, 90, 85, 80};

    /**
     * Built by hand in onCreate; the nulls are slots for views this layout does not provide.
     */
    public SettingsScreenBinding itemViews;
    public OptionPickerDialog videoFormatDialog;
    public OptionPickerDialog imageQualityDialog;
    public OptionPickerDialog focusBracketDialog;
    public List<OptionItem> videoFormatOptions = new ArrayList<>();
    public List<OptionItem> imageQualityOptions = new ArrayList<>();
    public PermissionHelper permissionHelper;
    public DialogRestoreSetting restoreSettingsDialog;
    public int backCameraId;
    public int frontCameraId;
    public boolean isFront;
    // SupportedSizes is filled by facing: backPhotoSizes / backVideoResolutions hold the back
    // camera, frontPhotoSizes / frontVideoResolutions the front one (TopBarMenuLayout.openSettingActivity).
    public SupportedSizes sizes;

    /**
     * The option lists are built once here, so the video formats offered follow the isFront value
     * passed at launch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        Intent intent = getIntent();
        backCameraId = intent.getIntExtra("backCameraID", 0);
        // When the intent does not carry camera IDs, back falls back to 0 and front to 1.
        frontCameraId = intent.getIntExtra("frontCameraID", 1);
        isFront = intent.getBooleanExtra("isFront", false);
        sizes = intent.getParcelableExtra("cameraSizeModel");
        // An empty SupportedSizes leaves its maps null, which videoResolutions and
        // onClickLlPhotoSize treat as having no entries.
        if (sizes == null)
            sizes = new SupportedSizes();
        itemViews = new SettingsScreenBinding(
                (RelativeLayout) ((android.view.ViewGroup) findViewById(android.R.id.content)).getChildAt(0), null,
                findViewById(R.id.iv_setting_back), null, null, null, null,
                findViewById(R.id.ll_exposure_bracket), findViewById(R.id.ll_focus_bracket),
                findViewById(R.id.ll_hd_preview), findViewById(R.id.ll_image_quality), findViewById(R.id.ll_location),
                findViewById(R.id.ll_mirror_front), findViewById(R.id.ll_photo_back_size),
                findViewById(R.id.ll_photo_front_size), findViewById(R.id.ll_privacy), findViewById(R.id.ll_rate_us),
                findViewById(R.id.ll_restore_settings), findViewById(R.id.ll_share), findViewById(R.id.ll_term_of_use),
                findViewById(R.id.ll_timer_beep), findViewById(R.id.ll_video_back_size),
                findViewById(R.id.ll_video_format), findViewById(R.id.ll_video_front_size), null, null, null,
                findViewById(R.id.setting_item_watermark), findViewById(R.id.siv_video_bitrate),
                findViewById(R.id.siv_video_frame_rate_back), null, null, null, null, null, null, null, null, null);
        for (int format : CameraSettings.getSupportedVideoFormats(isFront))
            videoFormatOptions.add(new OptionItem(String.valueOf(format), "", CameraSettings.getVideoFormatName(format), ""));
        for (int quality : IMAGE_QUALITIES)
            imageQualityOptions.add(new OptionItem(String.valueOf(quality), "", quality + "%", ""));
        // Runs last, after the fields the row actions read have been set.
        ButterKnife.bind(this);
    }

    /**
     * Settings can change while this screen is hidden, for example after returning from the system
     * settings, so every row is redrawn.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshViews();
    }

    public void onClickLlVideoSize(View view) {
        // One handler serves both rows; the clicked view's ID picks the facing.
        boolean front = view.getId() == R.id.ll_video_front_size;
        List<OptionItem> items = new ArrayList<>();
        // Only modes the camera reported are offered; with no map the picker is empty.
        for (int mode : videoResolutions(front).keySet())
            items.add(new OptionItem(String.valueOf(mode), "", videoSizeLabel(front, mode), ""));
        showPicker(front ? R.string.setting_video_front_size : R.string.setting_video_back_size, items,
                String.valueOf(CameraSettings.getInstance().getVideoSizeSetting(front)),
                item -> CameraSettings.getInstance().setVideoSizeSetting(Integer.parseInt(item.key), front));
    }

    public void onClickLlPhotoSize(View view) {
        boolean front = view.getId() == R.id.ll_photo_front_size;
        Map<Integer, List<Point>> ratios = front ? sizes.frontPhotoSizes : sizes.backPhotoSizes;
        List<OptionItem> items = new ArrayList<>();
        // A null map gives an empty set, so the picker opens with no items.
        for (int mode : ratios == null ? Collections.<Integer>emptySet() : ratios.keySet())
            items.add(new OptionItem(String.valueOf(mode), "", photoSizeLabel(mode), ""));
        showPicker(front ? R.string.setting_photo_front_size : R.string.setting_photo_back_size, items,
                String.valueOf(CameraSettings.getInstance().getPhotoSizeMode(front)),
                item -> CameraSettings.getInstance().setPhotoSizeSetting(Integer.parseInt(item.key), front));
    }

    public void onClickFrameRate(View view) {
        boolean front = view.getId() == R.id.siv_video_frame_rate_front;
        int cameraId = front ? frontCameraId : backCameraId;
        List<OptionItem> items = new ArrayList<>();
        // "default" is always the first choice, ahead of any rates the camera reported.
        List<String> rates = new ArrayList<>(Collections.singletonList("default"));
        // For example, backFrameRates of ["30", "60"] gives the items "default", "30 fps" and "60
        // fps"; with no extra only "default" is offered.
        List<String> reported = getIntent().getStringArrayListExtra(front ? "frontFrameRates" : "backFrameRates");
        if (reported != null)
            rates.addAll(reported);
        for (String fps : rates)
            items.add(new OptionItem(fps, "", frameRateLabel(fps), ""));
        showPicker(front ? R.string.setting_frame_rate_front : R.string.setting_frame_rate_back, items,
                CameraSettings.getInstance().getVideoFps(cameraId),
                item -> CameraSettings.getInstance().setVideoFps(cameraId, item.key));
    }

    public void showPicker(int title, List<OptionItem> items, String current, ValueCallback<OptionItem> store) {
        OptionPickerDialog dialog = new OptionPickerDialog(this, items);
        dialog.title = getString(title);
        // Keys and the current value are compared as strings; if none match, no item is marked.
        for (OptionItem item : items)
            if (TextUtils.equals(item.key, current))
                dialog.selectedItem = item;
        // After saving, refreshViews runs so the row shows the new value at once.
        dialog.listener = item -> {
            store.onValue(item);
            refreshViews();
        };
        dialog.show();
    }

    /**
     * Returns the first item whose key is the number's decimal text, or null when none matches.
     */
    public OptionItem findOptionItem(List<OptionItem> items, int value) {
        for (OptionItem item : items)
            if (TextUtils.equals(item.key, String.valueOf(value)))
                return item;
        return null;
    }

    /**
     * The item key is a count in decimal text, as in the other pickers.
     */
    public void onFocusBracketSelected(OptionItem item) {
        CameraSettings.getInstance().setAfbCount(Integer.parseInt(item.key));
        refreshViews();
    }

    /** The location request's answer: 0 granted, 1 denied (ask again), 2 denied for good (system settings). */
    public void onStoreLocationPermission(CoordinateFormatter formatter, String[] permissions, int result) {
        // A grant turns the setting and its switch on directly, without another refresh.
        if (result == 0) {
            CameraSettings.getInstance().setStorePosition(true);
            itemViews.locationSwitch.setSwitchState(true);
        } else if (result == 1 || result == 2) {
            MessageDialog dialog = new MessageDialog(this);
            dialog.setTitle(getString(R.string.o0));
            dialog.setMessage(getString(R.string.kw));
            dialog.cancelable = true;
            // The same dialog serves both denials; only the button text and its action differ.
            dialog.setPositiveButton(getString(result == 1 ? R.string.ag : R.string.jj), d -> {
                d.dismiss();
                // On a plain denial the same permissions are requested again; after a permanent
                // one only the app settings page can grant them, and onResume redraws the rows on
                // return.
                if (result == 1)
                    permissionHelper.requestPermissions(permissions);
                else
                    permissionHelper.openAppSettings();
            });
            dialog.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded only once a helper exists; before that the base class handling is
        // all that runs.
        if (permissionHelper != null)
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /** Puts every value this screen sets back to the default its getter reads, and shows them. */
    public void restoreDefaults() {
        CameraSettings settings = CameraSettings.getInstance();
        // Both facings get the same size modes: video mode 1 and photo mode 2.
        for (boolean front : new boolean[]{false, true}) {
            settings.setVideoSizeSetting(1, front);
            settings.setPhotoSizeSetting(2, front);
        }
        // Each camera ID stores its own frame rate, so both are reset.
        settings.setVideoFps(backCameraId, "default");
        settings.setVideoFps(frontCameraId, "default");
        settings.setVideoFormat(0);
        CameraSettings.putPref("KEY_VIDEO_BIT_RATE", "default");
        CameraSettings.putPref("KEY_IMAGE_QUALITY", 100);
        CameraSettings.putPref("KEY_MIRROR_FRONT", true);
        CameraSettings.putPref("KEY_MAX_BRIGHTNESS", false);
        // With count 3 and step "1", the exposure row then reads "3 / 1 EV".
        settings.setAebCount(3);
        settings.setAebStep("1");
        settings.setAfbCount(3);
        settings.setStorePosition(false);
        CameraSettings.putPref("SP_KEY_WM_GPS_STYLE", "preference_stamp_gpsformat_none");
        CameraSettings.putPref("KEY_TIMER_BEEP", false);
        // The focus bracket picker marks the stored count only when it is built: build it again.
        focusBracketDialog = null;
        refreshViews();
    }

    /**
     * Every row is written from storage, so calling this after any change keeps the screen in step
     * with the stored values.
     */
    public void refreshViews() {
        CameraSettings settings = CameraSettings.getInstance();
        setRowValue(R.id.ll_video_back_size, videoSizeLabel(false, settings.getVideoSizeSetting(false)));
        setRowValue(R.id.ll_video_front_size, videoSizeLabel(true, settings.getVideoSizeSetting(true)));
        setRowValue(R.id.ll_photo_back_size, photoSizeLabel(settings.getPhotoSizeMode(false)));
        setRowValue(R.id.ll_photo_front_size, photoSizeLabel(settings.getPhotoSizeMode(true)));
        setRowValue(R.id.ll_video_format, CameraSettings.getVideoFormatName(settings.getVideoFormatSetting()));
        setRowValue(R.id.siv_video_frame_rate_back, frameRateLabel(settings.getVideoFps(backCameraId)));
        setRowValue(R.id.siv_video_frame_rate_front, frameRateLabel(settings.getVideoFps(frontCameraId)));
        // The bitrate row is written only when the stored key matches an option; otherwise it
        // keeps its previous text.
        for (BitrateOptions.BitrateOption option : BitrateOptions.options)
            if (TextUtils.equals(option.key, settings.getVideoBitRate()))
                setRowValue(R.id.siv_video_bitrate, option.label);
        setRowValue(R.id.ll_image_quality, settings.getImageQuality() + "%");
        setRowValue(R.id.ll_exposure_bracket, settings.getAebCount() + " / " + settings.getAebStep() + " EV");
        setRowValue(R.id.ll_focus_bracket, String.valueOf(settings.getAfbCount()));
        itemViews.mirrorFront.setSelected(settings.isMirrorFront());
        // HD preview is read straight from the preference store under the key restoreDefaults
        // writes, with false when unset.
        itemViews.hdPreview.setSelected(CameraSettings.preferences.mmkv.getBoolean("KEY_MAX_BRIGHTNESS", false));
        itemViews.locationSwitch.setSwitchState(settings.isStorePosition());
        itemViews.timerBeepSwitch.setSwitchState(settings.isTimerBeepEnabled());
    }

    /**
     * Each row layout holds its own tv_value, so searching inside the row finds the right one even
     * though the ID repeats.
     */
    public void setRowValue(int rowId, String value) {
        ((TextView) findViewById(rowId).findViewById(R.id.tv_value)).setText(value);
    }

    public Map<Integer, Point> videoResolutions(boolean front) {
        Map<Integer, Point> map = front ? sizes.frontVideoResolutions : sizes.backVideoResolutions;
        // Never returns null, so callers can iterate or look up without checks.
        return map == null ? Collections.emptyMap() : map;
    }

    public String videoSizeLabel(boolean front, int mode) {
        Point size = videoResolutions(front).get(mode);
        // When the camera's map lacks the mode, the fixed resolution for that mode is shown
        // instead; a size of 1920 by 1080 gives "1920x1080".
        if (size == null)
            size = CameraSettings.getVideoResolution(mode);
        return size.x + "x" + size.y;
    }

    public String photoSizeLabel(int mode) {
        // Mode 0 is the full-screen choice and has no ratio.
        if (mode == 0)
            return getString(R.string.setting_full_screen);
        // Both parts are truncated to int, so a ratio of 16.0 by 9.0 reads "16:9".
        Point ratio = new Point((int) CameraSettings.getPhotoRatio(mode).x, (int) CameraSettings.getPhotoRatio(mode).y);
        return ratio.x + ":" + ratio.y;
    }

    public String frameRateLabel(String fps) {
        // The stored "default" shows as a string resource; any other value is shown as a number,
        // such as "30 fps".
        return "default".equals(fps) ? getString(R.string.r) : fps + " fps";
    }
}
