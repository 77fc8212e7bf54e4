/*
 * Guards state that only the main thread may touch. check throws IllegalStateException when it is
 * called from any other thread.
 */
package app.base.core.thread;

import android.os.Looper;

public class ThreadCheck {
    /**
     * For state that only the main thread touches (the edit history).
     */
    public static void check() {
        // Compares Looper objects. A thread with no looper gets null here, so it fails the check
        // as well.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("must run on the main thread");
        }
    }
}
