/*
 * Each run only marks the preview target's view for redraw; invalidate() schedules a later onDraw,
 * so the runnable returns at once.
 */
package app.camera;

/**
 * Posted to the UI thread on each touch of the preview: redraws the preview view so the focus
 * ring and exposure handle follow the touch.
 */
public class TouchRunnable implements Runnable {
    public final CameraController controller;

    public TouchRunnable(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.previewTarget.getView().invalidate();
    }
}
