package app.device;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The opened camera device (android.hardware.Camera) with the calls the controller makes on it.
 */
@SuppressWarnings("deprecation")
public class CameraInfo {
    public final int cameraId;
    public final Camera camera;
    public boolean takingPicture;

    public CameraInfo(int cameraId) {
        this.cameraId = cameraId;
        this.camera = Camera.open(cameraId);
    }

    public static boolean isFront(int cameraId) {
        if (cameraId >= Camera.getNumberOfCameras()) return false;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    public int getCameraId() {
        return cameraId;
    }

    public boolean isFrontFacing() {
        return isFront(cameraId);
    }

    public void setPreviewTexture(SurfaceTexture texture) throws IOException {
        camera.setPreviewTexture(texture);
    }

    public void startPreview() {
        camera.startPreview();
    }

    public void stopPreview() {
        camera.stopPreview();
    }

    public void setDisplayOrientation(int degrees) {
        camera.setDisplayOrientation(degrees);
    }

    public SizeEntry getPreviewSize() {
        Camera.Size size = camera.getParameters().getPreviewSize();
        return new SizeEntry(size.width, size.height, new ArrayList<>(), false);
    }

    public int getMaxNumFocusAreas() {
        return camera.getParameters().getMaxNumFocusAreas();
    }

    /**
     * Returns false when the camera takes no focus areas or rejects them.
     */
    public boolean setFocusAreas(List<Area> areas) {
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.getMaxNumFocusAreas() == 0) return false;
        List<Camera.Area> list = new ArrayList<>();
        for (Area area : areas) list.add(new Camera.Area(area.rect, area.weight));
        parameters.setFocusAreas(list);
        if (parameters.getMaxNumMeteringAreas() > 0) parameters.setMeteringAreas(list);
        try {
            camera.setParameters(parameters);
            return true;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void clearFocusAreas() {
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.getMaxNumFocusAreas() == 0) return;
        parameters.setFocusAreas(null);
        if (parameters.getMaxNumMeteringAreas() > 0) parameters.setMeteringAreas(null);
        camera.setParameters(parameters);
    }

    public boolean supportsAutoFocus() {
        String mode = camera.getParameters().getFocusMode();
        return Camera.Parameters.FOCUS_MODE_AUTO.equals(mode) || Camera.Parameters.FOCUS_MODE_MACRO.equals(mode);
    }

    public void autoFocus(Camera.AutoFocusCallback callback) {
        camera.autoFocus(callback);
    }

    public int getMinExposureCompensation() {
        return camera.getParameters().getMinExposureCompensation();
    }

    public int getMaxExposureCompensation() {
        return camera.getParameters().getMaxExposureCompensation();
    }

    public void setExposureCompensation(int value) {
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.getExposureCompensation() == value) return;
        parameters.setExposureCompensation(value);
        camera.setParameters(parameters);
    }

    public boolean isTakingPicture() {
        return takingPicture;
    }

    /**
     * The callback gets the JPEG data; the preview stops while the picture is taken and is started
     * again before the callback runs.
     */
    public void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback jpeg) {
        takingPicture = true;
        camera.takePicture(shutter, null, (data, cam) -> {
            takingPicture = false;
            camera.startPreview();
            jpeg.onPictureTaken(data, cam);
        });
    }

    public void lock() {
        camera.lock();
    }

    public void unlock() {
        camera.unlock();
    }

    public void release() {
        camera.release();
    }

    public static class Area {
        public final Rect rect;
        public final int weight;

        public Area(Rect rect, int weight) {
            this.rect = rect;
            this.weight = weight;
        }
    }

    public static class SizeEntry {
        public final int width;
        public final int height;
        public final List<int[]> frameRates;
        public final boolean highSpeed;

        public SizeEntry(int width, int height, List<int[]> frameRates, boolean highSpeed) {
            this.width = width;
            this.height = height;
            this.frameRates = frameRates;
            this.highSpeed = highSpeed;
        }
    }

    /** Largest area first. */
    public static class SizeComparator implements Comparator<SizeEntry> {
        @Override
        public int compare(SizeEntry a, SizeEntry b) {
            return Long.compare((long) b.width * b.height, (long) a.width * a.height);
        }
    }

    /** Fps ranges by lower then upper bound, ascending. */
    public static class FpsRangeComparator implements Comparator<int[]> {
        @Override
        public int compare(int[] a, int[] b) {
            return a[0] != b[0] ? Integer.compare(a[0], b[0]) : Integer.compare(a[1], b[1]);
        }
    }

    // ---- Zoom and the pro mode's manual controls ----
    // The manual controls are parameter keys the camera takes as given: ISO ("auto" or a
    // number), exposure time in ns, white balance temperature in K, focus distance in diopters.
    public int getZoomIndex() {
        return camera.getParameters().getZoom();
    }

    public void setZoom(int index) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setZoom(index);
        camera.setParameters(parameters);
    }

    public boolean isManualExposure() {
        return hasIso();
    }

    public boolean hasIso() {
        String iso = camera.getParameters().get("iso");
        return iso != null && !"auto".equals(iso);
    }

    public int getIso() {
        return Integer.parseInt(camera.getParameters().get("iso"));
    }

    public void setManualIso(boolean manual, int iso) {
        set("iso", manual ? String.valueOf(iso) : "auto");
    }

    public boolean hasExposureTime() {
        return camera.getParameters().get("exposure-time") != null;
    }

    public long getExposureTime() {
        return Long.parseLong(camera.getParameters().get("exposure-time"));
    }

    public void setExposureTime(long ns) {
        set("exposure-time", String.valueOf(ns));
    }

    public void setWhiteBalance(String mode) {
        set("whitebalance", mode);
    }

    public void setWhiteBalanceTemperature(int kelvin) {
        set("wb-temperature", String.valueOf(kelvin));
    }

    public void setFocusMode(String mode) {
        set("focus-mode", mode);
    }

    public void setFocusDistance(float distance) {
        set("focus-distance", String.valueOf(distance));
    }

    private void set(String key, String value) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.set(key, value);
        camera.setParameters(parameters);
    }

    // ---- Scene mode from the top bar ----
    /** The old camera API applies a scene mode to a running preview, so none needs a restart. */
    public boolean requiresRestart() {
        return false;
    }

    public void setSceneMode(String mode) {
        Camera.Parameters params = camera.getParameters();
        params.setSceneMode(mode);
        camera.setParameters(params);
    }
}
