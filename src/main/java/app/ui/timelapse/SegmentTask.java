/*
 * Timer task that, on each tick, posts work through ThreadPool that sets the recorder's camera
 * controller to mode 2 and calls applySettings(true, false), and does nothing while no controller
 * is set.
 */
package app.ui.timelapse;

import app.camera.CameraController;
import app.util.ThreadPool;

import java.util.TimerTask;

public class SegmentTask extends TimerTask {
    public final VideoRecorder recorder;

    public SegmentTask(VideoRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        ThreadPool.postDelayed(this::rollSegment, 0L);
    }

    public void rollSegment() {
        CameraController controller = recorder.camera;
        if (controller != null) {
            controller.mode = 2;
            controller.applySettings(true, false);
        }
    }
}
