package app.ui.options;

import app.core.AppContext;

import java.util.Timer;

public class TimerState {
   public final AppContext config = AppContext.Holder.instance;
   public Timer timer;
   public boolean running = false;

   /**
    * The argument is unused; Holder passes null to build the shared instance.
    */
   public TimerState(DelayedStopTask delayedStopTask) {
   }

   public static class Holder {
      public static final TimerState instance = new TimerState((DelayedStopTask)null);
   }
}
