/*
 * Stretches each channel between two points, clamping the result to 0..1; alpha is unchanged.
 */
package app.render.filter;

import app.gl.RenderFrame;
import app.gpu.filter.BaseFilter;

/**
 * Black and white points as levels 0..5 (2.5 unchanged): a higher blackLevel deepens the blacks, a higher brightLevel brightens the whites.
 */
public class ClarityFilter extends BaseFilter {
    public float blackLevel = 2.5f;
    public float brightLevel = 2.5f;

    public ClarityFilter() {
        super(2, "void main() {\n"
                + "  vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
                + "  gl_FragColor = vec4(clamp((c.rgb - v[0]) / (v[1] - v[0]), 0.0, 1.0), c.a);\n"
                + "}\n");
    }

    @Override
    public RenderFrame render(RenderFrame input) {
        // Levels 0..5 give a black point of -0.1..0.1 and a white point of 1.1..0.9, so the two
        // never meet. Black level 5 with white level 2.5 maps 0.1 to 0 and 0.55 to 0.5.
        setValues(new float[]{(blackLevel - 2.5f) * 0.04f, 1f - (brightLevel - 2.5f) * 0.04f});
        return super.render(input);
    }
}
