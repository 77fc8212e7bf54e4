/*
 * Adds v[0] - 0.5 to each colour channel and leaves alpha alone. For example, 0.8 adds 0.3.
 */
package app.gpu.filter;

/**
 * Brightness: 0.5 unchanged, 0 darker, 1 brighter.
 */
public class BrightnessFilter extends BaseFilter {
    public BrightnessFilter() {
        super(1, "void main() {\n"
                + "  vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
                + "gl_FragColor = vec4(c.rgb + (v[0] - 0.5), c.a);\n"
                + "}\n");
    }
}
