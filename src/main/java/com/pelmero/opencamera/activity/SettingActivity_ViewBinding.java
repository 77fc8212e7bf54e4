/*
 * Wires every tappable row of the settings screen to its behaviour as soon as the binding is
 * constructed. Each row is looked up by id and given a DebouncingOnClickListener. Some listeners
 * just forward the clicked view to a SettingActivity method. Others do the work inline: they open
 * picker dialogs cached on the activity, flip boolean preferences in CameraSettings and mirror the
 * new value onto a view, or start another activity. Most inline handlers also drop the tap when
 * ClickThrottle reports a fast click. Nothing is kept for later release.
 */
package com.pelmero.opencamera.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import butterknife.Unbinder;

import com.pelmero.opencamera.cammode.promode.aeb.SettingAebActivity;
import com.pelmero.opencamera.setting.DialogRestoreSetting;
import com.pelmero.opencamera.setting.WebDetailActivity;
import com.pelmero.opencamera.setting.watermark.SettingWatermarkActivity;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.core.AppContext;
import app.camera.core.main.BitrateSelectListener;
import app.core.CoordinateFormatter;
import app.camera.core.main.ImageQualitySelectListener;
import app.camera.core.main.VideoFormatSelectListener;
import app.camera.core.ui.OptionItem;
import app.camera.core.ui.dialog.BitratePickerDialog;
import app.camera.core.ui.dialog.OptionPickerDialog;

import app.camera.core.CameraSettings;
import app.camera.core.FocusBracketOptions;
import app.camera.core.RatePromptStore;
import app.lifecycle.BitrateOptions;
import app.util.AppUtil;
import app.util.ClickThrottle;
import app.util.PermissionHelper;

import java.util.ArrayList;

import org.oganapp.hdcamera.R;

