/*
 * Static tables and arithmetic for time-lapse settings. It holds a total-time list in seconds and
 * an interval list, each built on first request and cached in a static field. frameCount divides
 * total time by interval, and videoSeconds divides frames by the fps setting. The no-limit value
 * -1 passes through both as -1.
 */
package app.ui.timelapse;

import app.camera.core.CameraSettings;
import app.camera.core.ui.timelapse.extra.ExtraOption;
import app.util.AspectRectUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.oganapp.hdcamera.R;

public class ShutterOptions {
   public static List<Integer> timeLimits;
   public static List<ExtraOption> extraOptions;
   public static List<IntervalOption> intervalOptions;
   public static List<Integer> presets;

   public ShutterOptions() {
   }

   /**
    * Linear scan that returns the first option whose value is floatEqual to val; it returns null
    * for an empty list or no match.
    */
   public static IntervalOption findByValue(List<IntervalOption> options, float val) {
      Iterator<IntervalOption> iterator = options.iterator();
      IntervalOption option;
      do {
         if(!iterator.hasNext()) {
            return null;
         }
         option = iterator.next();
      } while (!AspectRectUtil.floatEqual(option.value, val));
      return option;
   }

   public static int currentFrameCount() {
      return frameCount(CameraSettings.getInstance().getTimeLapseTotalTime(), CameraSettings.getInstance().getTimeLapseInterval());
   }

   public static float currentVideoSeconds() {
      return videoSeconds(CameraSettings.getInstance().getTimeLapseTotalTime(), CameraSettings.getInstance().getTimeLapseInterval());
   }

   public static float videoSeconds(int timeLapseTotalTime, float timeLapseInterval) {
      int frames = frameCount(timeLapseTotalTime, timeLapseInterval);
      // Example: 300 s at a 2 s interval is 150 frames; at 30 fps that gives 5.0 seconds of video.
      return frames == -1?-1.0F:(float)frames/CameraSettings.getInstance().getTimeLapseFps();
   }

   public static List<Integer> getTimeLimits() {
      // Built once; later calls return the same list, so changes a caller makes to it persist.
      if(timeLimits == null) {
         timeLimits = new ArrayList();
         List<Integer> limits = Arrays.asList(new Integer[]{5, 10, 20, 30, 60, 90, 120, 240, 360});
         Iterator<Integer> iterator = limits.iterator();

         while(iterator.hasNext()) {
            Integer time = iterator.next();
            // Minutes become seconds: 5 gives 300 and 360 gives 21600.
            timeLimits.add(Integer.valueOf(time.intValue() * 60));
         }

         // -1 is added last and stands for no time limit; frameCount maps it to -1.
         timeLimits.add(Integer.valueOf(-1));
      }

      return timeLimits;
   }

   public static List<IntervalOption> getIntervalOptions() {
      if(intervalOptions == null) {
         intervalOptions = new ArrayList();
         intervalOptions.add(new IntervalOption(0.5F, "0.5s"));
         // Four-argument entries carry two drawable ids, a normal one and a selected one;
         // two-argument entries pass none.
         intervalOptions.add(new IntervalOption(1.0F, "1s", R.drawable.g4, R.drawable.g5));
         intervalOptions.add(new IntervalOption(2.0F, "2s"));
         intervalOptions.add(new IntervalOption(3.0F, "3s", R.drawable.g6, R.drawable.g7));
         intervalOptions.add(new IntervalOption(5.0F, "5s", R.drawable.g2, R.drawable.g3));
         intervalOptions.add(new IntervalOption(10.0F, "10s"));
         intervalOptions.add(new IntervalOption(60.0F, "1min", R.drawable.oi, R.drawable.oj));
         intervalOptions.add(new IntervalOption(120.0F, "2min"));
      }

      return intervalOptions;
   }

   public static int frameCount(int totalTime, float interval) {
      // The cast truncates: 300 s at a 120 s interval is 2.5, giving 2 frames, while 300 at 0.5
      // gives 600.
      return totalTime==-1?-1:(int)(totalTime / interval);
   }
}
