/*
 * Averages a 5x5 grid spaced 3 texels apart, 13 texels wide in all, and screens it over the colour
 * as 1-(1-c)(1-b). That result is mixed in by v[0], and alpha is kept.
 */
package app.gpu.filter;

/**
 * Glow: a blurred copy screened over the image (neutral 0).
 */
public class GlowFilter extends BaseFilter {
    public GlowFilter() {
        super(1, "void main() {\n"
                + "  vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
                + "vec4 b = vec4(0.0);\n"
                + "  for (int i = -2; i <= 2; i++) for (int j = -2; j <= 2; j++)\n"
                + "    b += texture2D(inputImageTexture, textureCoordinate + vec2(float(i), float(j)) * texel * 3.0);\n"
                + "  b /= 25.0;\n"
                + "  gl_FragColor = vec4(mix(c.rgb, 1.0 - (1.0 - c.rgb) * (1.0 - b.rgb), v[0]), c.a);\n"
                + "}\n");
    }
}
