/*
 * Timer task that calls TimeLapsLayout.startTimeLapse directly on the Timer's thread, without
 * posting through ThreadPool.
 */
package app.ui.timelapse;

import com.pelmero.opencamera.cammode.timelapse.TimeLapsLayout;

import java.util.TimerTask;

public class TimeLapseStartTask extends TimerTask {
   public final TimeLapsLayout layout;

   public TimeLapseStartTask(TimeLapsLayout layout) {
      this.layout = layout;
   }

   @Override
   public void run() {
      TimeLapsLayout.startTimeLapse(this.layout);
   }
}
