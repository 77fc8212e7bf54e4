/*
 * Raises red and lowers blue by (v[0]-0.5)·0.2, and shifts green by (v[1]-0.5)·0.2. For example,
 * v[0] = 1 adds 0.1 to red and takes 0.1 from blue.
 */
package app.gpu.filter;

/**
 * White balance: v[0] temperature (0.5 neutral, higher warmer), v[1] tint (0.5 neutral, higher greener).
 */
public class WhiteBalanceFilter extends BaseFilter {
    public WhiteBalanceFilter() {
        super(2, "void main() {\n"
                + "  vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
                + "float t = v[0] - 0.5;\n"
                + "  float g = v[1] - 0.5;\n"
                + "  gl_FragColor = vec4(c.r + t * 0.2, c.g + g * 0.2, c.b - t * 0.2, c.a);\n"
                + "}\n");
    }
}
