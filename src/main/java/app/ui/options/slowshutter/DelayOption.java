package app.ui.options.slowshutter;

/**
 * One delay choice. DelaySelectionListener reads seconds into the dialog.
 */
public class DelayOption {
   public String label;
   public int iconRes;
   public int seconds;

   public DelayOption(int iconRes, String label, int seconds) {
      this.iconRes = iconRes;
      this.label = label;
      this.seconds = seconds;
   }
}
