/*
 * Draws the first texture as the main input and binds the second as secondTexture. Each output
 * channel, alpha included, is the larger of the two.
 */
package app.pass.composite;

import android.opengl.GLES20;

import app.gl.filter.TexFilter;
import app.pass.RenderPass;

/**
 * Keeps the brighter of two images per channel (the running highlight of the cached frame).
 */
public class LightenPass extends RenderPass {
    private int second;

    public LightenPass() {
        super(TexFilter.HEADER + "uniform sampler2D secondTexture;\n"
                + "void main() {\n"
                + "  gl_FragColor = max(texture2D(inputImageTexture, textureCoordinate), texture2D(secondTexture, textureCoordinate));\n"
                + "}\n");
    }

    public void draw(int first, int second) {
        // onDraw reads this field, so it is set before draw binds the first texture.
        this.second = second;
        draw(first);
    }

    @Override
    protected void onDraw() {
        input("secondTexture", GLES20.GL_TEXTURE_2D, second);
    }
}
