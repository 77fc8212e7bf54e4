package app.ui.options;

import app.core.AppContext;

import java.util.Timer;

public class TimerState {
   public final AppContext appContext = AppContext.Holder.instance;
   public Timer timer;
   public boolean running = false;

   /**
    * The argument is unused; Holder passes null to build the shared instance.
    */
   public TimerState(DelayedStopTask delayedStopTask) {
   }

   /**
    * The slow shutter's exposure: running until the picture is taken, by the timer after the given
    * seconds or, with no limit (-1), by stop().
    */
   public void start(int seconds) {
      running = true;
      timer = new Timer();
      if(seconds > 0) {
         timer.schedule(new DelayedStopTask(this), seconds * 1000L);
      }
   }

   /** A second press of the shutter ends the exposure: the picture is taken now. */
   public void stop() {
      timer.cancel();
      new DelayedStopTask(this).run();
   }

   /** Leaving the mode or the screen drops a running exposure: no picture is taken. */
   public void cancel() {
      if(timer != null) {
         timer.cancel();
      }
      running = false;
   }

   public static class Holder {
      public static final TimerState instance = new TimerState(null);
   }
}
