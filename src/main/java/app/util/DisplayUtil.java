/*
 * Pixel conversions and screen sizes, read through the application context held in appContext.
 */
package app.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.pelmero.opencamera.CameraApplication;

public final class DisplayUtil {

    public static final Context appContext = CameraApplication.context;

    public static int dpToPx(float dpValue) {
        final float scale = appContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.75 is 27.5, giving
        // 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getRealScreenHeight() {
        Point size = new Point();
        WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        // getRealSize counts the whole display, including areas taken by system bars.
        wm.getDefaultDisplay().getRealSize(size);
        return size.y;
    }

    /**
     * 获取屏幕宽度
     */
    public static int cachedWidth;

    public static int getScreenWidth() {
        // Zero marks an unread cache; if no WindowManager is returned the width stays 0 and the
        // next call tries again. Once set, the cached value is returned without asking the
        // display.
        if (cachedWidth == 0) {
            WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            if (wm != null) {
                wm.getDefaultDisplay().getMetrics(dm);
            }
            cachedWidth = dm.widthPixels;
        }
        return cachedWidth;
    }
}
