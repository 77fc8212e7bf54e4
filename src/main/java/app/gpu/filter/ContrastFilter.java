/*
 * Scales each channel's distance from 0.5 by 2·v[0]. At v[0] = 0 the image is flat grey; at 1 the
 * distance doubles.
 */
package app.gpu.filter;

/**
 * Contrast around mid grey: 0.5 unchanged.
 */
public class ContrastFilter extends BaseFilter {
    public ContrastFilter() {
        super(1, "void main() {\n"
                + "  vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
                + "gl_FragColor = vec4((c.rgb - 0.5) * (v[0] * 2.0) + 0.5, c.a);\n"
                + "}\n");
    }
}
