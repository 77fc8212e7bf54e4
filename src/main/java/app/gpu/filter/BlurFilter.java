/*
 * Averages a 5x5 grid of samples, alpha included, spaced v[0]·4 texels apart. At v[0] = 0 every
 * sample hits the same point; at 1 the grid reaches 8 texels each way.
 */
package app.gpu.filter;

/**
 * Box blur whose radius grows with v[0] (neutral 0).
 */
public class BlurFilter extends BaseFilter {
    public BlurFilter() {
        super(1, "void main() {\n"
                + "  vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
                + "vec4 b = vec4(0.0);\n"
                + "  for (int i = -2; i <= 2; i++) for (int j = -2; j <= 2; j++)\n"
                + "    b += texture2D(inputImageTexture, textureCoordinate + vec2(float(i), float(j)) * texel * v[0] * 4.0);\n"
                + "  b /= 25.0;\n"
                + "  gl_FragColor = b;\n"
                + "}\n");
    }
}
