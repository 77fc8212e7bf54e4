/*
 * Mixes toward 0.15 + 0.7c by v[0]. At 1, black becomes 0.15 and white becomes 0.85.
 */
package app.gpu.filter;

/**
 * Fade: lifts blacks and lowers whites (neutral 0).
 */
public class FadeFilter extends BaseFilter {
    public FadeFilter() {
        super(1, "void main() {\n"
                + "  vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
                + "gl_FragColor = vec4(mix(c.rgb, vec3(0.15) + c.rgb * 0.7, v[0]), c.a);\n"
                + "}\n");
    }
}
