/*
 * Tests SettingWatermarkActivity with the static helpers of SettingScreensTest. Each picker is
 * checked to mark its row's current value, and each choice is checked through the AppUtils getters
 * and shown again on reopening. The GPS style is checked to wait on the location permission, and
 * the chosen stamp is checked in a photo the camera saves. setUp turns the stamp off and clears
 * the GPS style and the store-position flag first, because the preference store is shared with the
 * other tests.
 */
package com.pelmero.opencamera.setting;

import static com.pelmero.opencamera.setting.SettingScreensTest.LOCATION;
import static com.pelmero.opencamera.setting.SettingScreensTest.click;
import static com.pelmero.opencamera.setting.SettingScreensTest.denyLocationTwice;
import static com.pelmero.opencamera.setting.SettingScreensTest.pick;
import static com.pelmero.opencamera.setting.SettingScreensTest.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.SeekBar;


import com.pelmero.opencamera.activity.MainActivity;
import com.pelmero.opencamera.setting.watermark.SettingWatermarkActivity;

import app.camera.core.CameraSettings;
import app.camera.core.ui.dialog.OptionPickerDialog;
import app.util.media.AppUtils;

import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.oganapp.hdcamera.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingWatermarkActivityTest {

    @Before
    public void setUp() {
        CameraSettings.putPref("SP_KEY_WM_TOTAL", "preference_stamp_no");
        CameraSettings.putPref("SP_KEY_WM_GPS_STYLE", "preference_stamp_gpsformat_none");
        CameraSettings.getInstance().setStorePosition(false);
    }

    static SettingWatermarkActivity open() {
        // Built without an Intent, so everything the screen shows comes from the preference store.
        return Robolectric.buildActivity(SettingWatermarkActivity.class).setup().get();
    }

    @Test
    public void stampSettingsAreStoredAndShownAfterReopening() {
        SettingWatermarkActivity activity = open();
        // Before any choice each picker marks the default its row shows.
        for (int row : new int[]{R.id.ll_wm_color, R.id.ll_wm_style, R.id.ll_wm_date, R.id.ll_wm_time}) {
            click(activity, row);
            assertEquals(value(activity, row), ((OptionPickerDialog) ShadowDialog.getLatestDialog()).selectedItem.label);
            ShadowDialog.getLatestDialog().dismiss();
        }
        // ll_wm_total is a toggle: one click turns the stamp on, which AppUtils.isWmTotalEnabled
        // reads back.
        click(activity, R.id.ll_wm_total);
        click(activity, R.id.ll_wm_color);
        pick("Red");
        click(activity, R.id.ll_wm_style);
        pick("Shadow");
        click(activity, R.id.ll_wm_date);
        pick("YYYY/MM/DD");
        click(activity, R.id.ll_wm_time);
        pick("12-hour");
        SeekBar size = activity.findViewById(R.id.sb_wm_size);
        // The SeekBar listener is called directly with progress 14 and fromUser true; it is stored
        // as text size 14 and shown as 14 after reopening.
        shadowOf(size).getOnSeekBarChangeListener().onProgressChanged(size, 14, true);

        assertTrue(AppUtils.isWmTotalEnabled());
        // Each label maps to a stored value: Red to #f44336, Shadow to the shadowed style key,
        // YYYY/MM/DD to the yyyymmdd key and 12-hour to the 12hour key.
        assertEquals("#f44336", AppUtils.getWmTextColor());
        assertEquals("preference_stamp_style_shadowed", AppUtils.getWmTextStyle());
        assertEquals("preference_stamp_dateformat_yyyymmdd", AppUtils.getDateFormat());
        assertEquals("preference_stamp_timeformat_12hour", AppUtils.getWmTimeFormat());
        assertEquals(14, AppUtils.getWmTextSize());

        SettingWatermarkActivity again = open();
        assertTrue(again.findViewById(R.id.ll_wm_total).isSelected());
        assertEquals("Red", value(again, R.id.ll_wm_color));
        assertEquals("Shadow", value(again, R.id.ll_wm_style));
        assertEquals("YYYY/MM/DD", value(again, R.id.ll_wm_date));
        assertEquals("12-hour", value(again, R.id.ll_wm_time));
        assertEquals("14", value(again, R.id.ll_wm_size));
        assertEquals(14, ((SeekBar) again.findViewById(R.id.sb_wm_size)).getProgress());
    }

    @Test
    public void gpsStyleIsStoredOnlyWithTheLocationPermission() {
        SettingWatermarkActivity activity = open();
        click(activity, R.id.ll_wm_gps);
        pick("Coordinates");
        // Not granted yet: the style waits for the answer.
        assertEquals("preference_stamp_gpsformat_none", AppUtils.getGpsStyle());
        // Both denials keep the style at none and the store-position flag off.
        denyLocationTwice(activity);
        assertEquals("preference_stamp_gpsformat_none", AppUtils.getGpsStyle());
        assertFalse(CameraSettings.getInstance().isStorePosition());

        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        // Granting afterwards applies the pending Coordinates choice: it is stored as the dms key,
        // store position turns on and the row shows Coordinates.
        activity.onRequestPermissionsResult(10, LOCATION, granted);
        assertEquals("preference_stamp_gpsformat_dms", AppUtils.getGpsStyle());
        assertTrue(CameraSettings.getInstance().isStorePosition());
        assertEquals("Coordinates", value(activity, R.id.ll_wm_gps));

        // None needs no permission.
        Object lastAsk = shadowOf(activity).getLastRequestedPermission();
        click(activity, R.id.ll_wm_gps);
        pick("None");
        assertEquals("preference_stamp_gpsformat_none", AppUtils.getGpsStyle());
        assertSame(lastAsk, shadowOf(activity).getLastRequestedPermission());
    }

    /** Red pixels in the bottom-right quarter of the photo the camera saves (as PNG) from a black frame. */
    private static int redStampPixels(MainActivity camera) {
        // Saves a 400x300 all-black JPEG through cameraController.savePicture, then counts pixels
        // in x 200..399 and y 150..299 whose red is above 128 and green below 100. Pixels counted
        // there come from what was drawn over the black frame.
        Bitmap black = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        black.eraseColor(Color.BLACK);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        black.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        Bitmap saved = BitmapFactory.decodeFile(camera.cameraController.savePicture(jpeg.toByteArray()).getAbsolutePath());
        int red = 0;
        for (int x = 200; x < 400; x++) {
            for (int y = 150; y < 300; y++) {
                int pixel = saved.getPixel(x, y);
                if (Color.red(pixel) > 128 && Color.green(pixel) < 100) red++;
            }
        }
        return red;
    }

    @Test
    public void stampSetHereIsWhatTheCameraDraws() {
        MainActivity camera = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Format 1 saves PNG, which is lossless, so the drawn pixels are counted exactly as they
        // were drawn.
        CameraSettings.getInstance().setPhotoFormat(1);
        SettingWatermarkActivity activity = open();
        click(activity, R.id.ll_wm_total);
        click(activity, R.id.ll_wm_color);
        pick("Red");
        int stamped = redStampPixels(camera);
        // A second click turns the stamp off, and the same save must then hold no red pixels.
        click(activity, R.id.ll_wm_total);
        int unstamped = redStampPixels(camera);
        // Text colour and photo format are put back by hand, because setUp does not reset them.
        CameraSettings.putPref("SP_KEY_WM_TEXT_COLOR", "#ffffff");
        CameraSettings.getInstance().setPhotoFormat(0);
        // More than 20 red pixels in the quarter counts as a drawn stamp.
        assertTrue("the stamp is drawn in the colour picked here", stamped > 20);
        assertEquals(0, unstamped);
    }
}
