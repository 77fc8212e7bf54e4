/*
 * Drives the panorama sweep with synthetic gyroscope events. The setup registers a shadow
 * gyroscope, selects function 4 before the activity is built, and picks up the panorama layout and
 * its indicator. turn then feeds events 20 ms apart with the given x and y rates, and each test
 * reads the indicator's fields and the shared CameraEngine after a known number of events. leave
 * stops the engine, waits out stitching and returns to function 1, because the engine and the
 * function index outlive a single test.
 */
package app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;

import com.pelmero.opencamera.CameraApplication;
import com.pelmero.opencamera.activity.MainActivity;
import com.pelmero.opencamera.cammode.pano.PanoramaIndicatorView;
import com.pelmero.opencamera.cammode.pano.PanoramaLayout;

import app.camera.core.FunctionModeManager;
import app.camera.core.mode.panorama.PanoramaTracker;
import app.mode.engine.CameraEngine;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** The shutter in panorama mode starts a sweep that the gyroscope drives and that stops by itself. */
@RunWith(RobolectricTestRunner.class)
public class PanoramaTest {
    /**
     * Sensor timestamps are in nanoseconds, so 20,000,000 ns is one 20 ms step.
     */
    private static final long STEP_NS = 20_000_000L;
    /** Turning at this rate moves the sweep by 1 % per 20 ms event. */
    private static final float PERCENT_RATE = PanoramaTracker.sweepRadians * 0.01f / 0.02f;

    private ShadowSensorManager sensors;
    private Sensor gyroscope;
    private MainActivity activity;
    private PanoramaLayout panorama;
    private PanoramaIndicatorView indicator;
    private final CameraEngine engine = CameraEngine.getInstance();
    /**
     * JUnit makes a new instance per test, so this starts at 0 each time and grows by STEP_NS per
     * event.
     */
    private long timestamp;

    @Before
    public void openPanoramaMode() {
        sensors = shadowOf((SensorManager) CameraApplication.context.getSystemService(Context.SENSOR_SERVICE));
        // The gyroscope is added to the sensor manager before the activity is built.
        gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        sensors.addSensor(gyroscope);
        // Function 4 is chosen before the activity is built, so the activity opens in panorama
        // mode, as the first test asserts.
        FunctionModeManager.getInstance().setFunctionIndex(4);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        panorama = activity.findViewById(org.oganapp.hdcamera.R.id.panoramamenulayout);
        indicator = panorama.views.indicatorView;
    }

    @After
    public void leave() {
        // Ends any sweep still running, then waits for stitching so the next test starts with an
        // inactive engine.
        engine.stop(true);
        waitForStitching();
        FunctionModeManager.getInstance().setFunctionIndex(1);
    }

