/*
 * Timer task that hides an AFBLayout. run executes on the Timer's background thread, so it hands
 * the hide call to ThreadPool.postDelayed with zero delay instead of touching the layout directly.
 */
package app.camera.afbcontrols;

import com.pelmero.opencamera.cammode.promode.afb.AFBLayout;

import app.util.ThreadPool;

import java.util.TimerTask;

public class AfbHideTask extends TimerTask {

    public final AFBLayout layout;

    public AfbHideTask(AFBLayout layout) {

        super();
        this.layout = layout;
    }

    @Override
    public void run() {
        ThreadPool.postDelayed(() -> {
            AFBLayout.hide(layout);
        }, 0);
    }
}
