/*
 * Shifts channels by constants in its own shader: v[0] (tint) is added to green, and v[1] (warmth)
 * is added to red and taken from blue. Both are copied into the shader values on each render.
 */
package app.render.filter;

import app.gl.RenderFrame;
import app.gpu.filter.BaseFilter;

/**
 * Tint (green/magenta) and warmth (yellow/blue), each -0.3..0.3 (0 unchanged).
 */
public class TintFilter extends BaseFilter {
    public float tintAmount;
    public float warmAmount;

    public TintFilter() {
        // For example, warmth 0.3 turns grey (0.5, 0.5, 0.5) into (0.8, 0.5, 0.2).
        super(2, "void main() {\n"
                + "  vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
                + "  gl_FragColor = vec4(c.r + v[1], c.g + v[0], c.b - v[1], c.a);\n"
                + "}\n");
    }

    @Override
    public RenderFrame render(RenderFrame input) {
        setValues(new float[]{tintAmount, warmAmount});
        return super.render(input);
    }
}
