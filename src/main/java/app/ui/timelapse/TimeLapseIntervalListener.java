/*
 * Handles an interval pick. It stores the option's value under KEY_TIME_LAPSE_INTERVAL, refreshes
 * the controls, and then shows the adapter's selected label on the first mode item.
 */
package app.ui.timelapse;

import com.pelmero.opencamera.cammode.timelapse.TimeLapsLayout;

import app.camera.core.CameraSettings;
import app.filter.ui.SingleSelectAdapter;

public class TimeLapseIntervalListener implements SingleSelectAdapter.OnSelectListener {
   public final TimeLapsLayout layout;

   public TimeLapseIntervalListener(TimeLapsLayout layout) {
      this.layout = layout;
   }

   @Override
   public void onSelect(int position, Object data) {
      IntervalOption intervalOption = (IntervalOption)data;
      TimeLapsLayout.prepareSettings(this.layout);
      CameraSettings.getInstance();
      // The interval is stored as a float; frameCount later divides the total time by it.
      CameraSettings.preferences.mmkv.putFloat("KEY_TIME_LAPSE_INTERVAL", intervalOption.value);
      this.layout.updateControls(false, true);
      // The label is read back from the adapter after updateControls, not from the argument; if
      // nothing is selected, the label is left unchanged.
      IntervalOption option = (IntervalOption)this.layout.intervalAdapter.selectedData;
      if(option != null) {
         this.layout.controls.modeItemOne.setParamValue(option.label);
      }

   }
}
