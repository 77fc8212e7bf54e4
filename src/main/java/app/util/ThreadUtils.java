/*
 * Provides a main-thread Handler, a sleep that keeps the interrupt status, and a guard that throws
 * when called on the main thread.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Catching the exception clears the interrupt flag, so it is set again for callers to
            // see; the sleep may also end early.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * For work that must stay off the main thread (file writes).
     */
    public static void checkThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("must not run on the main thread");
        }
    }
}
