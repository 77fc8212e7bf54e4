/*
 * Multiplies the colour by 2^((v[0]-0.5)·4). v[0] = 1 gives ×4, and 0 gives ×0.25.
 */
package app.gpu.filter;

/**
 * Exposure in stops: 0.5 unchanged, 0 and 1 are -2 and +2 stops.
 */
public class ExposureFilter extends BaseFilter {
    public ExposureFilter() {
        super(1, "void main() {\n"
                + "  vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
                + "gl_FragColor = vec4(c.rgb * pow(2.0, (v[0] - 0.5) * 4.0), c.a);\n"
                + "}\n");
    }
}
