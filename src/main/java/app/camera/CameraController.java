/*
 * Drives a Camera1 device for the camera screen. openCamera opens cameraId and sets its
 * orientation and capture sizes. It starts the preview only once the preview surface is ready;
 * onSurfaceReady covers the opposite order. A press on the shutter goes from onShutter through
 * takePicture to a chain of takeShot calls. Each shot is saved on ThreadPool's executor before the
 * next one is posted back to the main thread. Recording unlocks the camera for a MediaRecorder and
 * relocks it on stop, and closeCamera stops any recording before it releases the device. Pro
 * controls write both to the camera and to CameraSettings, so applyDefaults can restore those
 * values on a reopened camera.
 */
package app.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import com.pelmero.opencamera.activity.MainActivity;

import androidx.exifinterface.media.ExifInterface;

import app.album.StoragePaths;
import app.callback.UiConstants;
import app.camera.core.CameraSettings;
import app.camera.core.RatePromptStore;
import app.countdown.CountdownController;
import app.device.CameraInfo;
import app.controller.BitrateInfo;
import app.ui.options.TimerState;
import app.ui.timelapse.BitmapPool;
import app.util.ThreadPool;
import app.util.media.AppUtils;
import app.util.media.WatermarkGenerator;
import camera.preview.PreviewTarget;

import app.core.AppContext;
import app.camera.core.FunctionModeManager;
import app.mode.engine.CameraEngine;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.IntConsumer;

/**
 * The camera screen's controller: opens the device, starts its preview on the preview surface,
 * maps taps to focus areas, drives exposure from the handle drag and takes and saves pictures.
 */
@SuppressWarnings("deprecation")
public class CameraController {

    /**
     * openCamera runs from start to end in one call, so OPENING is only seen inside it. Its guard
     * treats OPENING like OPENED and refuses a second open.
     */
    public enum CameraOpenState {
        CAMERAOPENSTATE_CLOSED, CAMERAOPENSTATE_OPENING, CAMERAOPENSTATE_OPENED
    }

    public final AppInterface appInterface;
    public PreviewTarget previewTarget;
    public CameraInfo camera;
    public int cameraId;
    public CameraOpenState cameraOpenState = CameraOpenState.CAMERAOPENSTATE_CLOSED;
    /**
     * Stays 0x0 until a camera opens. While either side is 0, measure keeps the height from the
     * spec.
     */
    public CameraInfo.SizeEntry previewSize = new CameraInfo.SizeEntry(0, 0, null, false);
    public int displayOrientation;
    /**
     * Set by the preview's surface callbacks. openCamera starts the preview only while this is
     * true.
     */
    public boolean surfaceReady;
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleGestureDetector;
    public boolean touchEnabled = true;
    public boolean multiTouch;
    public float downX;
    public float downY;
    public int uiState;
    public boolean exposureDragging;
    public long exposureDragStartTime;
    public long exposureDragEndTime;
    public float exposureOffset;
    /**
     * True from the first shot of a series until the last shot's save finishes. While it is set,
     * new series are refused and the shutter only cancels the countdown.
     */
    public boolean capturing;
    public boolean focusLocked;
    public boolean hasFocusArea;
    public float focusX;
    public float focusY;
    public long focusTime;
    public boolean focusSuccess;
    public final Matrix cameraToPreviewMatrix = new Matrix();
    public final Matrix previewToCameraMatrix = new Matrix();
    public boolean hdrEnabled;
    public File lastPhoto;

