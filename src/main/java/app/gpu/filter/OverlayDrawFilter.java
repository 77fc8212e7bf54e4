/*
 * Copies a texture into a frame the caller supplies and clears everything outside the drawn quad.
 * It also records whether the program has been compiled.
 */
package app.gpu.filter;

import android.opengl.GLES20;

import app.gl.GlContextHolder;
import app.gl.OffscreenTargets;
import app.gl.RenderFrame;

/**
 * Draws an image into a frame at the quad given by shape.coordBuffer, the rest transparent. As an
 * adjust it copies the frame through that quad.
 */
public class OverlayDrawFilter extends BaseFilter {
    /**
     * Set to true only through init, which both draw and prepare call.
     */
    public boolean initialized;

    public OverlayDrawFilter() {
        super(1, "void main() { gl_FragColor = texture2D(inputImageTexture, textureCoordinate); }\n");
    }

    @Override
    public void init() {
        super.init();
        initialized = true;
    }

    public void drawTo(RenderFrame src, RenderFrame dst) {
        OffscreenTargets pool = GlContextHolder.getInstance();
        pool.bind(dst);
        // The clear leaves areas outside the quad transparent instead of keeping the frame's
        // earlier contents.
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Unlike render, this locks and unlocks neither frame, so the caller keeps both
        // references.
        draw(src.textureId);
        pool.unbind();
    }
}
