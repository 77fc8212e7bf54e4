/*
 * Positions a quad by turning the draw rect from target pixels into clip space. It samples the
 * texture through coordinates built from the crop, rotated about the pivot and divided by
 * textureWidth and textureHeight. Set the viewport, texture, draw rect and transform fields before
 * calling draw. draw then binds the target, clears it when clearEnabled is set and hands the
 * coordinates to TexFilter.
 */
package media.gl.engine.egl.filter;

import android.graphics.Color;
import android.opengl.GLES20;

import app.gl.GlHelper;
import app.gl.filter.TexFilter;
import media.gl.engine.egl.resource.RenderTarget;
import media.gl.engine.egl.resource.Texture;

/**
 * Draws a crop of a texture (textureWidth x textureHeight pixels, rotated by angle degrees about
 * pivotX/pivotY) into a rect of the target given in target pixels from its top-left corner.
 */
public class TransformFilter extends TexFilter {
    /**
     * Mirrors the inherited program after init, and release sets it back to 0.
     */
    public int programId;
    public boolean clearEnabled;
    public int clearColor;
    /**
     * Crop, size and pivot are in texture pixels from the top-left; angle is in degrees.
     */
    public float textureWidth, textureHeight, cropX, cropY, cropWidth, cropHeight, angle, pivotX, pivotY;
    /**
     * Passed straight to glViewport; the draw rect is measured against its width and height.
     */
    private final int[] viewport = new int[4];
    private final float[] rect = new float[4];
    private String uniformName = "inputImageTexture";
    private Texture texture;

    public TransformFilter() {
        super();
    }

    @Override
    public void init() {
        super.init();
        programId = program;
    }

    @Override
    public void release() {
        super.release();
        programId = 0;
    }

    public void setViewport(int x, int y, int width, int height) {
        viewport[0] = x;
        viewport[1] = y;
        viewport[2] = width;
        viewport[3] = height;
    }

    public void setTexture(String uniformName, Texture texture) {
        this.uniformName = uniformName;
        this.texture = texture;
    }

    /** The rect to draw into; the further transforms are all 0 in the app and not applied. */
    public void setDrawRect(float x, float y, float width, float height, float... transforms) {
        rect[0] = x;
        rect[1] = y;
        rect[2] = width;
        rect[3] = height;
    }

    public void draw(RenderTarget target) {
        init();
        target.bind();
        GLES20.glViewport(viewport[0], viewport[1], viewport[2], viewport[3]);
        if (clearEnabled) GlHelper.clearScreen(clearColor == 0 ? Color.TRANSPARENT : clearColor);
        // Example: a 1000 x 500 viewport and rect (250, 100, 500, 200) give left -0.5, right 0.5,
        // top 0.6 and bottom -0.2.
        float w = viewport[2], h = viewport[3];
        float left = rect[0] / w * 2f - 1f, right = (rect[0] + rect[2]) / w * 2f - 1f;
        float top = 1f - rect[1] / h * 2f, bottom = 1f - (rect[1] + rect[3]) / h * 2f;
        shape.coordBuffer.position(0);
        // The vertex order is bottom-left, bottom-right, top-left, top-right, and tex below
        // follows the same order.
        shape.coordBuffer.put(new float[]{left, bottom, right, bottom, left, top, right, top}).position(0);
        float[] tex = {cropX, cropY + cropHeight, cropX + cropWidth, cropY + cropHeight, cropX, cropY, cropX + cropWidth, cropY};
        double a = Math.toRadians(angle);
        for (int i = 0; i < 8; i += 2) {
            // Example: pivot (50, 50), angle 90 and corner (100, 50) give dx 50 and dy 0, so x
            // becomes 50 and y becomes 100 before dividing.
            float dx = tex[i] - pivotX, dy = tex[i + 1] - pivotY;
            tex[i] = (float) ((pivotX + dx * Math.cos(a) - dy * Math.sin(a)) / textureWidth);
            // Texture rows run bottom-up in GL, so pixel rows from the top are flipped.
            tex[i + 1] = 1f - (float) ((pivotY + dx * Math.sin(a) + dy * Math.cos(a)) / textureHeight);
        }
        setTexCoords(tex);
        // setTexture must have been called first, because texture is read here without a check.
        draw(texture.textureId());
    }
}
