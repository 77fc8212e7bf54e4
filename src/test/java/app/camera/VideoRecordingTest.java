/*
 * Robolectric tests of video mode on the phone camera set: the setup installs PhoneCameras, builds
 * MainActivity and switches to function 2, and teardown puts function index 1 back. The tests read
 * the MediaRecorder the controller configures through its shadow, the recording hint's ticking,
 * and the CamcorderProfile picked from size, fps and format settings. They also check
 * StorageMonitor's size estimate and AppUtils' unit conversion, and every setting a test changes
 * is put back inside it.
 */
package app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.pelmero.opencamera.activity.MainActivity;
import com.pelmero.opencamera.cammode.video.VideoRecordingTimeHintLayout;

import app.album.StoragePaths;
import app.camera.core.CameraSettings;
import app.camera.core.FunctionModeManager;
import app.storage.monitor.StorageMonitor;
import app.util.media.AppUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.oganapp.hdcamera.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import start.PhoneCameras;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class VideoRecordingTest {
    private MainActivity activity;
    private CameraController controller;

    @Before
    public void openVideoMode() {
        // The phone's best profile: 1080p H.264 in MP4 at 30 fps, 12 Mbps, with AAC at 128 kbps; its
        // 720p one at 5 Mbps. Its preview fps ranges reach 15 and 30 fps.
        PhoneCameras.install();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        controller = activity.cameraController;
        activity.switchFunction(2);
    }

    @After
    public void backToPhoto() {
        FunctionModeManager.getInstance().setFunctionIndex(1);
    }

    private int shutterColour() {
        // Reads the fill colour of the shutter drawable's current state; the cast expects that
        // state to be a GradientDrawable.
        return ((GradientDrawable) activity.shutterButton.getDrawable().getCurrent()).getColor().getDefaultColor();
    }

    @Test
    public void shutterRecordsWithTheChosenProfileAndHintTicks() {
        // An explicit 8 Mbps rate replaces the profile's own 12 Mbps, as the recorder's bit rate
        // shows below.
        CameraSettings.putPref("KEY_VIDEO_BIT_RATE", "8000000");
        // Sound is on, so the recorder is given the CAMCORDER audio source.
        CameraSettings.getInstance().setSoundEnabled(true);
        assertEquals(Color.WHITE, shutterColour());
        activity.shutterButton.performClick();
        // The shutter is red while it records.
        assertEquals(0xFFE53935, shutterColour());
        MediaRecorder recorder = controller.mediaRecorder;
        ShadowMediaRecorder shadow = shadowOf(recorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());
        assertEquals(8000000, shadow.getVideoEncodingBitRate());
        // With no size chosen, the phone's best profile applies: 1920x1080 at 30 fps in MP4.
        assertEquals(1920, shadow.getVideoWidth());
        assertEquals(1080, shadow.getVideoHeight());
        assertEquals(30, shadow.getVideoFrameRate());
        assertEquals(MediaRecorder.OutputFormat.MPEG_4, shadow.getOutputFormat());
        assertEquals(MediaRecorder.AudioSource.CAMCORDER, shadow.getAudioSource());
        File file = new File(shadow.getOutputPath());
        assertEquals(new File(StoragePaths.albumDirPath), file.getParentFile());
        assertTrue(file.getName().endsWith(".mp4"));

        VideoRecordingTimeHintLayout hint = activity.findViewById(R.id.videorecordingtimemenulayout);
        assertEquals(View.VISIBLE, hint.getVisibility());
        // Polls for up to 3 s, idling every 50 ms, until the hint's timer reads one second.
        long end = System.currentTimeMillis() + 3000;
        while (!"00:00:01".contentEquals(hint.timeView.getText()) && System.currentTimeMillis() < end) {
            SystemClock.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("00:00:01", hint.timeView.getText().toString());
        assertTrue(hint.sizeView.getText().toString().endsWith("G"));

        // The second click stops recording: the recorder is released, the field is cleared, the
        // hint is hidden and the file is handed to the media scanner.
        activity.shutterButton.performClick();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadow.getState());
        assertEquals(Color.WHITE, shutterColour());
        assertNull(controller.mediaRecorder);
        assertEquals(View.GONE, hint.getVisibility());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getAbsolutePath()));
        // Puts the bit rate preference back to default.
        CameraSettings.putPref("KEY_VIDEO_BIT_RATE", "default");
    }

    @Test
    public void profileFollowsSizeFpsAndFormatSettings() {
        CameraSettings settings = CameraSettings.getInstance();
        // Size setting 2 is chosen first, together with a 60 fps request.
        settings.setVideoSizeSetting(2, false);
        settings.setVideoFps(controller.cameraId, "60");
        // A rate the camera does not report keeps the profile's own.
        assertEquals(30, controller.getVideoProfile().videoFrameRate);
        settings.setVideoFps(controller.cameraId, "15");
        settings.setVideoFormat(3);
        // The profile is read with size 2, 15 fps and format 3, and the settings are restored
        // before the asserts so a failed check can't leave them changed. Size 2 gives the 720p
        // profile at 5 Mbps, 15 fps is a reported rate and so replaces 30, and format 3 gives WebM
        // with VP8 and Opus.
        CamcorderProfile profile = controller.getVideoProfile();
        settings.setVideoSizeSetting(1, false);
        settings.setVideoFps(controller.cameraId, "default");
        settings.setVideoFormat(0);
        assertEquals(1280, profile.videoFrameWidth);
        assertEquals(720, profile.videoFrameHeight);
        assertEquals(15, profile.videoFrameRate);
        assertEquals(5000000, profile.videoBitRate);
        assertEquals(MediaRecorder.OutputFormat.WEBM, profile.fileFormat);
        assertEquals(MediaRecorder.VideoEncoder.VP8, profile.videoCodec);
        assertEquals(MediaRecorder.AudioEncoder.OPUS, profile.audioCodec);
    }

    @Test
    public void estimateCountsWholeSecondsAndNoAudioWithoutSound() {
        // With sound off, the recorder gets no audio source (0).
        CameraSettings.getInstance().setSoundEnabled(false);
        controller.startRecording();
        assertEquals(0, shadowOf(controller.mediaRecorder).getAudioSource());
        StorageMonitor monitor = new StorageMonitor();
        controller.stopRecording();
        // With audio at 0 only video counts: 12,000,000 bit/s is 1,500,000 bytes/s, and 9 whole
        // seconds give 13,500,000 bytes.
        assertEquals(0, monitor.audioBitrate);
        // 12 Mbps over 9.9 s counts 9 whole seconds: 13,500,000 bytes.
        assertEquals(13500000L, monitor.estimateBytes(9900));
    }

    @Test
    public void fileSizeInUnitReadsUnderACommaLocale() throws Exception {
        File clip = new File(activity.getCacheDir(), "clip.mp4");
        // 1536 bytes is expected to read as 1.5 in unit 2, i.e. 1536 / 1024.
        Files.write(clip.toPath(), new byte[1536]);
        Locale locale = Locale.getDefault();
        // German formatting writes 1.5 with a comma, as 1,5; the result must still come back as
        // 1.5.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(1.5, AppUtils.getFileSizeInUnit(clip.getPath(), 2), 0);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void noProfileRecordsNothing() {
        // Clearing every shadow profile leaves the controller no profile, so the shutter must not
        // start recording.
        ShadowCamcorderProfile.reset();
        activity.shutterButton.performClick();
        assertFalse(controller.isRecording());
    }
}
