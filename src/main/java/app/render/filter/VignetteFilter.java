/*
 * Darkens or lightens pixels by their distance from the centre. setStrength maps the 0..100 value
 * to -1..1, and render passes it as v[0]. The shader then scales colour down for a positive value
 * or mixes toward white for a negative one, weighted by a smoothstep of that distance.
 */
package app.render.filter;

import app.gl.RenderFrame;
import app.gpu.filter.BaseFilter;

/**
 * Vignette from the adjust value 0..100: 50 none, above darkens the corners, below lightens them.
 */
public class VignetteFilter extends BaseFilter {
    private float strength;

    public void setStrength(double value) {
        // For example, 75 gives 0.5, 25 gives -0.5 and 50 gives 0.
        strength = (float) ((value - 50) / 50);
    }

    public VignetteFilter() {
        // Distance times √2 puts the corners at 1, so the falloff starts at 0.3 of that and is
        // full at 0.9.
        super(1, "void main() {\n"
                + "  vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
                + "  float d = smoothstep(0.3, 0.9, distance(textureCoordinate, vec2(0.5)) * 1.4142);\n"
                + "  gl_FragColor = vec4(v[0] > 0.0 ? c.rgb * (1.0 - v[0] * d) : mix(c.rgb, vec3(1.0), -v[0] * d), c.a);\n"
                + "}\n");
    }

    @Override
    public RenderFrame render(RenderFrame input) {
        setValues(new float[]{strength});
        return super.render(input);
    }
}
