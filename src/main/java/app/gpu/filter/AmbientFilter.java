/*
 * Maps v[0] to k in the range -1 to 1 and adds k·c·(1-c) to each channel, so mid tones move most
 * while 0 and 1 stay fixed. It then scales saturation by 1 + 0.3k. For example, c = 0.5 at v[0] =
 * 1 becomes 0.75.
 */
package app.gpu.filter;

/**
 * Ambience: lifts (or deepens) the mid tones and their colour; 0.5 unchanged.
 */
public class AmbientFilter extends BaseFilter {
    public AmbientFilter() {
        super(1, "void main() {\n"
                + "  vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
                + "float k = (v[0] - 0.5) * 2.0;\n"
                + "  vec3 m = c.rgb + k * c.rgb * (1.0 - c.rgb);\n"
                + "  gl_FragColor = vec4(mix(vec3(dot(m, W)), m, 1.0 + k * 0.3), c.a);\n"
                + "}\n");
    }
}