    public CameraController(MainActivity activity) {
        this.appInterface = new AppInterface(activity);
        gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener());
        scaleGestureDetector = new ScaleGestureDetector(activity, new ScaleGestureDetector.SimpleOnScaleGestureListener());
    }

    /**
     * The preview keeps the camera's aspect ratio (its landscape size shown in portrait) across
     * the given width.
     */
    public void measure(int[] out, int widthSpec, int heightSpec) {
        int width = View.MeasureSpec.getSize(widthSpec);
        int height = View.MeasureSpec.getSize(heightSpec);
        if (previewSize.width > 0 && previewSize.height > 0 && width > 0) {
            int longSide = Math.max(previewSize.width, previewSize.height);
            int shortSide = Math.min(previewSize.width, previewSize.height);
            // Example: a 1920x1080 preview and a width of 1080 give a height of 1080*1920/1080 =
            // 1920. The multiplication is done in long, so large sizes cannot overflow int.
            height = (int) ((long) width * longSide / shortSide);
        }
        // Both results are EXACTLY, so the view takes this size whatever modes the parent passed.
        out[0] = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        out[1] = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
    }

    public int getCameraId() {
        return cameraId;
    }

    public CameraInfo.SizeEntry getPreviewSize() {
        return previewSize;
    }

    public boolean isHdrEnabled() {
        return hdrEnabled;
    }

    public void openCamera() {
        // Any state other than CLOSED returns here, so a repeated call never opens the device
        // twice.
        if (cameraOpenState != CameraOpenState.CAMERAOPENSTATE_CLOSED) return;
        cameraOpenState = CameraOpenState.CAMERAOPENSTATE_OPENING;
        try {
            camera = new CameraInfo(cameraId);
        } catch (RuntimeException e) {
            e.printStackTrace();
            camera = null;
            // Falling back to CLOSED lets a later openCamera or onSurfaceReady try again.
            cameraOpenState = CameraOpenState.CAMERAOPENSTATE_CLOSED;
            return;
        }
        displayOrientation = getDisplayOrientation();
        camera.setDisplayOrientation(displayOrientation);
        // Runs before previewSize is read, because applyCaptureSettings can change the camera's
        // preview size.
        applyCaptureSettings();
        previewSize = camera.getPreviewSize();
        cameraOpenState = CameraOpenState.CAMERAOPENSTATE_OPENED;
        // measure reads previewSize, so the preview and the grid overlay are laid out again with
        // the new size. This is posted to the main looper.
        if (previewTarget != null) uiHandler.post(() -> {
            previewTarget.getView().requestLayout();
            appInterface.activity.gridOverlay.requestLayout(); // measured as the preview is
        });
        if (surfaceReady) startPreview();
    }

    /**
     * Gives the opened camera the largest preview and picture sizes of the chosen photo ratio (it
     * keeps its own without one of that ratio) and the image quality setting as its JPEG quality.
     */
    public void applyCaptureSettings() {
        CameraSettings settings = CameraSettings.getInstance();
        // The photo size mode is stored separately for each facing. It indexes both the activity's
        // preview size lists and CameraSettings.getAspectRatio.
        int mode = settings.getPhotoSizeMode(camera.isFrontFacing());
        Camera.Parameters params = camera.camera.getParameters();
        List<CameraInfo.SizeEntry> previews = appInterface.activity.getCurrentPreviewSizes().get(mode);
        if (previews != null && !previews.isEmpty()) {
            // With no list for this mode, or an empty one, the camera keeps its current preview
            // size.
            CameraInfo.SizeEntry size = Collections.min(previews, new CameraInfo.SizeComparator());
            params.setPreviewSize(size.width, size.height);
        }
        Camera.Size picture = null;
        for (Camera.Size size : params.getSupportedPictureSizes()) {
            // Uses long side over short side, so the camera's landscape sizes compare the same as
            // portrait ones. Example: if the ratio for the mode is 4/3, then 4000x3000 gives 1.333
            // and matches, while 1920x1080 gives 1.778 and is skipped.
            float ratio = (float) Math.max(size.width, size.height) / Math.min(size.width, size.height);
            if (Math.abs(ratio - CameraSettings.getAspectRatio(mode)) < 0.05f
                    && (picture == null || size.width * size.height > picture.width * picture.height)) picture = size;
        }
        if (picture != null) params.setPictureSize(picture.width, picture.height);
        params.setJpegQuality(settings.getImageQuality());
        camera.camera.setParameters(params);
    }

    public void closeCamera() {
        // Must come before the release. stopRecording relocks the camera, and it can only do that
        // while camera is still set.
        stopRecording();
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        // Clears a series that was cut off. takeShot stops its chain once camera is null, so the
        // flag would otherwise stay set.
        capturing = false;
        cameraOpenState = CameraOpenState.CAMERAOPENSTATE_CLOSED;
    }

    public void reopenCamera() {
        // Closing first sets the state to CLOSED, so the guard in openCamera lets the new open
        // through.
        closeCamera();
        openCamera();
    }

    public void startPreview() {
        if (camera == null || previewTarget == null) return;
        previewTarget.setPreviewDisplay(camera);
        camera.startPreview();
        // Starts a focus pass as soon as frames are flowing.
        tryAutoFocus(true, false);
    }

    /** Called by the preview once its textures exist. */
    public void onSurfaceReady() {
        surfaceReady = true;
        // When there is no camera yet, openCamera sees surfaceReady already true and starts the
        // preview itself.
        if (camera == null) {
            openCamera();
        } else {
            startPreview();
        }
    }

    public void updateSurface(boolean ready, SurfaceHolder holder) {
        surfaceReady = ready;
        // When the surface comes back, the preview is not restarted here. onSurfaceReady does
        // that.
        if (!ready && camera != null) camera.stopPreview();
    }

    public int getDisplayOrientation() {
        int rotation = appInterface.activity.getWindowManager().getDefaultDisplay().getRotation();
        // Converts Surface.ROTATION_* into degrees.
        int degrees = rotation == Surface.ROTATION_90 ? 90 : rotation == Surface.ROTATION_180 ? 180
                : rotation == Surface.ROTATION_270 ? 270 : 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // An id beyond the device count leaves info at its defaults, which is back facing with
        // orientation 0.
        if (cameraId < Camera.getNumberOfCameras()) Camera.getCameraInfo(cameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front cameras are mirrored, so the sum is negated. Example: orientation 270 and
            // rotation 0 give (360 - 270) % 360 = 90.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // Example: a back camera mounted at 90 with the display at ROTATION_90 gives (90 - 90 +
        // 360) % 360 = 0.
        return (info.orientation - degrees + 360) % 360;
    }

    /** The saved picture's rotation: the camera's mounting against the display's rotation. */
    public int getPictureRotation() {
        // The ROTATION_* constants run from 0 to 3, so multiplying by 90 gives degrees.
        int degrees = appInterface.activity.getWindowManager().getDefaultDisplay().getRotation() * 90;
        Camera.CameraInfo info = new Camera.CameraInfo();
        if (cameraId < Camera.getNumberOfCameras()) Camera.getCameraInfo(cameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Example: a front camera mounted at 270 with the display at rotation 0 gives 270.
            return (info.orientation - degrees + 360) % 360;
        }
        // Example: a back camera mounted at 90 with the display at ROTATION_90 gives (90 + 90) %
        // 360 = 180.
        return (info.orientation + degrees) % 360;
    }

    /** Camera area coordinates (-1000..1000) to preview view pixels. */
    public void updateCameraMatrix() {
        View view = previewTarget.getView();
        cameraToPreviewMatrix.reset();
        // The steps are: mirror for the front camera, rotate by the display orientation, scale
        // 2000 units to the view size, then move the origin to the view's centre. Example: in a
        // 1080x1920 view, back camera at 90, the point (1000, 0) rotates to (0, 1000), scales to
        // (0, 960) and lands at (540, 1920).
        cameraToPreviewMatrix.setScale(camera != null && camera.isFrontFacing() ? -1 : 1, 1);
        cameraToPreviewMatrix.postRotate(displayOrientation);
        cameraToPreviewMatrix.postScale(view.getWidth() / 2000f, view.getHeight() / 2000f);
        cameraToPreviewMatrix.postTranslate(view.getWidth() / 2f, view.getHeight() / 2f);
    }

    public boolean isFocusAreaSupported() {
        return camera != null && camera.getMaxNumFocusAreas() > 0;
    }

    public void clearFocusArea() {
        hasFocusArea = false;
        // Leaves the camera's areas alone while it is taking a picture; only the flag is cleared
        // then.
        if (camera != null && !camera.isTakingPicture()) camera.clearFocusAreas();
    }

    public void tryAutoFocus(boolean startup, boolean manual) {
        if (camera == null || !camera.supportsAutoFocus() || camera.isTakingPicture()) return;
        // Reset before each pass, so a success from an earlier pass is not read while this one
        // runs. The callback sets the result later.
        focusSuccess = false;
        camera.autoFocus((success, c) -> focusSuccess = success);
    }

    /** The handle sits beside the focus point (the centre until a tap sets one). */
    public Pair<Integer, Integer> getExposureHandlePosition() {
        // focusX and focusY are camera area coordinates. The unset case (0, 0) maps to the centre
        // of the view.
        float[] point = hasFocusArea ? new float[]{focusX, focusY} : new float[]{0, 0};
        // Rebuilt on every call, so the handle follows the current view size and orientation.
        updateCameraMatrix();
        cameraToPreviewMatrix.mapPoints(point);
        return new Pair<>((int) point[0], (int) point[1]);
    }

    /**
     * An offset of one handle height upwards gives the camera's largest exposure compensation,
     * downwards its negative (within the smallest). PreviewView passes half the drag, so a drag of
     * one handle height gives half the largest.
     */
    public void setExposureOffset(float offset) {
        exposureOffset = offset;
        // The offset is kept even when nothing can be applied.
        if (camera == null || camera.isTakingPicture()) return;
        int max = camera.getMaxExposureCompensation();
        int min = camera.getMinExposureCompensation();
        // A negative offset means upwards and raises exposure. Example: max 12 and a handle 180 px
        // high (60 dp at density 3) with an offset of -90 give round(90/180*12) = 6.
        int value = Math.round(-offset / UiConstants.exposureHandleHeight * max);
        // A downward drag is scaled by max, so it is clamped into [min, max] here.
        camera.setExposureCompensation(Math.max(min, Math.min(max, value)));
    }

    public boolean isCountingDown() {
        return CountdownController.Holder.instance.running;
    }

    public void resetControls() {
        focusLocked = false;
        exposureDragging = false;
    }

    /** The shutter: with a timer mode set the countdown takes the picture, else it is taken now. */
    public void onShutter() {
        // Function modes, then record mode, then night mode each take over the shutter before the
        // photo path is reached.
        if (FunctionModeManager.getInstance().isFunctionFour()) {
            CameraEngine.getInstance().onShutter();
            return;
        }
        if (FunctionModeManager.getInstance().isFunctionSeven()) {
            appInterface.activity.timeLapseLayout.onShutter();
            return;
        }
        if (FunctionModeManager.modes.current.isRecordMode()) {
            toggleRecording();
            return;
        }
        if (FunctionModeManager.modes.current.isNightMode()) {
            onSlowShutter();
            return;
        }
        // A press during a series or a countdown only cancels the countdown. It never starts
        // another capture.
        if (capturing || isCountingDown()) {
            CountdownController.Holder.instance.cancel();
            return;
        }
        int seconds = CountdownController.getSeconds(CameraSettings.getInstance().getTimerModeSetting());
        // A timer setting that maps to 0 seconds takes the picture at once.
        if (seconds > 0) {
            CountdownController.Holder.instance.start(seconds);
        } else {
            takePicture();
        }
    }

    /**
     * The picture, or the pictures the mode sets out: a burst (mode 5 or the More grid's capture
     * mode Burst), exposure bracketing (pro photo mode 4) or focus bracketing (pro photo mode 5).
     */
    public void takePicture() {
        CameraSettings settings = CameraSettings.getInstance();
        boolean proPhoto = FunctionModeManager.modes.current.isProMode() && FunctionModeManager.getInstance().isProPhotoMode();
        // Burst is checked first, so it wins over the pro photo modes.
        if (FunctionModeManager.modes.current.isBurstMode() || settings.isBurstCapture()) {
            takePictures(settings.getBurstCount(), null);
        } else if (proPhoto && settings.getPhotoMode() == 4 && camera != null) {
            takeExposureBracket(settings.getAebCount(), Float.parseFloat(settings.getAebStep()));
        } else if (proPhoto && settings.getPhotoMode() == 5) {
            takeFocusBracket(settings.getAfbCount());
        } else {
            takePictures(1, null);
        }
    }

    /**
     * Takes count pictures in a row, each saved as a photo before the next is taken; shot, when
     * given, sets the camera for picture i and the camera's parameters are restored after the last.
     */
    public void takePictures(int count, IntConsumer shot) {
        // A call during a series returns here, so shots from two series never interleave.
        if (camera == null || capturing || camera.isTakingPicture()) return;
        capturing = true;
        Camera.Parameters parameters = camera.camera.getParameters();
        // Set before the snapshot is taken, so restoring the snapshot keeps the rotation.
        parameters.setRotation(getPictureRotation());
        camera.camera.setParameters(parameters);
        camera.camera.enableShutterSound(CameraSettings.getInstance().isSoundEnabled());
        // The parameters as they were before any shot changed them. Only series with a shot
        // callback restore them.
        String before = parameters.flatten();
        takeShot(0, count, shot, () -> {
            parameters.unflatten(before);
            camera.camera.setParameters(parameters);
        });
    }

    /**
     * One link of the series. It sets up picture i, takes it, and in the picture callback
     * schedules picture i + 1. Each picture starts only after the previous save has finished.
     */
    private void takeShot(int i, int count, IntConsumer shot, Runnable restore) {
        if (camera == null) return; // closed during the series
        if (shot != null) shot.accept(i);
        camera.takePicture(null, (data, c) -> {
            // The restore happens as soon as the last picture arrives, before it is saved.
            if (shot != null && i == count - 1) restore.run();
            // The save runs on the executor, off the main thread. The next shot and the
            // saved-photo callback go back to the main thread through uiHandler.
            ThreadPool.executor.execute(() -> {
                File file = savePicture(data);
                // Cleared only after the last save, so capturing covers the whole series.
                if (i == count - 1) capturing = false;
                if (file != null) uiHandler.post(() -> appInterface.activity.onPhotoSaved(file));
                // Posted after the save, even when the save failed, so a failed save does not stop
                // the series.
                if (i < count - 1) uiHandler.post(() -> takeShot(i + 1, count, shot, restore));
            });
        });
    }

    /** Exposure bracketing: count pictures stepping the current exposure compensation by step EV. */
    public void takeExposureBracket(int count, float step) {
        Camera.Parameters parameters = camera.camera.getParameters();
        int ev = parameters.getExposureCompensation();
        // Converts EV into compensation steps. Example: a step of 1.0 EV with a compensation step
        // of 0.5 gives 2.
        int steps = Math.round(step / parameters.getExposureCompensationStep());
        int min = parameters.getMinExposureCompensation();
        int max = parameters.getMaxExposureCompensation();
        // The series is centred on the current value. Example: count 5, 2 steps per EV and ev 0
        // give -4, -2, 0, 2, 4, clamped to the camera's range. With count 4 it gives -4, -2, 0, 2.
        takePictures(count, i -> camera.setExposureCompensation(Math.max(min, Math.min(max, ev + (i - count / 2) * steps))));
    }

    /** Focus bracketing: count pictures at manual focus distances from the primary dial's value to the focus dial's. */
    public void takeFocusBracket(int count) {
        takePictures(count, i -> {
            // Sets manual focus again before every shot. updateFocusMode changes the mode only if
            // loadProParams found manual focus supported.
            updateFocusMode("focus_mode_manual2", true, false, false);
            // Steps evenly from the primary value to the focus value. Example: 0 and 10 with count
            // 3 give 0, 5 and 10.
            camera.setFocusDistance(afbPrimaryValue + (afbFocusValue - afbPrimaryValue) * i / (count - 1));
        });
    }

    /** The shutter in slow-shutter mode starts the exposure; a second press ends it. */
    public void onSlowShutter() {
        TimerState timer = TimerState.Holder.instance;
        // A press while a series is being captured, with no timer running, does nothing.
        if (timer.running) {
            timer.stop();
        } else if (!capturing) {
            timer.start(CameraSettings.getInstance().getSlowShutterSeconds());
        }
        // The shutter button shows the selected state for as long as the timer runs.
        appInterface.activity.shutterButton.setSelected(timer.running);
    }

    /**
     * Writes the picture to DCIM/HD Camera as JPG or PNG (photoFormat) at the image quality
     * setting, stamped when the watermark is on (a decoded picture is first turned upright by its
     * Exif orientation), media-scans it and counts the save.
     */
    public File savePicture(byte[] data) {
        int format = CameraSettings.getInstance().getPhotoFormat();
        File dir = new File(StoragePaths.albumDirPath);
        long time = System.currentTimeMillis();
        File file;
        // the shots of a series can come within a millisecond: each gets a name of its own
        while ((file = new File(dir, "IMG_" + time++ + (format == 1 ? ".png" : ".jpg"))).exists()) ;
        try {
            // A directory that cannot be created makes the save return null before any file is
            // written.
            if (!dir.exists() && !dir.mkdirs()) return null;
            boolean stamp = AppUtils.isWmTotalEnabled();
            try (OutputStream out = new FileOutputStream(file)) {
                // An unstamped JPEG is written as the camera's bytes unchanged, so any Exif
                // orientation stays in the file.
                if (!stamp && format != 1) {
                    out.write(data);
                } else {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Mutable, so the watermark can draw on the decoded bitmap.
                    options.inMutable = true;
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                    if (bitmap == null) throw new IOException("picture data does not decode");
                    // a camera may carry the asked rotation only as the Exif orientation, which the decode drops
                    bitmap = AppUtils.rotateBitmap(bitmap, new ExifInterface(new ByteArrayInputStream(data)).getRotationDegrees(), true);
                    if (stamp) WatermarkGenerator.drawWatermark(bitmap);
                    // The whole bitmap is written again in the chosen format at the image quality
                    // setting.
                    bitmap.compress(format == 1 ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG,
                            CameraSettings.getInstance().getImageQuality(), out);
                    bitmap.recycle();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Removes a partly written file. Callers then get null and post no saved-photo
            // callback.
            file.delete();
            return null;
        }
        // Scanning, counting the save and setting lastPhoto happen only for a file that was
        // written without error.
        MediaScannerConnection.scanFile(appInterface.activity, new String[]{file.getAbsolutePath()}, null, null);
        RatePromptStore.getInstance().addSaveTime();
        lastPhoto = file;
        return file;
    }

    /** What the controller calls back on the camera screen. */
    public static class AppInterface {
        public final MainActivity activity;

        public AppInterface(MainActivity activity) {
            this.activity = activity;
        }

        /** Touch capture: a tap on the preview takes the picture. */
        public void onTouchCapture() {
            // Takes the same route as the shutter button, so timers and modes apply to a tap as
            // well.
            activity.cameraController.onShutter();
        }
    }

    // Video recording

    public MediaRecorder mediaRecorder;
    public File videoFile;
    public long recordStartTime;
    public BitrateInfo bitrateInfo = new BitrateInfo(0, 0);

    public boolean isRecording() {
        // The recorder is assigned only after it has started, so a recording that failed to start
        // never counts.
        return mediaRecorder != null;
    }

    public long getDurationMillis(boolean paused) {
        // Wall-clock time since the start, or 0 when nothing is recording.
        return isRecording() ? System.currentTimeMillis() - recordStartTime : 0;
    }

    public BitrateInfo getBitrateInfo() {
        return bitrateInfo;
    }

    /**
     * The camera's profile of the chosen video size of this facing (its best profile when the size
     * has none of its own), with the bit rate and frame rate settings when they are not "default".
     */
    public CamcorderProfile getVideoProfile() {
        // A camera with no QUALITY_HIGH profile gets no profile at all, and startRecording then
        // does nothing.
        if (!CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_HIGH)) return null;
        CameraSettings settings = CameraSettings.getInstance();
        int mode = settings.getVideoSizeSetting(camera.isFrontFacing());
        String quality = appInterface.activity.getCurrentQualities().get(mode);
        Point size = CameraSettings.getVideoResolution(mode);
        // The key is the quality string, "_r" and the resolution. Example: for a 1920x1080 size
        // the key ends in "_r1920x1080".
        CamcorderProfile profile = CameraSettings.getCamcorderProfile((quality != null ? quality
                : String.valueOf(CamcorderProfile.QUALITY_HIGH)) + "_r" + size.x + "x" + size.y, cameraId);
        if (profile == null) return null;
        try {
            // The bit rate is parsed first. If its parse fails, the frame rate line is skipped as
            // well.
            if (!"default".equals(settings.getVideoBitRate())) profile.videoBitRate = Integer.parseInt(settings.getVideoBitRate());
            // The fps setting is applied only when it is among the rates this camera reports.
            if (getFrameRates(camera.camera.getParameters()).contains(settings.getVideoFps(cameraId))) profile.videoFrameRate = Integer.parseInt(settings.getVideoFps(cameraId));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Case 1 changes only the codec and case 2 only the container; each keeps the rest of the
        // profile. Any other value gives MP4 with H.264.
        switch (settings.getVideoFormatSetting()) {
            case 1:
                profile.videoCodec = MediaRecorder.VideoEncoder.HEVC;
                break;
            case 2:
                profile.fileFormat = MediaRecorder.OutputFormat.THREE_GPP;
                break;
            case 3:
                profile.fileFormat = MediaRecorder.OutputFormat.WEBM;
                profile.videoCodec = MediaRecorder.VideoEncoder.VP8;
                profile.audioCodec = MediaRecorder.AudioEncoder.OPUS;
                break;
            default:
                profile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;
                profile.videoCodec = MediaRecorder.VideoEncoder.H264;
        }
        return profile;
    }

    /** The frame rates the camera reports: the top of each preview fps range, ascending. */
    public static ArrayList<String> getFrameRates(Camera.Parameters params) {
        ArrayList<String> rates = new ArrayList<>();
        for (int[] range : params.getSupportedPreviewFpsRange()) {
            // The ranges are in frames per second times 1000. Example: {15000, 30000} gives "30".
            String fps = String.valueOf(range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX] / 1000);
            if (!rates.contains(fps)) rates.add(fps);
        }
        // Sorted as numbers, so "120" comes after "30" instead of before it as a string sort would
        // put it.
        Collections.sort(rates, (a, b) -> Integer.parseInt(a) - Integer.parseInt(b));
        return rates;
    }

    /** The shutter in a record mode: starts a recording, or stops the running one. */
    public void toggleRecording() {
        if (isRecording()) {
            stopRecording();
        } else {
            startRecording();
        }
    }

    public void startRecording() {
        if (camera == null || isRecording()) return;
        CamcorderProfile profile = getVideoProfile();
        if (profile == null) return;
        boolean sound = CameraSettings.getInstance().isSoundEnabled();
        // The file extension follows the profile's container. Any format other than WebM or 3GP
        // gets ".mp4".
        String ext = profile.fileFormat == MediaRecorder.OutputFormat.WEBM ? ".webm"
                : profile.fileFormat == MediaRecorder.OutputFormat.THREE_GPP ? ".3gp" : ".mp4";
        File dir = new File(StoragePaths.albumDirPath);
        // The result is not checked. A missing directory makes the recorder fail, and that is
        // handled in the catch below.
        dir.mkdirs();
        videoFile = new File(dir, "VID_" + System.currentTimeMillis() + ext);
        MediaRecorder recorder = new MediaRecorder();
        try {
            // The Camera API needs the camera unlocked before a MediaRecorder can use it. The
            // catch and stopRecording lock it again.
            camera.unlock();
            recorder.setCamera(camera.camera);
            // The sources come before the output format, and the format before the encoders, as
            // MediaRecorder's call order requires.
            if (sound) recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(profile.fileFormat);
            recorder.setVideoFrameRate(profile.videoFrameRate);
            recorder.setVideoSize(profile.videoFrameWidth, profile.videoFrameHeight);
            recorder.setVideoEncodingBitRate(profile.videoBitRate);
            recorder.setVideoEncoder(profile.videoCodec);
            if (sound) {
                recorder.setAudioEncodingBitRate(profile.audioBitRate);
                recorder.setAudioChannels(profile.audioChannels);
                recorder.setAudioSamplingRate(profile.audioSampleRate);
                recorder.setAudioEncoder(profile.audioCodec);
            }
            // Tags the video with the preview's display orientation.
            recorder.setOrientationHint(displayOrientation);
            recorder.setOutputFile(videoFile.getAbsolutePath());
            previewTarget.setVideoRecorder(recorder);
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            // The recorder is released and the camera relocked, so the preview and stills keep
            // working. mediaRecorder stays null.
            e.printStackTrace();
            recorder.release();
            camera.lock();
            return;
        }
        mediaRecorder = recorder;
        recordStartTime = System.currentTimeMillis();
        // Audio counts as 0 when the recording has no sound.
        bitrateInfo = new BitrateInfo(profile.videoBitRate, sound ? profile.audioBitRate : 0);
        appInterface.activity.onRecordingChanged(true);
    }

    public void stopRecording() {
        if (!isRecording()) return;
        try {
            // stop can throw, for example when almost nothing was recorded. Release, relock and
            // scan still run afterwards.
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        mediaRecorder.release();
        mediaRecorder = null;
        camera.lock();
        MediaScannerConnection.scanFile(appInterface.activity, new String[]{videoFile.getAbsolutePath()}, null, null);
        appInterface.activity.onRecordingChanged(false);
    }

    // ---- Zoom, pro mode controls and focus bracketing ----
    // Camera1 reports EV and zoom; the manual controls go to the device by parameter key
    // (CameraInfo), over these ranges.
    public List<Integer> zoomRatios;
    public int evMin;
    public int evMax;
    public float evStep;
    public int wbMin = 2000;
    public int wbMax = 8000;
    public float focusDistanceMax = 10f;
    public List<String> supportedWhiteBalances;
    public List<String> supportedFocusModes;
    public float afbPrimaryValue;
    public float afbFocusValue;

    /** Reads the opened camera's zoom, EV, white balance and focus capabilities. */
    public void loadProParams() {
        if (camera == null) return;
        Camera.Parameters parameters = camera.camera.getParameters();
        // Null when the camera has no zoom.
        zoomRatios = parameters.isZoomSupported() ? parameters.getZoomRatios() : null;
        evMin = parameters.getMinExposureCompensation();
        evMax = parameters.getMaxExposureCompensation();
        evStep = parameters.getExposureCompensationStep();
        supportedWhiteBalances = new ArrayList<>();
        if (parameters.getSupportedWhiteBalance() != null) supportedWhiteBalances.addAll(parameters.getSupportedWhiteBalance());
        // Always offered, whether or not the camera lists it. The temperature itself goes to the
        // camera through CameraInfo.
        supportedWhiteBalances.add("manual");
        supportedFocusModes = new ArrayList<>();
        for (String[] mode : FOCUS_MODES) {
            // A mode is listed when the camera supports the Camera1 mode it maps to. Both auto and
            // locked appear when "auto" is supported.
            if (mode[1] == null || (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(mode[1]))) {
                supportedFocusModes.add(mode[0]);
            }
        }
    }

    // The app's focus mode names and the camera's; manual focus then goes by distance, locked is
    // auto without refocusing.
    private static final String[][] FOCUS_MODES = {
            {"focus_mode_manual2", "manual"}, {"focus_mode_auto", "auto"}, {"focus_mode_locked", "auto"},
            {"focus_mode_macro", "macro"}, {"focus_mode_infinity", "infinity"},
            {"focus_mode_continuous_picture", "continuous-picture"}};

    public void setZoom(int index) {
        if (camera != null) camera.setZoom(index);
    }

    public void setExposureCompensation(int steps) {
        if (camera != null) camera.setExposureCompensation(steps);
        // The setting is stored even with no camera open, so applyDefaults gives it to the next
        // camera.
        CameraSettings.getInstance().setProExposureCompensation(steps);
    }

    public void setExposureTime(long ns) {
        if (camera != null) camera.setExposureTime(ns);
        CameraSettings.getInstance().setProExposureTime(ns);
    }

    public void setWhiteBalanceTemperature(int kelvin) {
        if (camera != null) camera.setWhiteBalanceTemperature(kelvin);
        CameraSettings.getInstance().setWhiteBalanceTemperature(kelvin);
    }

    /** Gives the camera the stored white balance again (after leaving manual). */
    public void updateWhiteBalance() {
        if (camera == null) return;
        String type = CameraSettings.getInstance().getProWhiteBalanceType();
        camera.setWhiteBalance(type);
        // A temperature is applied only for the manual type; named types are left to the camera.
        if ("manual".equals(type)) camera.setWhiteBalanceTemperature(CameraSettings.getInstance().getWhiteBalanceTemperature());
    }

    public void setFocusDistance(float distance) {
        if (camera != null) camera.setFocusDistance(distance);
        CameraSettings.getInstance().setProFocusDistance(distance);
    }

    /**
     * Sets the focus mode by the app's name; save stores it as the pro focus type, autoFocus
     * focuses once in the auto modes.
     */
    public void updateFocusMode(String focusMode, boolean quiet, boolean save, boolean autoFocus) {
        // Stored before the camera check, so a choice made with no open camera still persists.
        if (save) CameraSettings.getInstance().setProFocusType(focusMode);
        if (camera == null) return;
        for (String[] mode : FOCUS_MODES) {
            if (mode[0].equals(focusMode) && mode[1] != null && supportedFocusModes != null
                    && supportedFocusModes.contains(focusMode)) {
                camera.setFocusMode(mode[1]);
            }
        }
        // Only auto and macro focus once on request. Locked maps to auto, but it does not refocus.
        if (autoFocus && ("focus_mode_auto".equals(focusMode) || "focus_mode_macro".equals(focusMode))) {
            tryAutoFocus(false, false);
        }
    }

    /** A focus bracketing dial: the focus dial's value (focus true) or the primary one. */
    public void setManualValue(float value, boolean focus) {
        if (focus) {
            afbFocusValue = value;
        } else {
            afbPrimaryValue = value;
        }
        // Either dial moves the lens at once, so the user sees the distance being set.
        setFocusDistance(value);
    }

    /** Gives the camera the pro values stored for the current mode. */
    public void applyDefaults() {
        if (camera == null) return;
        CameraSettings settings = CameraSettings.getInstance();
        camera.setExposureCompensation(settings.getProExposureCompensation());
        String iso = settings.getProIso();
        if ("auto".equals(iso)) {
            camera.setManualIso(false, 0);
        } else {
            // A manual ISO comes with the stored exposure time. Auto ISO leaves the exposure time
            // alone.
            camera.setManualIso(true, Integer.parseInt(iso));
            camera.setExposureTime(settings.getProExposureTime());
        }
        updateWhiteBalance();
        String focusMode = settings.getProFocusType();
        updateFocusMode(focusMode, true, false, false);
        if ("focus_mode_manual2".equals(focusMode)) {
            // The stored distance is read straight from preferences, with 0 when none is saved.
            camera.setFocusDistance(CameraSettings.preferences.mmkv.getFloat("KEY_PRO_MODE_FOCUS_DISTANCE", 0f));
        }
    }

    // ---- What the top bar menus ask of the camera ----
    public List<String> sceneModes;
    public boolean supportsExposureBracketing;
    public boolean supportsFocusBracketing;

    /**
     * Reads what the open camera offers: its scene modes, exposure compensation for exposure
     * bracketing (photo mode 4) and a manual focus mode for focus bracketing (photo mode 5).
     */
    public void loadCapabilities() {
        if (camera == null) return;
        Camera.Parameters params = camera.camera.getParameters();
        sceneModes = params.getSupportedSceneModes();
        // Bracketing needs a compensation range wider than a single value.
        supportsExposureBracketing = camera.getMaxExposureCompensation() > camera.getMinExposureCompensation();
        List<String> focusModes = params.getSupportedFocusModes();
        // Null focus modes mean no focus bracketing.
        supportsFocusBracketing = focusModes != null && focusModes.contains("manual");
    }

    public boolean isFrontCamera() {
        return CameraInfo.isFront(cameraId);
    }

    public boolean isVideoMode() {
        return FunctionModeManager.modes.current.isRecordMode();
    }

    public boolean isFeatureDisabled(AppContext.Feature feature) {
        return camera == null;
    }

    /** key is "flash_off", "flash_on", "flash_torch" or "flash_auto"; unsupported modes are skipped. */
    public void applyFlashMode(String key) {
        if (camera == null) return;
        // Strips the prefix. Example: "flash_torch" becomes "torch".
        String mode = key.substring("flash_".length());
        Camera.Parameters params = camera.camera.getParameters();
        List<String> supported = params.getSupportedFlashModes();
        // A mode the camera does not list leaves the flash as it is.
        if (supported != null && supported.contains(mode)) {
            params.setFlashMode(mode);
            camera.camera.setParameters(params);
        }
    }

    // ---- Time-lapse frames ----
    /** What the camera's next frame is for: 2 is one time-lapse frame (SegmentTask). */
    public int mode;

    /** The rotation of the recorded frames: the preview's display orientation. */
    public int getRotation() {
        return displayOrientation;
    }

    /** Front camera frames are mirrored. */
    public boolean isMirrored() {
        return isFrontCamera();
    }

    /**
     * SegmentTask's call (grab true, second flag false, which asks for nothing more here): in
     * mode 2 the camera's next preview frame goes to BitmapPool, where the time-lapse encoder
     * takes it. A full pool drops the frame.
     */
    public void applySettings(boolean grab, boolean restart) {
        if (grab && mode == 2 && camera != null) {
            // A one-shot callback, so each call grabs exactly one frame.
            camera.camera.setOneShotPreviewCallback((data, c) -> {
                Camera.Size size = c.getParameters().getPreviewSize();
                // Decodes on the executor, so the main thread is not held for the per-pixel loop.
                ThreadPool.executor.execute(() -> {
                    Bitmap frame = decodePreviewFrame(data, size.width, size.height);
                    // offer returns false when the pool is full. The frame is then recycled at
                    // once instead of being kept.
                    if (frame != null && !BitmapPool.Holder.instance.bitmapQueue.offer(frame)) frame.recycle();
                });
            });
        }
    }

    /** An NV21 preview frame as a bitmap (BT.601 colours), or null when the data is not a whole frame. */
    public static Bitmap decodePreviewFrame(byte[] data, int width, int height) {
        // NV21 holds the Y plane followed by interleaved V and U at half resolution, which is 1.5
        // bytes per pixel. Example: 640x480 needs 460800 bytes.
        if (data == null || data.length < width * height * 3 / 2) return null;
        int[] argb = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Each pair of rows shares one chroma row, and x & ~1 makes each pair of columns share
            // one V,U pair.
            int uv = width * height + (y >> 1) * width;
            for (int x = 0; x < width; x++) {
                int l = Math.max(0, (data[y * width + x] & 0xff) - 16) * 1192;
                int v = (data[uv + (x & ~1)] & 0xff) - 128;
                int u = (data[uv + (x & ~1) + 1] & 0xff) - 128;
                // The coefficients are scaled by 1024. Each channel is clamped to 0..262143, which
                // is 8 bits shifted up by 10.
                int r = Math.min(262143, Math.max(0, l + 1634 * v));
                int g = Math.min(262143, Math.max(0, l - 833 * v - 400 * u));
                int b = Math.min(262143, Math.max(0, l + 2066 * u));
                // The shifts take bits 10 to 17 of each channel. Example: Y 235 with U and V at
                // 128 gives 219*1192 = 261048 for every channel, which becomes 254 grey.
                argb[y * width + x] = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
            }
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }
}
