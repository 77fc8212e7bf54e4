package app.gl;

import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/**
 * A HandlerThread that owns one EglCore. The core and a 1x1 placeholder surface exist when the
 * constructor returns; the placeholder is made current on the thread before any posted task runs.
 * Messages carrying a Runnable in obj (what 1001) run it.
 */
public class RenderThread {
    public final EglCore eglCore;
    public final EGLSurface placeholderSurface;
    public HandlerThread thread;
    public Handler handler;
    public boolean quitRequested;

    public RenderThread(String name, EglCore shared, int flags) {
        eglCore = new EglCore(shared != null ? shared.eglContext : null, flags);
        placeholderSurface = eglCore.createOffscreenSurface(1, 1);
        thread = new HandlerThread(name);
        ensureStarted();
    }

    /** Starts the thread once; later calls do nothing. */
    public void ensureStarted() {
        if (thread == null || handler != null) return;
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.obj instanceof Runnable) ((Runnable) msg.obj).run();
            }
        };
        handler.post(() -> eglCore.makeCurrent(placeholderSurface));
    }

    public boolean post(Runnable r) {
        return handler != null && handler.post(r);
    }

    public void removeMessages(int what) {
        if (handler != null) handler.removeMessages(what);
    }

    /** Lets the tasks already queued run, then frees EGL on the thread and ends it. */
    public void quit() {
        quitRequested = true;
        post(this::release);
        if (thread != null) thread.quitSafely();
    }

    public void release() {
        eglCore.makeNothingCurrent();
        EGL14.eglDestroySurface(eglCore.eglDisplay, placeholderSurface);
        eglCore.release();
    }
}
