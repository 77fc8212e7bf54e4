/*
 * Timer task that posts layout.refresh through ThreadPool with no delay, so the refresh does not
 * run on the Timer's own thread.
 */
package app.ui.timelapse;

import com.pelmero.opencamera.cammode.timelapse.TimeLapsLayout;

import app.util.ThreadPool;

import java.util.TimerTask;

public class TimeLapseRefreshTask extends TimerTask {
   public final TimeLapsLayout layout;

   public TimeLapseRefreshTask(TimeLapsLayout layout) {
      this.layout = layout;
   }

   @Override
   public void run() {
      ThreadPool.postDelayed(() -> {
          this.layout.refresh();
      }, 0L);
   }
}
