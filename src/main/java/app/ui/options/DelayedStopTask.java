/*
 * When the timer fires, it posts a check through ThreadPool: only if the TimerState is still
 * running does it clear the flag and take one picture.
 */
package app.ui.options;

import app.util.ThreadPool;

import java.util.TimerTask;

public class DelayedStopTask extends TimerTask {
   public final TimerState owner;

   public DelayedStopTask(TimerState timerState) {
      this.owner = timerState;
   }

   @Override
   public void run() {
      ThreadPool.postDelayed(new Runnable() {
         public void run() {
            if(DelayedStopTask.this.owner.running) {
               DelayedStopTask.this.owner.running = false;
               DelayedStopTask.this.owner.appContext.takePicture();
            }

         }
      }, 0L);
   }
}
