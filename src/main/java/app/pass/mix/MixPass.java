/*
 * A two-input pass with two modes that share one shader, chosen by the trail uniform. Each entry
 * point sets all three fields before drawing, so no value carries over from the other mode.
 */
package app.pass.mix;

import android.opengl.GLES20;

import app.gl.filter.TexFilter;
import app.pass.RenderPass;

/**
 * Mixes two images: draw blends linearly by mix, drawTrail keeps the brighter of the current image
 * and the previous one faded by weight.
 */
public class MixPass extends RenderPass {
    private int second;
    private float mix;
    private float trail;

    public MixPass() {
        super(TexFilter.HEADER + "uniform sampler2D secondTexture;\nuniform float mixValue;\nuniform float trail;\n"
                + "void main() {\n"
                + "  vec4 a = texture2D(inputImageTexture, textureCoordinate);\n"
                + "  vec4 b = texture2D(secondTexture, textureCoordinate);\n"
                + "  gl_FragColor = trail > 0.5 ? max(a - vec4(mixValue), b) : mix(a, b, mixValue);\n"
                + "}\n");
    }

    public void draw(int first, int second, float mix) {
        this.second = second;
        this.mix = mix;
        // Linear mix: 0 gives the first image, 1 the second, 0.5 an even blend.
        this.trail = 0f;
        draw(first);
    }

    /**
     * previous is the main input, and weight is subtracted from it rather than multiplied. With
     * weight 0.1, a trail pixel of 0.8 over a current 0.3 becomes 0.7, then 0.6 on the next pass,
     * until the current image is brighter. Alpha is reduced the same way.
     */
    public void drawTrail(int previous, int current, float weight) {
        this.second = current;
        this.mix = weight;
        this.trail = 1f;
        draw(previous);
    }

    @Override
    protected void onDraw() {
        input("secondTexture", GLES20.GL_TEXTURE_2D, second);
        uniform("mixValue", mix);
        uniform("trail", trail);
    }
}
