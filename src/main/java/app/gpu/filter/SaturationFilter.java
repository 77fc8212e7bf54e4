/*
 * Mixes from the luminance grey, built with weights W, toward the colour by 2·v[0]. At v[0] = 1 it
 * goes past the colour to twice the distance from grey.
 */
package app.gpu.filter;

/**
 * Saturation: 0.5 unchanged, 0 grey, 1 double.
 */
public class SaturationFilter extends BaseFilter {
    public SaturationFilter() {
        super(1, "void main() {\n"
                + "  vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
                + "gl_FragColor = vec4(mix(vec3(dot(c.rgb, W)), c.rgb, v[0] * 2.0), c.a);\n"
                + "}\n");
    }
}
