package app.ui.options.slowshutter;

/**
 * One delay choice. DelaySelectionListener reads its slow-shutter length into the dialog.
 */
public class DelayOption {
   public String label;
   public int iconRes;
   public int length;

   public DelayOption(int iconRes, String label, int length) {
      this.iconRes = iconRes;
      this.label = label;
      this.length = length;
   }
}
