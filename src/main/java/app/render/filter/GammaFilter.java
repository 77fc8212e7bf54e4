/*
 * Raises each colour channel to a power, with v[0] set from gamma on every render; alpha passes
 * through.
 */
package app.render.filter;

import app.gl.RenderFrame;
import app.gpu.filter.BaseFilter;

/**
 * Gamma 0..3: 0 unchanged, higher lifts the mid tones (exponent 1 / (1 + gamma)).
 */
public class GammaFilter extends BaseFilter {
    public float gamma;

    public GammaFilter() {
        super(1, "void main() {\n"
                + "  vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
                + "  gl_FragColor = vec4(pow(c.rgb, vec3(1.0 / (1.0 + v[0]))), c.a);\n"
                + "}\n");
    }

    @Override
    public RenderFrame render(RenderFrame input) {
        // Gamma 1 gives an exponent of 0.5, so a channel at 0.25 becomes 0.5; 0 and 1 never move.
        setValues(new float[]{gamma});
        return super.render(input);
    }
}
