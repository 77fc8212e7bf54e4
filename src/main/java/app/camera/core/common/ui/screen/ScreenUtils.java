package app.camera.core.common.ui.screen;

import android.content.Context;

public class ScreenUtils {

    /**
     * The height of the system status bar in pixels, or 0 where the system defines none.
     */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
