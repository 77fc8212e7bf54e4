/*
 * Renders an edit state offscreen and reads it back as a Bitmap on a dedicated worker thread. The
 * constructor records the owner thread and its looper, starts the worker and queues setup, which
 * makes an EGL context sharing EditSession.sharedContext current there. export, called from the
 * owner thread, queues prepareFrame and readBitmap on the worker. The result comes back to the
 * owner looper through notifyResult or notifyFailure, which also clear rendering. release queues
 * abandon to tear down GL state and then stops the worker once queued work has run.
 */
package app.edit.export;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import app.edit.render.EditSession;
import app.edit.render2.VideoRenderer;

import app.gl.EglCore;
import lib.gl.draw.TextureDrawer;
import media.gl.engine.egl.resource.AbstractTexture;
import media.gl.engine.egl.resource.FrameBuffer;
import media.gl.engine.egl.resource.GlTexture;
import media.gl.engine.egl.resource.RenderTarget;
import media.gl.engine.egl.resource.Texture;

public class BitmapExporter {

    public final ExportParams params;

    public final Thread ownerThread;
    public final HandlerThread workerThread;

    public final Handler workerHandler;
    public final Handler mainHandler;

    public EglCore eglCore;
    public EGLSurface eglSurface;

    public final TextureDrawer drawer = new TextureDrawer();
    public VideoRenderer renderer;

    public boolean released;

    public ExportCallback callback;
    /**
     * True from export until the posted result runs on the owner looper; while set, a second
     * export or a release throws.
     */
    public boolean rendering;

    public BitmapExporter(String name, ExportParams params) {
        this.params = params;

        this.ownerThread = Thread.currentThread();

        // Results are posted to the constructing thread's looper, so that thread needs one.
        this.mainHandler = new Handler(Looper.myLooper());

        this.workerThread = new HandlerThread("Export " + name);
        this.workerThread.start();

        this.workerHandler = new Handler(this.workerThread.getLooper());
        // setup is queued first, so it runs on the worker before any export job posted later.
        this.workerHandler.post(() -> setup(params));
    }

    public void release() {

        if (Thread.currentThread() != ownerThread) throw new RuntimeException("???");
        if (rendering) throw new IllegalStateException("???");
        if (released) return;

        released = true;
        workerHandler.post(this::abandon);
        // quitSafely lets jobs already queued, including abandon, run before the looper stops.
        workerThread.quitSafely();
    }

    /**
     * Draws the full renderer output into a pooled frame buffer of the export size. Pass it back
     * through releaseFrame.
     */
    public final RenderTarget prepareFrame() {
        RenderTarget frame = FrameBuffer.obtain(params.width, params.height);
        // The pooled frame goes back when drawing into it throws.
        try {
            renderer.render(frame, 0, 0, frame.width(), frame.height());
        } catch (RuntimeException e) {
            releaseFrame(frame);
            throw e;
        }
        return frame;
    }

    public final void releaseFrame(RenderTarget frame) {
        FrameBuffer.recycle(frame);
    }

    public final Bitmap readBitmap(Texture input) {
        Bitmap res = null;
        // The acquired texture is released in the finally block even when reading throws.
        input = input.acquire(true);

        try {
            int width = input.width();
            int height = input.height();
            GlTexture frame = (GlTexture) input;
            // A texture already attached to a frame buffer is read directly. Otherwise a temporary
            // frame buffer is attached, read and destroyed, and if its init fails the result stays
            // null.
            if (frame.hasFrameBuffer()) {
                res = frame.frameBuffer.readPixels(0, 0, width, height);
            }
            else {
                FrameBuffer converter = new FrameBuffer();
                if (converter.init()) {
                    converter.attach(frame);
                    res = converter.readPixels(0, 0, width, height);
                    converter.detach();
                    converter.destroy();
                }
            }
        }

        finally {
            ((AbstractTexture) input).release();
        }

        return res;
    }

    public void abandon() {
        try {
            drawer.release();
            // Tear-down runs in order, and the first step that throws skips the rest and is only
            // logged.
            renderer.release();
            renderer = null;

            // The context is made non-current before its surface and core are destroyed.
            eglCore.makeNothingCurrent();
            EGL14.eglDestroySurface(eglCore.eglDisplay, eglSurface);
            eglSurface = null;
            eglCore.release();
            eglCore = null;
        } catch (Exception e) {
            Log.e("Exporter", "abandon: ", e);
        }
    }

    public void setup(ExportParams params) {
        try {
            this.eglCore = new EglCore(EditSession.sharedContext);
            // The offscreen surface matches the export size.
            this.eglSurface = eglCore.createOffscreenSurface(params.width, params.height);
            eglCore.makeCurrent(eglSurface);

            drawer.init();

            renderer = new VideoRenderer();
            renderer.params = params.source;
            // Setup failures are only logged. A later export then ends in notifyFailure when the
            // renderer is used.
            renderer.init();
        } catch (Exception e) {
            Log.e("Exporter", "Exporter: ", e);
        }
    }

    public final void notifyFailure() {
        mainHandler.post(() -> {
            rendering = false;
            if (callback != null) {
                // Status 2 reports failure with a null bitmap. The callback is cleared so it fires
                // once per export.
                callback.onResult(2, null);
                callback = null;
            }
        });
    }

    public final void notifyResult(Bitmap result) {
        mainHandler.post(() -> {
            rendering = false;
            if (callback != null) {
                callback.onResult(1, result);
                callback = null;
            }
        });
    }

    public void export(ExportCallback callback) {
        if (Thread.currentThread() != ownerThread) throw new RuntimeException("???");
        if (released) throw new IllegalStateException("???");
        // Only one export runs at a time, and the owner-thread check keeps rendering and callback
        // changes on a single thread.
        if (rendering) throw new IllegalStateException("???");

        rendering = true;
        this.callback = callback;

        workerHandler.post(() -> {

            try {
                RenderTarget frame = prepareFrame();
                Bitmap res;
                // The pooled frame goes back even when reading its pixels throws.
                try {
                    res = readBitmap(frame.texture());
                } finally {
                    releaseFrame(frame);
                }
                // res may be null when readBitmap could not set up its converter, and that case
                // still reports status 1.
                notifyResult(res);
            }

            catch (Exception e) {

                notifyFailure();
                e.printStackTrace();
            }

        });

    }

    public interface ExportCallback {

        /**
         * Status 1 carries the bitmap, which may be null, and status 2 carries null.
         */
        void onResult(int status, Bitmap bitmap);

    }

}
