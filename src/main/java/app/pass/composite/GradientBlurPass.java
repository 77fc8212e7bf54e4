/*
 * A single Gaussian blur pass along one axis. draw sets the texel step, anchor and direction, and
 * onDraw uploads them as uniforms. A separable blur needs two passes, one per direction.
 */
package app.pass.composite;

import app.gl.filter.TexFilter;
import app.pass.RenderPass;

/**
 * A one-direction Gaussian blur whose radius grows with the distance from the anchor line (a
 * fraction of the width when horizontal, of the height otherwise).
 */
public class GradientBlurPass extends RenderPass {
    private float[] step;
    private float anchor;
    private boolean horizontal;

    /**
     * The five weights sum to 1 (0.2270 + 2 × 0.3162 + 2 × 0.0703), so brightness is kept. The tap
     * spacing is 1 + 4 × distance texels: 1 at the anchor and 3 at a distance of 0.5, which puts
     * the outer taps 6 texels away.
     */
    public GradientBlurPass() {
        super(TexFilter.HEADER + "uniform vec2 stepSize;\nuniform float anchor;\nuniform float horizontal;\n"
                + "void main() {\n"
                + "  float pos = horizontal > 0.5 ? textureCoordinate.x : textureCoordinate.y;\n"
                + "  vec2 s = stepSize * (1.0 + 4.0 * abs(pos - anchor));\n"
                + "  vec4 c = texture2D(inputImageTexture, textureCoordinate) * 0.2270;\n"
                + "  c += (texture2D(inputImageTexture, textureCoordinate + s) + texture2D(inputImageTexture, textureCoordinate - s)) * 0.3162;\n"
                + "  c += (texture2D(inputImageTexture, textureCoordinate + 2.0 * s) + texture2D(inputImageTexture, textureCoordinate - 2.0 * s)) * 0.0703;\n"
                + "  gl_FragColor = c;\n"
                + "}\n");
    }

    public void draw(int texture, float width, float height, float anchor, boolean horizontal) {
        // One texel along the chosen axis in texture coordinates, for example 1/1080 for a width
        // of 1080. A new array is made on each call.
        this.step = horizontal ? new float[]{1f / width, 0f} : new float[]{0f, 1f / height};
        this.anchor = anchor;
        this.horizontal = horizontal;
        draw(texture);
    }

    @Override
    protected void onDraw() {
        uniform("stepSize", step);
        uniform("anchor", anchor);
        // Sent as a float, and the shader tests it with > 0.5.
        uniform("horizontal", horizontal ? 1f : 0f);
    }
}
