/*
 * Builds MainActivity in function mode 1 and drives its top bar with clicks that idle the main
 * looper. The tests check how flash cycles per function mode and per camera facing, the more menu
 * and its dismissing mask, the size and format adapters, the filter panel toggle and the settings
 * launch. They also check which menu rows each function mode shows, and the grid overlay with its
 * accelerometer-driven level line. CameraSettings is a shared singleton, so each test first writes
 * the settings it depends on.
 */
package com.pelmero.opencamera.view.top;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.pelmero.opencamera.view.PagedViewsTest.drawn;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelmero.opencamera.activity.MainActivity;
import com.pelmero.opencamera.activity.SettingActivity;

import app.camera.core.CameraSettings;
import app.camera.core.FunctionModeManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.oganapp.hdcamera.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** The top bar on the camera screen, and the rules its menus rest on. */
@RunWith(RobolectricTestRunner.class)
public class TopBarMenuTest {
    private MainActivity activity;
    private TopBarMenuLayout top;

    @Before
    public void setUp() {
        // Set before the activity is built, so the activity opens in function mode 1.
        FunctionModeManager.getInstance().setFunctionIndex(1);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        top = activity.topBarMenu;
    }

    private void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets both facings' flash to 0, then taps until the mode for the facing in use reads 0 again.
     * The 6-tap cap turns a cycle that never returns to 0 into a failed comparison instead of an
     * endless loop.
     */
    private List<Integer> flashCycle() {
        List<Integer> modes = new ArrayList<>();
        CameraSettings.getInstance().setFlashModeSetting(0, false);
        CameraSettings.getInstance().setFlashModeSetting(0, true);
        do {
            click(top.bindings.ivFlash);
            modes.add(CameraSettings.getInstance().getFlashMode(top.cameraController.isFrontCamera()));
        } while (modes.get(modes.size() - 1) != 0 && modes.size() < 6);
        return modes;
    }

    @Test
    public void topBarControlsDoTheirJobs() {
        // Starting from 0 makes one tap land on mode 1.
        CameraSettings.getInstance().setFlashModeSetting(0, false);
        click(top.bindings.ivFlash);
        assertEquals(1, CameraSettings.getInstance().getFlashMode(false));
        assertEquals(activity.getString(R.string.a97), top.bindings.flashHint.getText().toString());
        assertEquals(View.VISIBLE, top.bindings.flashHint.getVisibility());
        assertEquals(R.drawable.e_, shadowOf(top.bindings.ivFlash.getDrawable()).getCreatedFromResId());

        click(top.bindings.ivMore);
        assertTrue(top.isMenuVisible());
        click(top.bindings.vClickMask);
        assertFalse(top.isMenuVisible());

        // Selects through the adapters directly, without opening their rows.
        top.photoSizeAdapter.select(1);
        assertEquals(1, CameraSettings.getInstance().getPhotoSizeMode(false));
        assertEquals(R.drawable.ec, shadowOf(top.bindings.ivSize.getDrawable()).getCreatedFromResId());
        top.photoFormatAdapter.select(1);
        assertEquals(1, CameraSettings.getInstance().getPhotoFormat());

        click(top.bindings.ivFilter);
        assertEquals(View.VISIBLE, activity.filterPanel.getVisibility());
        click(top.bindings.ivFilter);
        assertEquals(View.GONE, activity.filterPanel.getVisibility());

        click(top.bindings.ivSetting);
        // The settings screen is started for a result and carries both camera ids, the size model
        // and the facing.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(999, started.requestCode);
        Intent intent = started.intent;
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        // The -2 defaults make a missing extra fail unless the id itself is -2.
        assertEquals(activity.getBackCameraId(), intent.getIntExtra("backCameraID", -2));
        assertEquals(activity.getFrontCameraId(), intent.getIntExtra("frontCameraID", -2));
        assertTrue(intent.hasExtra("cameraSizeModel"));
        // The default is true, so a pass proves that isFront was written as false.
        assertFalse(intent.getBooleanExtra("isFront", true));
    }

    @Test
    public void flashCyclesPerModeAndIsKeyedByFacing() {
        // Mode 1 cycles through three flash settings, mode 2 through one, and mode 8 goes straight
        // from 0 to 2.
        assertEquals(List.of(1, 2, 3, 0), flashCycle());
        activity.switchFunction(2);
        // Video mode on the back camera: the back camera's setting cycles and the icon follows it.
        assertEquals(List.of(1, 0), flashCycle());
        // The cycle ended on 0; one more tap sets only the back camera's value (false) to 1 and
        // leaves the front camera's at 0.
        click(top.bindings.ivFlash);
        assertEquals(1, CameraSettings.getInstance().getFlashMode(false));
        assertEquals(0, CameraSettings.getInstance().getFlashMode(true));
        assertEquals(R.drawable.e_, shadowOf(top.bindings.ivFlash.getDrawable()).getCreatedFromResId());
        activity.switchFunction(8);
        assertEquals(List.of(2, 0), flashCycle());
    }

