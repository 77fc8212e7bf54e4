package app.mode.engine;

import android.content.Context;
import android.graphics.Bitmap;

import panorama.motion.PanoramaSensor;

/**
 * The preview engine's shared state: the surface size, the panorama sweep (sensor, mode, the
 * preview-size frame sink) and whether a capture is running.
 */
public class CameraEngine {
    public static boolean isVideoHdrModeSupportted = false;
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
}
