/*
 * A timer task that, when run while the top bar menu layout is visible, posts hiding of the flash
 * hint through ThreadPool.postDelayed with zero delay.
 */
package app.topbar.menu;

import android.view.View;

import com.pelmero.opencamera.view.top.TopBarMenuLayout;

import app.util.ThreadPool;

import java.util.TimerTask;

public class TopBarHideTask extends TimerTask {
    public final TopBarMenuLayout layout;

    public TopBarHideTask(TopBarMenuLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        // While the layout is not visible, the hint is left as it is.
        if (layout.getVisibility() != View.VISIBLE) {
            return;
        }
        // The view change is passed to ThreadPool instead of being made on the Timer thread.
        ThreadPool.postDelayed(this::hideHint, 0L);
    }

    public void hideHint() {
        layout.bindings.flashHint.setVisibility(View.GONE);
    }
}