/**
 * Binds the click listeners of a SettingActivity layout; it stores no view or target references of
 * its own.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * All binding happens here, so the view passed in must already contain every id used below.
   * Butter Knife's findRequiredView throws when an id is absent, and the quoted method string only
   * appears in that error message.
   */
  public SettingActivity_ViewBinding(SettingActivity target, View view) {
    // The back arrow closes the settings screen directly by finishing the activity.
    Utils.findRequiredView(view, R.id.iv_setting_back, "method 'onClickSettingBack'").
        setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.finish();
          }
        });
    // The front and back video size rows share one handler; passing the clicked view lets it see
    // which row was tapped.
    Utils.findRequiredView(view, R.id.ll_video_front_size, "method 'onClickLlVideoSize'").
        setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClickLlVideoSize(p0);
          }
        });
    Utils.findRequiredView(view, R.id.ll_video_back_size, "method 'onClickLlVideoSize'").
        setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClickLlVideoSize(p0);
          }
        });
    // The front and back photo size rows share onClickLlPhotoSize the same way the video size rows
    // do.
    Utils.findRequiredView(view, R.id.ll_photo_front_size, "method 'onClickLlPhotoSize'").
        setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClickLlPhotoSize(p0);
          }
        });
    Utils.findRequiredView(view, R.id.ll_photo_back_size, "method 'onClickLlPhotoSize'").
        setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClickLlPhotoSize(p0);
          }
        });
    Utils.findRequiredView(view, R.id.ll_video_format, "method 'onClickVideoFormat'").
        setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            SettingActivity activity = target;
            // This check runs on top of the listener's own debouncing; when isFastClick() returns
            // true the tap does nothing.
            if (!ClickThrottle.isFastClick()) {
              // The dialog is created on the first tap only and cached on the activity, so the
              // option list and listener are fixed at that point and reused on later taps.
              if (activity.videoFormatDialog == null) {
                OptionPickerDialog dialog = new OptionPickerDialog(activity, activity.videoFormatOptions);
                dialog.title = activity.getString(R.string.bc);
                activity.videoFormatDialog = dialog;
                dialog.listener = new VideoFormatSelectListener(activity);
              }
              // The highlighted item is refreshed on every open from the stored video format, so
              // the dialog reflects changes made since it was first built.
              OptionItem item = activity.findOptionItem(activity.videoFormatOptions, CameraSettings.getInstance().getVideoFormatSetting());

              OptionPickerDialog dialog = activity.videoFormatDialog;
              dialog.selectedItem  = item;
              dialog.show();
            }
          }
        });
    // Both frame rate rows go to onClickFrameRate with the clicked view.
    Utils.findRequiredView(view, R.id.siv_video_frame_rate_back, "method 'onClickFrameRate'").
        setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClickFrameRate(p0);
          }
        });
    Utils.findRequiredView(view, R.id.siv_video_frame_rate_front, "method 'onClickFrameRate'").
        setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClickFrameRate(p0);
          }
        });
    Utils.findRequiredView(view, R.id.siv_video_bitrate, "method 'onClickVideoBitRate'").
        setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            SettingActivity activity = target;
            if (!ClickThrottle.isFastClick()) {
              // Unlike the format and quality pickers, this picker and its option list are rebuilt
              // on every tap from BitrateOptions.options, each option's key and label filling an
              // OptionItem.
              ArrayList<OptionItem> list = new ArrayList<>();
              for (BitrateOptions.BitrateOption option : BitrateOptions.options)
                list.add(new OptionItem(option.key, "", option.label, ""));


              CameraSettings.getInstance().getVideoBitRate();

              BitratePickerDialog picker = new BitratePickerDialog(activity, list);
              picker.title = activity.getString(R.string.a5v);
              picker.message = activity.getString(R.string.a5w);
              picker.listener = new BitrateSelectListener(activity);
              // The preselected item is the one whose key equals the stored bitrate under
              // TextUtils.equals, which tolerates nulls. If none matches, selectedItem is left as
              // the dialog set it. If several match, the last one wins.
              for (OptionItem item : list)
                if (TextUtils.equals(item.key, CameraSettings.getInstance().getVideoBitRate()))
                  picker.selectedItem  = item;
              picker.show();
            }
          }
        });
    Utils.findRequiredView(view, R.id.ll_image_quality, "method 'onClickImageQuality'").
        setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            SettingActivity activity = target;
            if (!ClickThrottle.isFastClick()) {
              // The quality dialog is cached on the activity the same way as the video format
              // dialog, and its selection is refreshed from getImageQuality() on each open.
              if (activity.imageQualityDialog == null) {
                OptionPickerDialog dialog = new OptionPickerDialog(activity,activity.imageQualityOptions);
                dialog.title = activity.getString(R.string.a9);
                activity.imageQualityDialog = dialog;
                dialog.listener = new ImageQualitySelectListener(activity);
              }

              OptionItem item = activity.findOptionItem(activity.imageQualityOptions, CameraSettings.getInstance().getImageQuality());
              OptionPickerDialog dialog = activity.imageQualityDialog;
              dialog.selectedItem = item;
              dialog.show();
            }
          }
        });
    Utils.findRequiredView(view, R.id.ll_mirror_front, "method 'onClickMirrorFront'").
        setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            SettingActivity activity = target;

            // The toggle reads the current state from the view's selected flag, not from storage.
            // It writes the opposite value to KEY_MIRROR_FRONT and updates the view, so the row's
            // selected state must match the stored value for the two to stay in step. This handler
            // has no fast-click check.
            if (!activity.itemViews.mirrorFront.isSelected()) {
              CameraSettings.getInstance();
              CameraSettings.preferences.mmkv.putBoolean("KEY_MIRROR_FRONT", true);
              activity.itemViews.mirrorFront.setSelected(true);
            } else {
              CameraSettings.getInstance();
              CameraSettings.preferences.mmkv.putBoolean("KEY_MIRROR_FRONT", false);
              activity.itemViews.mirrorFront.setSelected(false);
            }
          }
        });
    Utils.findRequiredView(view, R.id.ll_hd_preview, "method 'onClickHdPreview'").
        setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            SettingActivity activity = target;

            // Same view-driven toggle as mirroring, writing KEY_MAX_BRIGHTNESS.
            if (!activity.itemViews.hdPreview.isSelected()) {
              CameraSettings.getInstance();
              CameraSettings.preferences.mmkv.putBoolean("KEY_MAX_BRIGHTNESS", true);
              activity.itemViews.hdPreview.setSelected(true);
            } else {
              CameraSettings.getInstance();
              CameraSettings.preferences.mmkv.putBoolean("KEY_MAX_BRIGHTNESS", false);
              activity.itemViews.hdPreview.setSelected(false);
            }
          }
        });
    Utils.findRequiredView(view, R.id.ll_exposure_bracket, "method 'onClickExposureBracket'").
        setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            Activity activity = target;
            // Opens the exposure bracketing settings screen.
            if (!ClickThrottle.isFastClick())
              activity.startActivity(new Intent(activity, SettingAebActivity.class));

          }
        });
    Utils.findRequiredView(view, R.id.ll_focus_bracket, "method 'onClickFocusBracket'").
        setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            SettingActivity activity = target;
            if (!ClickThrottle.isFastClick()) {
              // The focus bracket dialog is built once, with no items passed to the constructor.
              // The selection is chosen only during that build, by comparing each value with
              // getAfbCount(). For example, with a stored count of 3 the item labelled "3" becomes
              // selected.
              if (activity.focusBracketDialog == null) {
                ArrayList<OptionItem> list = new ArrayList<>();
                OptionPickerDialog dialog = new OptionPickerDialog(activity);
                dialog.title = activity.getString(R.string.ae);
                activity.focusBracketDialog = dialog;
                for (int val : FocusBracketOptions.values) {
                  OptionItem item = new OptionItem(val, "", Integer.toString(val));
                  list.add(item);

                  if (val == CameraSettings.getInstance().getAfbCount())
                    activity.focusBracketDialog.selectedItem  = item;
                }
                // Items are attached after the loop, once the whole list has been built.
                activity.focusBracketDialog.items = list;
                // Picking an option forwards it to the activity's onFocusBracketSelected.
                activity.focusBracketDialog.listener = optionItem -> activity.onFocusBracketSelected(optionItem);
              }
              activity.focusBracketDialog.show();
            }
          }
        });
    Utils.findRequiredView(view, R.id.ll_location, "method 'onClickStoreLocation'").
        setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            SettingActivity activity = target;
            if (!ClickThrottle.isFastClick()) {
              // These are the coarse and fine location permission names, both requested together.
              String[] permissions = {"android.permission.ACCESS_" + "COARSE_LOCATION", "android.permission.ACCESS_" + "FINE_LOCATION"};
              // The tap inverts the stored flag: true here means location storage is currently off
              // and should be turned on.
              boolean enableLocation = !CameraSettings.getInstance().isStorePosition();
              CoordinateFormatter formatter = AppContext.Holder.instance.coordinateFormatter;
              if (enableLocation) {
                // Turning on goes through a fresh PermissionHelper stored on the activity. Its
                // callback receives a retry count and hands it, with the formatter and the
                // permission names, to onStoreLocationPermission.
                activity.permissionHelper = new PermissionHelper(activity,
                    retryNum -> activity.onStoreLocationPermission(formatter, permissions, retryNum));
                activity.permissionHelper.requestPermissions(permissions);
              } else {
                // Turning off needs no permission. It clears the stored flag, updates the switch,
                // resets the coordinate formatter and sets the watermark GPS style preference to
                // its none value.
                CameraSettings.getInstance().setStorePosition(false);
                activity.itemViews.locationSwitch.setSwitchState(false);
                formatter.reset();
                CameraSettings.putPref("SP_KEY_WM_GPS_STYLE","preference_stamp_gpsformat_none");
              }
            }
          }
        });
    Utils.findRequiredView(view, R.id.ll_timer_beep, "method 'onClickTimerBeep'").
        setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            SettingActivity activity = target;

            // Unlike the mirror and preview toggles, this one reads the current value from
            // storage, and the switch is then set to match the value just written to
            // KEY_TIMER_BEEP.
            if (!CameraSettings.getInstance().isTimerBeepEnabled()) {
              CameraSettings.getInstance();
              CameraSettings.preferences.mmkv.putBoolean("KEY_TIMER_BEEP", true);
              activity.itemViews.timerBeepSwitch.setSwitchState(true);
            } else {
              CameraSettings.getInstance();
              CameraSettings.preferences.mmkv.putBoolean("KEY_TIMER_BEEP", false);
              activity.itemViews.timerBeepSwitch.setSwitchState(false);
            }
          }
        });
    Utils.findRequiredView(view, R.id.setting_item_watermark, "method 'onClickWatermark'").
        setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            Activity activity = target;
            // The watermark row records that it was clicked before launching the watermark screen,
            // with no fast-click check.
            RatePromptStore.InstanceHolder.instance.preferences.mmkv.putBoolean("KEY_HAS_CLICK_SETTING_WATERMARK", true);
            activity.startActivity(new Intent(activity, SettingWatermarkActivity.class));
          }
        });
    Utils.findRequiredView(view, R.id.ll_restore_settings, "method 'onClickRestoreSettings'").
        setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            SettingActivity activity = target;
            if (!ClickThrottle.isFastClick()) {
              // The restore confirmation dialog is created once and cached. Confirming it calls
              // restoreDefaults() on the activity.
              if (activity.restoreSettingsDialog == null) {
                activity.restoreSettingsDialog = new DialogRestoreSetting(activity);
                activity.restoreSettingsDialog.onRestore  = () -> activity.restoreDefaults();
              }
              activity.restoreSettingsDialog.show();
            }
          }
        });
    Utils.findRequiredView(view, R.id.ll_rate_us, "method 'onClickRateUs'").
        setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            Activity activity = target;
            if (!ClickThrottle.isFastClick()) {
              // Opens this app's store listing through the com.android.vending package. The app is
              // marked as rated straight after that call returns.
              AppUtil.moveToMarket(activity, activity.getPackageName(), "com.android.vending");
              RatePromptStore.InstanceHolder.instance.setHasRated(true);

            }
          }
        });
    Utils.findRequiredView(view, R.id.ll_share, "method 'onClickShare'").
        setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            Activity activity = target;
            if (!ClickThrottle.isFastClick()) {
              AppUtil.isFlagOn();
              // The share text is a localized message, a newline, then the store URL ending in
              // this package name; for a package a.b the link ends in details?id=a.b.
              String shareText = AppUtil.appContext.getString(R.string.d1) + "\n" + "https://play.google.com/store/apps/details?id=" + AppUtil.appContext.getPackageName();
              Intent intent = new Intent("android.intent.action.SEND");
              intent.setType("text/plain");
              if (!TextUtils.isEmpty(shareText)) {
                intent.putExtra("android.intent.extra.TEXT", shareText);
                // NEW_TASK is set on the inner send intent, and it is wrapped in a chooser titled
                // "Share" below.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (!TextUtils.isEmpty(null))
                  intent.setPackage(null);
                activity.startActivity(Intent.createChooser(intent, "Share"));
              }
            }
          }
        });
    Utils.findRequiredView(view, R.id.ll_privacy, "method 'onClickPrivacy'").
        setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            SettingActivity activity = target;
            // Opens the privacy policy page in WebDetailActivity; the terms row below does the
            // same with its own URL and third argument.
            if (!ClickThrottle.isFastClick())
              WebDetailActivity.start(activity, "https://legal.example/privacy", 1);
          }
        });
    Utils.findRequiredView(view, R.id.ll_term_of_use, "method 'onClickTermOfUse'").
        setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            SettingActivity activity = target;
            if (!ClickThrottle.isFastClick())
              WebDetailActivity.start(activity, "https://legal.example/terms", 0);
          }
        });
  }

  /**
   * The constructor keeps no fields, so there is nothing to clear here. The listeners stay
   * attached to their views.
   */
  public void unbind() {
    // No bound references are kept to release
  }
}
