/*
 * Shared setup and input helpers for the pro mode tests. phone() installs the PhoneCameras fake
 * before each test. open() must come first in a test: it resets the static pro settings of modes 3
 * and 11, builds MainActivity in the requested mode, patches the camera's zoom and white balance
 * parameters and builds the pro panel again. It also sets main, which camera(), param(),
 * switchTo(), recordShots() and shoot() all read. The touch helpers send synthetic MotionEvent
 * sequences, then idle the main looper so posted work runs before assertions.
 */
package com.pelmero.opencamera.cammode.promode;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.pelmero.opencamera.activity.MainActivity;

import app.camera.core.CameraSettings;
import app.camera.core.FunctionModeManager;
import app.album.StoragePaths;
import app.device.CameraInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import start.PhoneCameras;

/** Opens the camera screen in a mode on a phone (PhoneCameras) whose camera zooms, and drives its controls. */
public abstract class ProModeTestBase {
    /**
     * Set by open(); null until it runs.
     */
    public MainActivity main;

    @Before
    public void phone() {
        PhoneCameras.install();
    }

    /** Static stores outlive a test: every mode starts from automatic values. */
    public MainActivity open(int function) {
        // Each mode is made current in turn before its values are reset, so the resets land in
        // that mode's stored values, as valuesAreStoredPerModeAndRestored relies on.
        for (int mode : new int[]{3, 11}) {
            FunctionModeManager.getInstance().setFunctionIndex(mode);
            CameraSettings settings = CameraSettings.getInstance();
            settings.setProExposureCompensation(0);
            settings.setProIso("auto");
            settings.setProWhiteBalance("auto");
            settings.setProFocusType("focus_mode_auto");
            settings.setPhotoMode(0);
        }
        // The requested mode is set last, so the activity opens in it.
        FunctionModeManager.getInstance().setFunctionIndex(function);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Camera.Parameters p = camera().getParameters();
        p.set("zoom-supported", "true");
        p.set("max-zoom", "3");
        p.set("zoom-ratios", "100,150,200,400");
        p.set("zoom", "0");
        // Only auto and daylight white balances are listed.
        p.set("whitebalance-values", "auto,daylight");
        camera().setParameters(p);
        // Called after setParameters, so the pro panel is built from the patched zoom and white
        // balance lists.
        main.setupProMode();
        return main;
    }

    /** The mode tabs' switch (a tap or a swipe selects the tab). */
    public void switchTo(int function) {
        // After selecting, the looper is idled so the posted mode change has been applied when the
        // test reads the camera.
        main.homeTabAdapter.setSelected(function, true);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    public Camera camera() {
        return main.cameraController.camera.camera;
    }

    public String param(String key) {
        // Parameters are fetched afresh on each call, so the result reflects the latest
        // setParameters.
        return camera().getParameters().get(key);
    }

    /** The camera, from now on, notes its parameters' keys (values joined by a space) at each picture it takes. */
    public List<String> recordShots(String... keys) {
        List<String> shots = new ArrayList<>();
        // A CameraInfo subclass for the same camera id replaces the controller's. Each takePicture
        // reads the listed keys before passing the call on, so each entry holds the values in
        // force for that shot. The returned list fills as pictures are taken.
        main.cameraController.camera = new CameraInfo(main.cameraController.cameraId) {
            @Override
            public void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback jpeg) {
                StringBuilder values = new StringBuilder();
                // For example, the keys focus-mode and focus-distance give one entry such as
                // "manual 1.5", which callers split on the space.
                for (String key : keys) values.append(values.length() > 0 ? " " : "").append(camera.getParameters().get(key));
                shots.add(values.toString());
                super.takePicture(shutter, jpeg);
            }
        };
        return shots;
    }

    public static int photos() {
        // listFiles() returns null when the album directory doesn't exist, and that counts as 0
        // photos.
        File[] files = new File(StoragePaths.albumDirPath).listFiles();
        return files == null ? 0 : files.length;
    }

    /** Presses the shutter and waits until its pictures are saved. */
    public void shoot() throws InterruptedException {
        main.shutterButton.performClick();
        // Polls at most 400 times with 20 ms sleeps, about 8 s, while the controller reports
        // capturing. The final idle runs whatever was posted as the capture ended.
        for (int i = 0; i < 400 && main.cameraController.capturing; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(View view) {
        view.performClick();
        // The debouncing click listener takes the next click once the main looper has run.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags a ruler by a number of ticks to the left (a higher value). */
    public static void drag(RuleView ruler, int ticks) {
        long t = SystemClock.uptimeMillis();
        float x = ruler.getWidth() / 2f + 1000;
        // The finger ends ticks × unitSpacing px to the left of where it starts; with 100 ticks
        // and a spacing of 10 px that is 1000 px.
        float to = x - ticks * ruler.unitSpacing;
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, to, 10, 0));
        // Resting before the release leaves no fling.
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, to, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 510, MotionEvent.ACTION_UP, to, 10, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The part of the 300-degree sweep that turn() gives: 60 degrees. */
    public static final double TURN = 60 / 300.0;

    /**
     * A finger on the activity's window at the dial's on-screen middle turns it 60 degrees
     * clockwise, from 30 degrees left of its top to 30 degrees right.
     */
    public static void turn(RotateSeekBar dial) {
        int[] at = new int[2];
        dial.getLocationInWindow(at);
        float y = dial.getHeight() / 2f;
        // dx is the horizontal offset that puts the finger 30 degrees off vertical at height y.
        // With centerY - y = 100, dx = 100 × tan 30° ≈ 57.7.
        float dx = (float) ((dial.centerY - y) * Math.tan(Math.toRadians(30)));
        Activity activity = (Activity) dial.getContext();
        long t = SystemClock.uptimeMillis();
        // The coordinates are the dial's window location plus its local center, and the events are
        // sent through the activity so they reach the dial through the view tree.
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + dial.centerX - dx, at[1] + y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, at[0] + dial.centerX + dx, at[1] + y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, at[0] + dial.centerX + dx, at[1] + y, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
