/*
 * Process-wide singleton holding the preview and panorama sweep state. The nested holder class
 * creates it on the first getInstance call. The shutter drives the sweep: onShutter starts a sweep
 * when idle and a PanoramaLayout is attached, or stops one while recording. stop hands the
 * sensor's CaptureTask to the executor, and the task calls onStitched to clear the state.
 * capturing covers only recording, while active covers recording plus stitching, so no new sweep
 * begins until stitching ends.
 */
package app.mode.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import com.pelmero.opencamera.CameraApplication;
import com.pelmero.opencamera.cammode.pano.PanoramaLayout;

import app.util.ThreadPool;
import panorama.motion.CaptureTask;
import panorama.motion.PanoramaSensor;

/**
 * The preview engine's shared state: the surface size, the panorama sweep (sensor, mode, the
 * preview-size frame sink) and whether a capture is running.
 */
public class CameraEngine {
    /**
     * False until configure runs, then true only if a gyroscope sensor is present.
     */
    public static boolean isPanoramaSupported = false;
    /**
     * Set to 1 by start while recording and back to 0 by stop.
     */
    public static int panoramaMode = 0;

    public final PanoramaSensor panoramaSensor = new PanoramaSensor();
    public int previewWidth;
    public int previewHeight;
    public FrameSink frameSink;
    public int surfaceWidth;
    public int surfaceHeight;
    public boolean capturing;

    public static class InstanceHolder {
        public static final CameraEngine instance = new CameraEngine();
    }

    public static CameraEngine getInstance() {
        return InstanceHolder.instance;
    }

    public void onSurfaceChanged(Context context, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
    }

    public boolean isCapturing() {
        return capturing;
    }

    public interface FrameSink {
        void onFrame(Bitmap frame);
    }

    // ---- Panorama sweep (started and ended by the shutter, drawn by PanoramaLayout) ----
    public boolean reversed;
    public PanoramaLayout layoutHost;
    /** From the sweep's start until its stitching ends. */
    public boolean active;

    /**
     * The screen size the mosaic's frames are measured in (ratio is width / height); mode 4 is
     * offered only on a device with a gyroscope, which the sweep follows.
     */
    public void configure(int width, int height, float ratio) {
        panoramaSensor.frameWidth = width;
        panoramaSensor.frameHeight = height;
        // Uses the application-wide context, not one passed in by the caller.
        SensorManager sensorManager = (SensorManager) CameraApplication.context.getSystemService(Context.SENSOR_SERVICE);
        isPanoramaSupported = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null;
    }

    /** The shutter in panorama mode: ends the running sweep, else starts one. */
    public void onShutter() {
        // A press while stitching finds active set but capturing clear, so it does nothing.
        if (capturing) {
            stop(false);
        } else if (!active && layoutHost != null) {
            start();
        }
    }

    public void start() {
        // Each sweep resets the sensor and gets a fresh CaptureTask bound to its mosaic, with
        // onStitched as the completion callback.
        panoramaSensor.reset();
        panoramaSensor.captureTask = new CaptureTask(panoramaSensor.mosaic, this::onStitched);
        // If the indicator cannot start its sensor, no flag changes and the sweep does not begin.
        if (!layoutHost.views.indicatorView.startSensor()) return;
        active = true;
        capturing = true;
        panoramaMode = 1;
        panoramaSensor.enabled = true;
        layoutHost.views.contentLayout.setVisibility(View.INVISIBLE);
    }

    /** Ends the sweep; unless cancelled, its frames are stitched behind the progress dialog. */
    public void stop(boolean cancel) {
        // Returns at once when not recording, so repeated or stray calls have no effect.
        if (!capturing) return;
        capturing = false;
        panoramaSensor.enabled = false;
        panoramaMode = 0;
        layoutHost.stopCapture();
        if (cancel) {
            // A cancelled sweep clears active right away and never runs the task, so onStitched is
            // not called for it.
            active = false;
            return;
        }
        layoutHost.showProgress(true);
        // The task runs on the executor thread and calls onStitched from there when it finishes.
        ThreadPool.executor.execute(panoramaSensor.captureTask);
    }

    /** Runs on the stitching thread once it is done or cancelled. */
    public void onStitched() {
        // The reset goes through ThreadPool.postDelayed with zero delay instead of running on the
        // stitching thread. active stays true until then, so onShutter cannot start a sweep while
        // the dialog is visible.
        ThreadPool.postDelayed(() -> {
            active = false;
            layoutHost.showProgress(false);
        }, 0);
    }
}
