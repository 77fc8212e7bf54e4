/*
 * FrameBuffer draws into its texture; SurfaceTarget draws to the window and has no texture.
 */
package media.gl.engine.egl.resource;

/**
 * Something to draw into: bind makes it the GL draw target.
 */
public interface RenderTarget {
    int width();

    int height();

    /** The texture holding what was drawn, or null for a window surface. */
    Texture texture();

    void bind();
}
