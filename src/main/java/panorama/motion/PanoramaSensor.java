/*
 * Holds public state that PreviewView writes; only reset changes it here. reset zeroes the
 * indices, sums, samples and speeds and resets the owned MosaicRenderer. enabled, frameTimes,
 * lastX, lastY, the frame size, listener and captureTask all survive a reset.
 */
package panorama.motion;

import com.android.camera.panorama.MosaicRenderer;

import java.util.Arrays;

/**
 * The panorama sweep's motion state, filled frame by frame by PreviewView: frame times, the
 * last three displacement samples and the speeds derived from them.
 */
public class PanoramaSensor {
    public boolean enabled;
    public final long[] frameTimes = new long[2];
    public int writeIndex;
    public int lastIndex;
    /**
     * -1 means no frame has been processed yet; reset restores it.
     */
    public int processedIndex = -1;
    public int frameCount;
    /**
     * One mosaic serves the sensor for its whole life; reset clears its frames rather than
     * replacing it.
     */
    public final MosaicRenderer mosaic = new MosaicRenderer();
    public float lastTime;
    public float lastX;
    public float lastY;
    public int sampleIndex;
    public float sumDx;
    public float sumDy;
    public float sumDt;
    /**
     * Three slots each; reset zeroes them together with their sums.
     */
    public final float[] dxSamples = new float[3];
    public final float[] dySamples = new float[3];
    public final float[] dtSamples = new float[3];
    public float speedX;
    public float speedY;
    public int frameWidth;
    public int frameHeight;
    public PanoramaListener listener;
    public CaptureTask captureTask;

    /** Forgets the last sweep's samples and the mosaic's frames before a new sweep. */
    public void reset() {
        writeIndex = 0;
        lastIndex = 0;
        processedIndex = -1;
        frameCount = 0;
        lastTime = 0;
        sampleIndex = 0;
        sumDx = sumDy = sumDt = 0;
        Arrays.fill(dxSamples, 0);
        Arrays.fill(dySamples, 0);
        Arrays.fill(dtSamples, 0);
        speedX = speedY = 0;
        mosaic.reset();
    }

    public interface PanoramaListener {
        void onProgress(boolean capped, float speedX, float speedY, float x, float y);
    }
}
