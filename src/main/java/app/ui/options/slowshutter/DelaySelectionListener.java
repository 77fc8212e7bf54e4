/*
 * Copies the chosen DelayOption's length into the dialog's selectedLength. For
 * DelayOptionAdapter's list this is 1 to 4, or 0, not the labelled seconds.
 */
package app.ui.options.slowshutter;

import com.pelmero.opencamera.cammode.slow.tutorial.SlowShutterTutorialDialog;

import app.filter.ui.SingleSelectAdapter;

public class DelaySelectionListener implements SingleSelectAdapter.OnSelectListener {
   public final SlowShutterTutorialDialog dialog;

   public DelaySelectionListener(SlowShutterTutorialDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void onSelect(int position, Object data) {
      DelayOption option = (DelayOption)data;
      this.dialog.selectedLength = option.length;
   }
}
