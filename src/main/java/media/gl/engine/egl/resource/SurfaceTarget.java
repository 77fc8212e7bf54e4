/*
 * Holds an EGL surface and its size; eglCore and surface are only stored here. bind only selects
 * frame buffer 0 and a full-size viewport, so the surface must already be current for drawing to
 * reach it.
 */
package media.gl.engine.egl.resource;

import android.opengl.EGLSurface;
import android.opengl.GLES20;

import app.gl.EglCore;

/**
 * An EGL window surface as a render target; drawing goes to the default frame buffer while the
 * surface is current.
 */
public class SurfaceTarget implements RenderTarget {
    public final EglCore eglCore;
    public final EGLSurface surface;
    public int width;
    public int height;

    public SurfaceTarget(EglCore eglCore, EGLSurface surface, int width, int height) {
        this.eglCore = eglCore;
        this.surface = surface;
        setSize(width, height);
    }

    /**
     * Nothing updates this on its own; call setSize when the window changes size so the viewport
     * keeps matching.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public int width() {
        return width;
    }

    @Override
    public int height() {
        return height;
    }

    @Override
    public Texture texture() {
        return null;
    }

    @Override
    public void bind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, width, height);
    }
}
