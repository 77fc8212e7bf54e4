/*
 * Averages a 5x5 grid spaced 2 texels apart, 9 texels wide in all, and adds the pixel's difference
 * from that average times 2·v[0]. At v[0] = 1 it adds twice the difference.
 */
package app.gpu.filter;

/**
 * Unsharp mask: adds the difference to a blurred copy (neutral 0).
 */
public class UnsharpMaskFilter extends BaseFilter {
    public UnsharpMaskFilter() {
        super(1, "void main() {\n"
                + "  vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
                + "vec4 b = vec4(0.0);\n"
                + "  for (int i = -2; i <= 2; i++) for (int j = -2; j <= 2; j++)\n"
                + "    b += texture2D(inputImageTexture, textureCoordinate + vec2(float(i), float(j)) * texel * 2.0);\n"
                + "  b /= 25.0;\n"
                + "  gl_FragColor = vec4(c.rgb + (c.rgb - b.rgb) * v[0] * 2.0, c.a);\n"
                + "}\n");
    }
}
