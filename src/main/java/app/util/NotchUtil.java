/*
 * Reports a display cutout through the default Display's getCutout, which exists from API 29.
 * Below that it always answers false, and a null WindowManager also gives false. It reads
 * CameraApplication.context, so the application must have been created.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

import com.pelmero.opencamera.CameraApplication;

public class NotchUtil {
    /**
     * True when the default display has a cutout (API 29 and up report it on the display).
     */
    public static boolean isNotchScreen() {
        if (Build.VERSION.SDK_INT < 29) return false;
        WindowManager wm = (WindowManager) CameraApplication.context.getSystemService(Context.WINDOW_SERVICE);
        return wm != null && wm.getDefaultDisplay().getCutout() != null;
    }
}
