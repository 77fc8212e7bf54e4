package videokit.egl.surface;

import android.opengl.EGLSurface;

import app.gl.EglCore;

/** Stand-in for the video SDK's EGL surface: one surface of an EglCore. */
public class EglSurfaceBase {
    public final EglCore eglCore;
    public EGLSurface eglSurface;

    EglSurfaceBase(EglCore eglCore) {
        this.eglCore = eglCore;
    }

    public void makeCurrent() {
        eglCore.makeCurrent(eglSurface);
    }

    public boolean swapBuffers() {
        return eglCore.swapBuffers(eglSurface);
    }

    public void release() {
        android.opengl.EGL14.eglDestroySurface(eglCore.eglDisplay, eglSurface);
        eglSurface = null;
    }
}
