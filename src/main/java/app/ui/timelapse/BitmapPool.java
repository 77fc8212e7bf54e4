/*
 * Holds one shared 1x1 ARGB_8888 placeholder bitmap and a blocking queue capped at five bitmaps;
 * Holder keeps the single instance.
 */
package app.ui.timelapse;

import android.graphics.Bitmap;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class BitmapPool {
   public Bitmap blankBitmap;
   public final BlockingQueue<Bitmap> bitmapQueue = new ArrayBlockingQueue(5);

   public BitmapPool() {
      this.blankBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
   }

   public static class Holder {
      public static final BitmapPool instance = new BitmapPool();
   }
}
