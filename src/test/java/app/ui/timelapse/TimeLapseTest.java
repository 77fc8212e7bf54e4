/*
 * Drives time-lapse mode through a Robolectric MainActivity: it checks the interval and total-time
 * lists, records through the shutter with the test feeding preview frames by hand, and checks
 * ShutterOptions' arithmetic and FrameRenderer's handling of an interrupt. Each test starts with
 * the function index set before the activity is built, and @After writes the stored settings back,
 * because CameraSettings and the recorder are singletons shared by all tests in the process.
 * recordTwoFrames sets a tiny interval and total so a recording ends by itself, and the save tests
 * then poll the main looper until the UI and cache settle.
 */
package app.ui.timelapse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.SurfaceHolder;

import com.pelmero.opencamera.CameraApplication;
import com.pelmero.opencamera.activity.MainActivity;
import com.pelmero.opencamera.cammode.timelapse.TimeLapsLayout;

import app.camera.CameraController;
import app.camera.core.CameraSettings;
import app.camera.core.FunctionModeManager;
import videokit.export.ExportConfig;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/** Time-lapse mode's lists, the recording from the shutter to the saved video, and ShutterOptions' rules. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class TimeLapseTest {
    /**
     * Built fresh for each test, after the function index has been set, so the activity opens in
     * that mode.
     */
    private MainActivity activity;

    @Before
    public void openTimeLapseMode() {
        // The index must be set before the activity is built, because the activity reads it while
        // it is created.
        FunctionModeManager.getInstance().setFunctionIndex(7);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void restoreSettings() {
        FunctionModeManager.getInstance().setFunctionIndex(1);
        // The values are written straight into the preference store, as recordTwoFrames does, so a
        // later test sees the usual interval and total time again.
        CameraSettings.preferences.mmkv.putFloat("KEY_TIME_LAPSE_INTERVAL", 1.0f);
        CameraSettings.preferences.mmkv.putInt("KEY_TIME_LAPSE_TOTAL_TIME", 600);
        CameraSettings.getInstance().setTimeLapseSize(1, false);
    }

    /**
     * Polls for up to 15 s of wall time, running the main looper's pending work between 20 ms
     * sleeps. A timeout does not fail here: the caller's assertions catch it. The last idle runs
     * whatever was posted just as the condition became true.
     */
    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsStoreTheirChoices() {
        // The layout is only shown while the activity is in the mode set in @Before.
        TimeLapsLayout layout = activity.timeLapseLayout;
        assertTrue(layout.isShown());
        // Entry 5 of the interval options is the one the assertions below expect to be 10 s.
        layout.intervalAdapter.select(ShutterOptions.getIntervalOptions().get(5));
        layout.totalTimeAdapter.select(1200);
        assertEquals(10f, CameraSettings.getInstance().getTimeLapseInterval(), 0f);
        assertEquals(1200, CameraSettings.getInstance().getTimeLapseTotalTime());
        // The labels show 10 as "10s" and 1200 s as "20min".
        assertEquals("10s", layout.controls.modeItemOne.views.boldThree.getText().toString());
        assertEquals("20min", layout.controls.modeItemTwo.views.boldThree.getText().toString());
        // 1200 s at one frame per 10 s gives 120 frames, 5 s of video at 24 fps.
        assertEquals("5.0s", layout.lengthView.getText().toString());
    }

    /** Records from the shutter until the recorder stops by itself after 2 frames and is idle. */
    private VideoRecorder recordTwoFrames() {
        // Waits until the controller's surface is ready, because the camera preview cannot start
        // without it.
        CameraController controller = activity.cameraController;
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(activity.previewView).getFakeSurfaceHolder();
        // Calls surfaceCreated on every registered callback, as the system does when the preview
        // surface appears, because the fake holder does not do this itself.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        waitFor(() -> controller.surfaceReady);
        // One second at one frame per half second: the recording stops by itself after 2 frames.
        CameraSettings.preferences.mmkv.putFloat("KEY_TIME_LAPSE_INTERVAL", 0.5f);
        CameraSettings.preferences.mmkv.putInt("KEY_TIME_LAPSE_TOTAL_TIME", 1);
        // Writing the keys directly leaves the setters out; the @After method restores all three
        // values.
        CameraSettings.getInstance().setTimeLapseSize(3, false);
        VideoRecorder recorder = VideoRecorder.getInstance();
        activity.shutterButton.performClick();
        // The count view appears only once recording has started, which is why the wait is on it.
        waitFor(() -> activity.recordCountView.isShown());
        assertTrue(recorder.isRecording());

        // The test is the camera: each segment's one-shot request gets one NV21 preview frame.
        Camera camera = controller.camera.camera;
        // NV21 takes 12 bits per pixel: a full-size Y plane plus interleaved V and U at quarter
        // size, so 640x480 needs 640*480*3/2 = 460800 bytes.
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        long end = System.currentTimeMillis() + 20000;
        // Runs for up to 20 s until the recorder is idle. Clearing the callback after each
        // delivery makes it act as a one-shot, so the next frame reaches the recorder only once it
        // asks for one again.
        while (!recorder.isIdle() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(camera).invokePreviewCallback(frame);
            camera.setOneShotPreviewCallback(null);
            SystemClock.sleep(50);
        }
        return recorder;
    }

    @Test
    public void shutterRecordsCameraFramesAndStopsAtTotalOverInterval() {
        VideoRecorder recorder = recordTwoFrames();
        File cache = activity.getExternalCacheDir();
        // Counts .mp4 files in the external cache. The encoder's temporary file lives there until
        // the video is published.
        BooleanSupplier tempGone = () -> cache.listFiles((dir, name) -> name.endsWith(".mp4")).length == 0;
        // Waits for two things: the count view to hide when the recording ends, and the temporary
        // file to be removed once the save is done.
        waitFor(() -> !activity.recordCountView.isShown() && tempGone.getAsBoolean());

        assertTrue(recorder.isIdle());
        assertEquals(2, recorder.getFrameCount());
        assertEquals("2", activity.recordCountView.getText().toString());
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(CameraApplication.context.getContentResolver()).getInsertStatements();
        // The last insert is the one the save made for the finished video.
        ContentValues row = inserts.get(inserts.size() - 1).getContentValues();
        assertEquals("DCIM/HD Camera", row.getAsString("relative_path"));
        assertTrue(row.getAsString("_display_name").matches("HDCamera_\\d+\\.mp4"));
        // The temporary file the encoder wrote is gone once the video is published.
        assertTrue(tempGone.getAsBoolean());
    }

    /**
     * A save whose output stream fails must show the failure toast, delete the row it inserted and
     * keep the encoded file in the cache.
     */
    @Test
    public void videoTheAlbumCannotTakeIsKeptAndReported() {
        // The album row the save inserts takes no bytes: the storage is full.
        Uri row = Uri.parse(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/1");
        // The shadow resolver hands this stream to anything that writes to the URI the save's
        // insert is expected to get, so the first byte written throws.
        shadowOf(CameraApplication.context.getContentResolver()).registerOutputStream(row, new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                throw new IOException("No space left on device");
            }
        });
        recordTwoFrames();
        String failed = activity.getString(org.oganapp.hdcamera.R.string.toast_failed);
        waitFor(() -> !activity.recordCountView.isShown() && failed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        // Only that row is deleted, so an album entry with no content is not left behind.
        assertEquals(List.of(row), shadowOf(CameraApplication.context.getContentResolver()).getDeletedUris());
        // The temporary .mp4 stays in the cache, so the recording is not lost.
        assertEquals(1, activity.getExternalCacheDir().listFiles((dir, name) -> name.endsWith(".mp4")).length);
    }

    @Test
    public void shutterOptionsRules() {
        // Frames are total over interval; unlimited (-1) stays -1.
        assertEquals(600, ShutterOptions.frameCount(300, 0.5f));
        assertEquals(-1, ShutterOptions.frameCount(-1, 2f));
        CameraSettings.getInstance().setTimeLapseFps(30);
        // 600 frames at the 30 fps set just above make 600 / 30 = 20 s of video. The fps is set
        // back to 24 right afterwards, so the other tests see their usual value.
        assertEquals(20f, ShutterOptions.videoSeconds(300, 0.5f), 0f);
        assertEquals(-1f, ShutterOptions.videoSeconds(-1, 0.5f), 0f);
        CameraSettings.getInstance().setTimeLapseFps(24);
        List<Integer> limits = ShutterOptions.getTimeLimits();
        assertEquals(300, (int) limits.get(0));
        assertEquals(-1, (int) limits.get(limits.size() - 1));
        // Stored floats match their option within the float tolerance.
        assertEquals("3s", ShutterOptions.findByValue(ShutterOptions.getIntervalOptions(), 3.0000001f).label);
        // 4 is not an interval option, so the lookup returns null rather than a nearby entry.
        assertNull(ShutterOptions.findByValue(ShutterOptions.getIntervalOptions(), 4f));
    }

    @Test
    public void interruptedWaitCountsNoFrame() {
        // The recorder is put into a recording state, so draw does not return early before it
        // reaches its wait.
        VideoRecorder.getInstance().setState(1);
        FrameRenderer renderer = new FrameRenderer(0, false);
        // With the interrupt flag already set, the first blocking wait inside draw is interrupted
        // straight away.
        Thread.currentThread().interrupt();
        renderer.draw(ExportConfig.Factory.create(16, 16, "unused", false, "", "", 1000000L, 24, false), null, 0L);
        // The state is set back before the assertions, so a failed assertion cannot leave the
        // shared recorder in a recording state.
        VideoRecorder.getInstance().setState(-1);
        // The flag is no longer set after draw. Thread.interrupted would clear a leftover flag
        // anyway, so the test thread does not pass it on to later tests.
        assertFalse(Thread.interrupted());
        assertEquals(0, renderer.frameIndex);
    }
}
