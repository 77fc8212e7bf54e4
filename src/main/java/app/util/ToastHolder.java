/*
 * Shows toasts by posting a ToastShowRunnable or ToastResetRunnable to the main thread with zero
 * delay, so any thread may call these methods. The runnables take a duration and either text or a
 * string resource.
 */
package app.util;

import android.content.Context;
import android.widget.Toast;

import com.pelmero.opencamera.CameraApplication;

import org.oganapp.hdcamera.R;

/**
 * The one shared toast; shows are posted to the main thread.
 */
public class ToastHolder {
    public static Toast toast;
    /**
     * Copied from CameraApplication.context when this class first loads, so it stays null if the
     * class loads before Application.onCreate sets that field.
     */
    public static Context appContext = CameraApplication.context;

    public static void show(CharSequence text) {
        ThreadPool.postDelayed(new ToastShowRunnable(Toast.LENGTH_SHORT, text), 0L);
    }

    /** Something the user started failed. */
    public static void reportError() {
        ThreadPool.postDelayed(new ToastResetRunnable(Toast.LENGTH_SHORT, R.string.toast_failed), 0L);
    }

    /** No app store could open the app's page. */
    public static void onMarketMissing() {
        ThreadPool.postDelayed(new ToastResetRunnable(Toast.LENGTH_SHORT, R.string.toast_no_market), 0L);
    }
}
