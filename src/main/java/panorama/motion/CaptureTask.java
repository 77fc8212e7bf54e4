/*
 * Blocks whichever thread runs it: createMosaic comes first, then a progress poll every 15 ms. The
 * cancel flags are volatile, so another thread can set them while the loop runs.
 */
package panorama.motion;

import android.os.SystemClock;

import com.android.camera.panorama.MosaicRenderer;

/**
 * Stitches a finished sweep: has the mosaic join its frames and polls its progress until it
 * reaches 100 or the task is cancelled, then runs onFinished (on the task's thread).
 */
public class CaptureTask implements Runnable {
    public final MosaicRenderer mosaic;
    public final Runnable onFinished;
    public volatile boolean cancelled;
    public volatile boolean cancelComputation;
    public int progress;

    public CaptureTask(MosaicRenderer mosaic, Runnable onFinished) {
        this.mosaic = mosaic;
        this.onFinished = onFinished;
    }

    /** cancel ends the polling; cancelComputation is handed to the mosaic on its next poll. */
    public void setCancel(boolean cancel, boolean cancelComputation) {
        this.cancelComputation = cancelComputation;
        this.cancelled = cancel;
    }

    @Override
    public void run() {
        mosaic.createMosaic();
        // The loop body runs at least once, so there is always one sleep and one poll, even if
        // cancel was set beforehand.
        do {
            SystemClock.sleep(15);
            progress = mosaic.reportProgress(cancelComputation);
        } while (progress < 100 && !cancelled);
        // Runs both on completion and after a cancel; progress tells the two apart.
        onFinished.run();
    }
}