    /**
     * Sends events whose first two values are rateX and rateY and whose third is 0. Each event
     * advances the timestamp by 20 ms, so one event at PERCENT_RATE is 1 % of the sweep.
     */
    private void turn(float rateX, float rateY, int events) {
        for (int i = 0; i < events; i++) {
            timestamp += STEP_NS;
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(gyroscope)
                    .setTimestamp(timestamp).setValues(new float[]{rateX, rateY, 0}).build());
        }
    }

    private void waitForStitching() {
        // Waits up to 200 × 20 ms = 4 s for engine.active to drop, idling the main looper so that
        // results posted by stitching are delivered.
        for (int i = 0; i < 200 && engine.active; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void sweepFollowsTheGyroscopeAndStitchesAtTheEnd() {
        assertEquals(4, FunctionModeManager.currentFunction);
        assertEquals(View.VISIBLE, panorama.getVisibility());
        float restX = indicator.views.captureH.getX();

        activity.shutterButton.performClick();
        assertTrue(engine.isCapturing());
        assertTrue(sensors.hasListener(indicator.tracker.listener, gyroscope));
        assertEquals(View.INVISIBLE, panorama.views.contentLayout.getVisibility());

        // A turn to the left fixes the direction: the thumbnail moves and the right arrow goes.
        turn(0, PERCENT_RATE, 10);
        // Ten 1 % events put progress at about 10 %, above the 5 % checked.
        assertTrue(indicator.shiftStarted && indicator.leftShifting);
        assertTrue(indicator.views.captureH.getX() != restX);
        assertEquals(View.INVISIBLE, indicator.views.arrowRight.getVisibility());
        assertTrue(indicator.views.progressView.progress > 0.05f);

        // A tilt shows one up/down hint; tilting back clears it.
        turn(1f, PERCENT_RATE, 3);
        assertTrue(indicator.views.hintTop.getVisibility() == View.VISIBLE
                || indicator.views.hintBottom.getVisibility() == View.VISIBLE);
        // The y rate stays at PERCENT_RATE during both tilts, so these six events also advance the
        // sweep.
        turn(-1f, PERCENT_RATE, 3);
        assertEquals(View.INVISIBLE, indicator.views.hintTop.getVisibility());
        assertEquals(View.INVISIBLE, indicator.views.hintBottom.getVisibility());

        // Half the screen within 50 events is too fast: the tip shows for a second.
        turn(0, PERCENT_RATE, 40);
        // By now 10 + 3 + 3 + 40 = 56 events have moved the sweep about 56 %.
        assertEquals(View.VISIBLE, indicator.views.fastTips.getVisibility());
        // idleFor advances the looper's clock by 1.1 s, past the tip's one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(View.INVISIBLE, indicator.views.fastTips.getVisibility());
        assertTrue(engine.isCapturing());

        // At 98 % the sweep stops by itself and the stitching dialog shows, then goes.
        turn(0, PERCENT_RATE, 45);
        // 56 + 45 = 101 events pass 98 %, so the sweep ended during this batch.
        assertFalse(engine.isCapturing());
        // Without a sensor argument this checks that the listener is registered on no sensor at
        // all.
        assertFalse(sensors.hasListener(indicator.tracker.listener));
        assertTrue(panorama.progressDialog.isShowing());
        assertEquals(View.VISIBLE, panorama.views.contentLayout.getVisibility());
        waitForStitching();
        assertFalse(engine.active);
        assertFalse(panorama.progressDialog.isShowing());
    }

    @Test
    public void turningBackStopsTheSweep() {
        activity.shutterButton.performClick();
        // Turning the other way for 30 events fixes no left shift and keeps the sweep capturing.
        turn(0, -PERCENT_RATE, 30);
        assertFalse(indicator.leftShifting);
        assertTrue(engine.isCapturing());
        // Turning left again: three events keep it capturing, and ten more end it.
        turn(0, PERCENT_RATE, 3);
        assertTrue(engine.isCapturing());
        turn(0, PERCENT_RATE, 10);
        assertFalse(engine.isCapturing());
    }

    @Test
    public void twoIdleMinutesStopTheSweep() {
        activity.shutterButton.performClick();
        // Two still events come first, before the idle clock is shifted.
        turn(0, 0, 2);
        // The idle clock is the wall clock: move the last change back instead of waiting.
        indicator.lastChangeTime -= 110_000;
        // 110 s of idle is still under the limit, so capture goes on.
        turn(0, 0, 1);
        assertTrue(engine.isCapturing());
        // Another 11 s makes 121 s, past two minutes, so the next event ends the sweep and
        // stitching starts.
        indicator.lastChangeTime -= 11_000;
        turn(0, 0, 1);
        assertFalse(engine.isCapturing());
        assertTrue(panorama.progressDialog.isShowing());
    }

    @Test
    public void shutterEndsTheRunningSweep() {
        activity.shutterButton.performClick();
        turn(0, PERCENT_RATE, 5);
        // A second shutter click during the sweep ends it at once and shows the stitching dialog.
        activity.shutterButton.performClick();
        assertFalse(engine.isCapturing());
        assertTrue(panorama.progressDialog.isShowing());
    }
}