    /**
     * Needs the more menu open, so that the video format rows have view holders.
     */
    private int formatColour(int position) {
        View item = top.bindings.rvVideoFormat.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) item.findViewById(R.id.tv_mode)).getCurrentTextColor();
    }

    @Test
    public void rowsFollowTheMode() {
        activity.switchFunction(1);
        assertEquals(View.GONE, top.bindings.llTimeLapseFps.getVisibility());
        assertEquals(View.VISIBLE, top.bindings.rlMenuPhotoFormat.getVisibility());
        assertEquals(View.INVISIBLE, top.bindings.rlMenuVideoFormat.getVisibility());
        assertEquals(View.VISIBLE, top.bindings.llMenuPhotoMode.getVisibility());
        // Item 2 of the more-feature list is offered in mode 1 but not in mode 5.
        assertTrue(top.moreFeatureAdapter.items.contains(2));

        activity.switchFunction(2);
        assertEquals(View.INVISIBLE, top.bindings.rlMenuPhotoFormat.getVisibility());
        assertEquals(View.VISIBLE, top.bindings.rlMenuVideoFormat.getVisibility());
        // The chosen video format (H.264) is amber, the others white.
        click(top.bindings.ivMore);
        assertEquals(0xFFFFC107, formatColour(0));
        assertEquals(Color.WHITE, formatColour(1));
        click(top.bindings.vClickMask);
        assertEquals(View.GONE, top.bindings.llMenuPhotoMode.getVisibility());
        // In video mode the size button opens the video size row.
        click(top.bindings.ivSize);
        assertEquals(View.VISIBLE, top.bindings.rlMenuVideoSize.getVisibility());

        activity.switchFunction(7);
        assertEquals(View.VISIBLE, top.bindings.llTimeLapseFps.getVisibility());
        assertEquals(View.VISIBLE, top.bindings.llTimeLapseSize.getVisibility());
        assertEquals(View.GONE, top.bindings.rlMenuFormat.getVisibility());

        activity.switchFunction(5);
        assertFalse(top.moreFeatureAdapter.items.contains(2));
        activity.switchFunction(4);
        // Mode 4 hides the flash and more buttons entirely.
        assertEquals(View.GONE, top.bindings.ivFlash.getVisibility());
        assertEquals(View.GONE, top.bindings.ivMore.getVisibility());
    }

    @Test
    public void gridButtonsAndStraightenDrawOverThePreview() {
        // Registered before the level is turned on, so the overlay has an accelerometer to listen
        // to.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        ShadowSensorManager sensors = shadowOf(activity.getSystemService(SensorManager.class));
        sensors.addSensor(accelerometer);
        int w = activity.gridOverlay.getWidth();
        int h = activity.gridOverlay.getHeight();
        assertEquals(activity.previewView.getHeight(), h);
        Bitmap none = drawn(activity.gridOverlay);
        // With no grid, the point one third across is fully transparent.
        assertEquals(0, none.getPixel(w / 3, h / 2));

        click(top.bindings.ivMore);
        // The first more-feature item opens the grid row; the second, tapped further down, turns
        // on the level line.
        click(top.bindings.rvMoreFeature.getChildAt(0));
        click(top.bindings.ivMenuGridG33);
        Bitmap thirds = drawn(activity.gridOverlay);
        assertTrue(Color.alpha(thirds.getPixel(w / 3, h / 2)) > 0);
        click(top.bindings.ivMenuGridGolden1);
        Bitmap golden = drawn(activity.gridOverlay);
        // The golden-section lines miss the one-third point but still change the drawing.
        assertEquals(0, golden.getPixel(w / 3, h / 2));
        assertFalse(golden.sameAs(none));

        click(top.bindings.ivMore);
        click(top.bindings.rvMoreFeature.getChildAt(1));
        Bitmap level = drawn(activity.gridOverlay);
        // The level line runs horizontally through h / 2, so a point two thirds across is painted.
        assertTrue(Color.alpha(level.getPixel(w * 2 / 3, h / 2)) > 0);
        assertTrue(sensors.hasListener(activity.gridOverlay, accelerometer));
        // Held on its side, the level line stands upright on the screen.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setTimestamp(1).setValues(new float[]{9.8f, 0, 0}).build());
        Bitmap tilted = drawn(activity.gridOverlay);
        // With gravity along x the line turns upright, so the point right of centre is cleared and
        // (w / 2, h / 2 + w / 6), below centre, is painted.
        assertEquals(0, tilted.getPixel(w * 2 / 3, h / 2));
        assertTrue(Color.alpha(tilted.getPixel(w / 2, h / 2 + w / 6)) > 0);
    }
}
