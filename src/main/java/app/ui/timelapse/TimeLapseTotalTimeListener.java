/*
 * Handles a total-time pick. It stores the seconds, or -1 for no limit, under
 * KEY_TIME_LAPSE_TOTAL_TIME, then updates the controls and reloads the option lists.
 */
package app.ui.timelapse;

import com.pelmero.opencamera.cammode.timelapse.TimeLapsLayout;

import app.camera.core.CameraSettings;
import app.filter.ui.SingleSelectAdapter;

public class TimeLapseTotalTimeListener implements SingleSelectAdapter.OnSelectListener {
   public final TimeLapsLayout layout;

   public TimeLapseTotalTimeListener(TimeLapsLayout layout) {
      this.layout = layout;
   }

   @Override
   public void onSelect(int position, Object data) {
      Integer totalTime = (Integer)data;
      TimeLapsLayout.prepareSettings(this.layout);
      CameraSettings.getInstance();
      CameraSettings.preferences.mmkv.putInt("KEY_TIME_LAPSE_TOTAL_TIME", Integer.valueOf(totalTime.intValue()));
      this.layout.updateControls(false, true);
      this.layout.reloadOptions();
   }
}
