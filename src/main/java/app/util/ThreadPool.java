/*
 * Holds one shared cached thread pool, which starts threads as needed and reuses idle ones.
 * postDelayed queues work on the main thread through ThreadUtils' handler.
 */
package app.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's background executor, and posting to the main thread.
 */
public class ThreadPool {
    public static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void postDelayed(Runnable runnable, long delayMillis) {
        ThreadUtils.mainHandler.postDelayed(runnable, delayMillis);
    }
}
