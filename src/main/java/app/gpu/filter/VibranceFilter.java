/*
 * Mixes each channel toward the largest channel by amt = (max - mean)·(-(v[0]-0.5)·6), so the
 * largest channel never moves. Above 0.5, amt is negative and pushes the other channels away from
 * it. For (0.6, 0.5, 0.5) at v[0] = 1, amt is -0.2 and green becomes 0.48.
 */
package app.gpu.filter;

/**
 * Vibrance: raises the saturation of dull colours more than of vivid ones; 0.5 unchanged.
 */
public class VibranceFilter extends BaseFilter {
    public VibranceFilter() {
        super(1, "void main() {\n"
                + "  vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
                + "float avg = (c.r + c.g + c.b) / 3.0;\n"
                + "  float mx = max(c.r, max(c.g, c.b));\n"
                + "  float amt = (mx - avg) * (-(v[0] - 0.5) * 6.0);\n"
                + "  gl_FragColor = vec4(mix(c.rgb, vec3(mx), amt), c.a);\n"
                + "}\n");
    }
}
