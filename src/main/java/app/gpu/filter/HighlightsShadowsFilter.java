/*
 * The new luminance adds (v[0]-0.5)(1-lum)² and (v[1]-0.5)lum², and rgb is scaled by new over old.
 * For example, lum 0.2 at v[0] = 1 becomes 0.52, a ×2.6 gain. The 0.001 floor avoids dividing by
 * zero, and pure black stays black.
 */
package app.gpu.filter;

/**
 * Highlights and shadows: v[0] lifts the shadows, v[1] the highlights; 0.5 unchanged.
 */
public class HighlightsShadowsFilter extends BaseFilter {
    public HighlightsShadowsFilter() {
        super(2, "void main() {\n"
                + "  vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
                + "float lum = dot(c.rgb, W);\n"
                + "  float nl = lum + (v[0] - 0.5) * (1.0 - lum) * (1.0 - lum) + (v[1] - 0.5) * lum * lum;\n"
                + "  gl_FragColor = vec4(c.rgb * (nl / max(lum, 0.001)), c.a);\n"
                + "}\n");
    }
}
