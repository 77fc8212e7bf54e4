package videokit.export;

import android.net.Uri;
import android.opengl.GLES20;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import app.gl.EglCore;
import videokit.egl.surface.WindowSurface;

/**
 * Stand-in for the video SDK's frame export (part of the media export stand-in). start() runs on
 * its own thread: it makes an EGL context and a surface of the output size, lets the drawer draw
 * one frame per 1/frameRate of the duration until finish(), cancel() or the duration's end, and
 * writes each frame's RGBA pixels, read back from the surface, to the output file (no MP4 is
 * encoded). The listener gets the progress and the result: 1000 done, 1001 failed, 1002 cancelled.
 * state: 0 idle, 1 running, 2 ended, 3 released.
 */
public class ExportTask {
    public volatile int state;
    public final Object lock = new Object();
    public volatile boolean finishRequested;
    volatile boolean cancelled;
    FrameDrawer drawer;

    public void setRenderer(FrameDrawer drawer, Object audioSource) {
        this.drawer = drawer;
    }

    /** The output file is opened here: a path that cannot be written fails the start. */
    public void start(ExportConfig config, ExportListener listener) throws IOException {
        FileOutputStream out = new FileOutputStream(config.outputPath);
        synchronized (lock) {
            if (state == 3) {
                out.close();
                return;
            }
            state = 1;
            finishRequested = false;
            cancelled = false;
        }
        new Thread(() -> run(config, listener, out), "ExportTask").start();
    }

    public void finish() {
        synchronized (lock) {
            if (state == 1) finishRequested = true;
        }
    }

    public void cancel() {
        cancelled = true;
    }

    public void release() {
        synchronized (lock) {
            cancelled = true;
            state = 3;
        }
    }

    void run(ExportConfig config, ExportListener listener, FileOutputStream output) {
        int code = ExportResult.DONE;
        EglCore eglCore = null;
        WindowSurface surface = null;
        try (FileOutputStream out = output) {
            eglCore = new EglCore(null, EglCore.FLAG_RECORDABLE);
            surface = new WindowSurface(eglCore, config.width, config.height);
            surface.makeCurrent();
            drawer.setup(eglCore, config, config.width, config.height);
            ByteBuffer pixels = ByteBuffer.allocate(config.width * config.height * 4);
            long frameUs = 1000000L / Math.max(1, config.frameRate);
            for (long timeUs = 0; !cancelled && !finishRequested && timeUs < config.durationUs; timeUs += frameUs) {
                drawer.draw(config, surface, timeUs);
                surface.makeCurrent();
                pixels.clear();
                GLES20.glReadPixels(0, 0, config.width, config.height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
                out.write(pixels.array());
                listener.onProgress(timeUs + frameUs, config.durationUs);
            }
            if (cancelled) code = ExportResult.CANCELLED;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            code = ExportResult.FAILED;
        } finally {
            drawer.release();
            if (surface != null) surface.release();
            if (eglCore != null) eglCore.release();
        }
        synchronized (lock) {
            if (state == 1) state = 2;
        }
        listener.onResult(config, new ExportResult(code), Uri.fromFile(new File(config.outputPath)));
    }
}
