/*
 * Exercises the settings screens through the camera screen that launches them. setUp installs
 * PhoneCameras, builds MainActivity and resets the CameraSettings store through a freshly opened
 * SettingActivity. The helpers click rows by id, choose an entry by label in the latest
 * OptionPickerDialog and read a row's tv_value text. Tests use them to set values, check what
 * CameraSettings stored and reopen the screen to see the values shown again. Permission flows are
 * driven by calling onRequestPermissionsResult with request code 10 and inspecting the
 * MessageDialog that follows.
 */
package com.pelmero.opencamera.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;


import com.pelmero.opencamera.activity.MainActivity;
import com.pelmero.opencamera.activity.SettingActivity;
import com.pelmero.opencamera.cammode.promode.aeb.SettingAebActivity;

import app.camera.core.CameraSettings;
import app.camera.core.FunctionModeManager;
import app.camera.core.ui.dialog.OptionPickerDialog;
import app.dialog.MessageDialog;
import app.util.AppUtil;
import app.util.ClickThrottle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.oganapp.hdcamera.R;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import start.PhoneCameras;

@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {
    /**
     * Coarse comes first: the first requested permission is checked against LOCATION[0], and
     * rationale is toggled only for it.
     */
    static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    /** The camera screen on a phone (PhoneCameras) that the settings screen is opened from. */
    static ActivityController<MainActivity> camera;

    @Before
    public void setUp() {
        // A static field, set before MainActivity is built so every test starts the camera in the
        // same function mode.
        FunctionModeManager.currentFunction = 1;
        // ButterKnife re-enables clicks through a posted runnable that an earlier test may drop.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        PhoneCameras.install();
        // Kept in a static field so the static helpers can reach the camera screen without a
        // parameter.
        camera = Robolectric.buildActivity(MainActivity.class).setup();
        // The store outlives a test in the shared sandbox: start from the defaults.
        open().restoreDefaults();
    }

    /** The settings screen as the camera screen's settings button starts it, with the sizes the app loaded. */
    static SettingActivity open() {
        // Removing the clickSetting key from the throttle lets the settings button react even when
        // it was tapped moments before.
        ClickThrottle.lastTimeByKey.remove("clickSetting");
        camera.get().topBarMenu.bindings.ivSetting.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The settings screen is started for a result; SettingActivity is built from that exact
        // Intent so it gets the sizes the camera loaded.
        Intent intent = shadowOf(camera.get()).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    static void click(Activity activity, int id) {
        // Zeroing the last tap time keeps ClickThrottle from dropping a click that follows the
        // previous one; the idle lets posted work, such as showing a dialog, run.
        ClickThrottle.lastTapTime = 0;
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scans the latest dialog's list for an exact label match and clicks that position, passing i
     * as both position and id with a null view. Throws AssertionError naming the label when
     * nothing matches.
     */
    static void pick(String label) {
        OptionPickerDialog dialog = (OptionPickerDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.listView;
        for (int i = 0; i < list.getCount(); i++)
            if (label.equals(list.getItemAtPosition(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        throw new AssertionError("no option " + label);
    }

    static List<String> labels() {
        ListView list = ((OptionPickerDialog) ShadowDialog.getLatestDialog()).listView;
        List<String> labels = new ArrayList<>();
        // String.valueOf turns each list item into text, so the labels compare as strings in the
        // asserted lists.
        for (int i = 0; i < list.getCount(); i++) labels.add(String.valueOf(list.getItemAtPosition(i)));
        return labels;
    }

    static String value(Activity activity, int row) {
        // The tv_value child is looked up inside the given row, so several rows can share that
        // child id.
        return ((TextView) activity.findViewById(row).findViewById(R.id.tv_value)).getText().toString();
    }

    /**
     * The location permission denied twice through PermissionHelper: while the system may still ask,
     * the dialog asks again; denied for good, the dialog opens the app's system settings page.
     */
    static void denyLocationTwice(Activity activity) {
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // With rationale allowed, the denial dialog's positive button reads R.string.ag, and
        // clicking it asks again.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(LOCATION[0], true);
        activity.onRequestPermissionsResult(10, LOCATION, denied);
        MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.ag), dialog.positiveButton.getText().toString());
        // Captured before the click; assertNotSame then shows that a new request was issued.
        Object asked = shadowOf(activity).getLastRequestedPermission();
        dialog.positiveButton.performClick();
        assertNotSame(asked, shadowOf(activity).getLastRequestedPermission());

        // With rationale off the denial counts as permanent: the button reads R.string.jj and its
        // click opens the application-details settings page.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(LOCATION[0], false);
        activity.onRequestPermissionsResult(10, LOCATION, denied);
        dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.jj), dialog.positiveButton.getText().toString());
        dialog.positiveButton.performClick();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void everyRowStoresItsValueAndShowsItAfterReopening() {
        SettingActivity activity = open();
        // Every row is set in one pass, then checked twice: against CameraSettings, and against a
        // reopened screen.
        click(activity, R.id.ll_video_back_size);
        pick("1280x720");
        click(activity, R.id.ll_video_front_size);
        pick("1280x720");
        click(activity, R.id.ll_photo_front_size);
        pick("1:1");
        click(activity, R.id.siv_video_frame_rate_front);
        // The front frame-rate picker offers exactly these three labels for the installed
        // PhoneCameras.
        assertEquals(Arrays.asList("Default", "15 fps", "30 fps"), labels());
        pick("30 fps");
        click(activity, R.id.ll_video_format);
        pick("3GPP");
        click(activity, R.id.siv_video_bitrate);
        pick("8Mbps");
        click(activity, R.id.ll_image_quality);
        pick("85%");
        click(activity, R.id.ll_focus_bracket);
        pick("5");
        // Mirror front, HD preview and timer beep are toggles, and one click flips each from its
        // default.
        click(activity, R.id.ll_mirror_front);
        click(activity, R.id.ll_hd_preview);
        click(activity, R.id.ll_timer_beep);
        click(activity, R.id.iv_setting_back);
        assertTrue(activity.isFinishing());

        CameraSettings settings = CameraSettings.getInstance();
        // The store keeps indexes or raw strings, not labels: 1280x720 is size setting 2, 1:1 is
        // photo size mode 3, 30 fps is kept as 30, 3GPP as format 2 and 8Mbps as 8000000.
        assertEquals(2, settings.getVideoSizeSetting(false));
        assertEquals(2, settings.getVideoSizeSetting(true));
        assertEquals(3, settings.getPhotoSizeMode(true));
        assertEquals("30", settings.getVideoFps(1));
        assertEquals(2, settings.getVideoFormatSetting());
        assertEquals("8000000", settings.getVideoBitRate());
        assertEquals(85, settings.getImageQuality());
        // Back on the camera screen, the camera takes the quality.
        camera.pause().resume();
        assertEquals(85, camera.get().cameraController.camera.camera.getParameters().getJpegQuality());
        assertEquals(5, settings.getAfbCount());
        assertFalse(settings.isMirrorFront());
        assertTrue(settings.isTimerBeepEnabled());

        // A second SettingActivity, opened through the camera's settings button, must show the
        // stored values as labels.
        SettingActivity again = open();
        assertEquals("1280x720", value(again, R.id.ll_video_back_size));
        assertEquals("1:1", value(again, R.id.ll_photo_front_size));
        assertEquals("30 fps", value(again, R.id.siv_video_frame_rate_front));
        assertEquals("3GPP", value(again, R.id.ll_video_format));
        assertEquals("8Mbps", value(again, R.id.siv_video_bitrate));
        assertEquals("85%", value(again, R.id.ll_image_quality));
        assertEquals("5", value(again, R.id.ll_focus_bracket));
        assertFalse(again.itemViews.mirrorFront.isSelected());
        assertTrue(again.itemViews.hdPreview.isSelected());
        assertTrue(again.itemViews.timerBeepSwitch.isSelected());
    }

    @Test
    public void restoreDefaultsAsksThenPutsEveryRowBack() {
        SettingActivity activity = open();
        click(activity, R.id.ll_focus_bracket);
        pick("5");
        click(activity, R.id.ll_timer_beep);
        // Restore asks first through an AlertDialog; only its positive button resets, and the idle
        // runs the reset's posted work.
        click(activity, R.id.ll_restore_settings);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // After the reset the focus bracket count is back to 3 and the timer beep is off, both in
        // the store and on the rows of the screen that is still open.
        assertEquals(3, CameraSettings.getInstance().getAfbCount());
        assertFalse(CameraSettings.getInstance().isTimerBeepEnabled());
        assertEquals("3", value(activity, R.id.ll_focus_bracket));
        assertFalse(activity.itemViews.timerBeepSwitch.isSelected());
        // The focus bracket picker marks the restored count when it opens again.
        click(activity, R.id.ll_focus_bracket);
        assertEquals("3", ((OptionPickerDialog) ShadowDialog.getLatestDialog()).selectedItem.label);
    }

    @Test
    public void locationIsStoredWhenGrantedAndTurnsOffWithTheGpsStamp() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted beforehand, so clicking the location row stores the position at once, with no
        // permission request.
        shadowOf(app).grantPermissions(LOCATION);
        SettingActivity activity = open();
        click(activity, R.id.ll_location);
        assertTrue(CameraSettings.getInstance().isStorePosition());
        assertTrue(activity.itemViews.locationSwitch.isSelected());

        // With a GPS stamp style set, turning location off must also set that style back to none.
        CameraSettings.putPref("SP_KEY_WM_GPS_STYLE", "preference_stamp_gpsformat_dms");
        click(activity, R.id.ll_location);
        assertFalse(CameraSettings.getInstance().isStorePosition());
        assertFalse(activity.itemViews.locationSwitch.isSelected());
        assertEquals("preference_stamp_gpsformat_none", CameraSettings.getStringPref("SP_KEY_WM_GPS_STYLE", null));
    }

    @Test
    public void deniedLocationAsksAgainOrSendsToTheSystemSettings() {
        SettingActivity activity = open();
        // Not granted yet, so the click requests the location permissions, coarse first; the
        // switch stays off through both denials.
        click(activity, R.id.ll_location);
        assertEquals(LOCATION[0], shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        denyLocationTwice(activity);
        assertFalse(CameraSettings.getInstance().isStorePosition());
        assertFalse(activity.itemViews.locationSwitch.isSelected());
    }

    @Test
    public void exposureBracketScreenStoresCountAndStep() {
        SettingActivity settings = open();
        click(settings, R.id.ll_exposure_bracket);
        // The exposure bracket row starts SettingAebActivity. Building it twice from the same
        // Intent shows that count and step persist, with the step stored as 0.5, without its unit.
        Intent next = shadowOf(settings).getNextStartedActivity();
        SettingAebActivity aeb = Robolectric.buildActivity(SettingAebActivity.class, next).setup().get();
        click(aeb, R.id.ll_aeb_count);
        pick("5");
        click(aeb, R.id.ll_aeb_step);
        pick("0.5 EV");
        assertEquals(5, CameraSettings.getInstance().getAebCount());
        assertEquals("0.5", CameraSettings.getInstance().getAebStep());
        SettingAebActivity again = Robolectric.buildActivity(SettingAebActivity.class, next).setup().get();
        assertEquals("5", value(again, R.id.ll_aeb_count));
        assertEquals("0.5 EV", value(again, R.id.ll_aeb_step));
        click(again, R.id.iv_aeb_back);
        assertTrue(again.isFinishing());
    }

    @Test
    public void withoutTheStoreAppTheAskedPackagesWebPageOpens() {
        List<Intent> started = new ArrayList<>();
        // Throws ActivityNotFoundException for market: Uris and records every other start, as on a
        // device where no app handles market links.
        ContextWrapper noStore = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public void startActivity(Intent intent) {
                if ("market".equals(intent.getScheme())) throw new ActivityNotFoundException();
                started.add(intent);
            }
        };
        // moveToMarket returns false when the store app cannot be opened, and instead opens the
        // store's web page for the asked package.
        assertFalse(AppUtil.moveToMarket(noStore, "com.example.other", "com.android.vending"));
        assertEquals("https://play.google.com/store/apps/details?id=com.example.other", started.get(0).getDataString());
    }

    @Test
    public void privacyRowOpensTheWebPage() {
        SettingActivity settings = open();
        click(settings, R.id.ll_privacy);
        Intent next = shadowOf(settings).getNextStartedActivity();
        // Built from the privacy row's Intent; ShadowWebView records the URL that was loaded, and
        // the title shows setting_privacy.
        WebDetailActivity web = Robolectric.buildActivity(WebDetailActivity.class, next).setup().get();
        ShadowWebView page = shadowOf((android.webkit.WebView) web.findViewById(R.id.web_view));
        assertEquals("https://legal.example/privacy", page.getLastLoadedUrl());
        assertEquals(web.getString(R.string.setting_privacy), ((TextView) web.findViewById(R.id.tv_web_title)).getText().toString());
    }
}
