/*
 * Adds the difference between the pixel and the average of its four neighbours, scaled by
 * (v[0]-0.5)·4. v[0] = 1 adds twice that difference, 0 subtracts twice it to soften, and 0.5
 * leaves the pixel unchanged.
 */
package app.gpu.filter;

/**
 * Sharpen against the four neighbours: 0.5 unchanged, below softens.
 */
public class SharpenFilter extends BaseFilter {
    public SharpenFilter() {
        super(1, "void main() {\n"
                + "  vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
                + "vec4 n = texture2D(inputImageTexture, textureCoordinate + vec2(texel.x, 0.0)) + texture2D(inputImageTexture, textureCoordinate - vec2(texel.x, 0.0))\n"
                + "    + texture2D(inputImageTexture, textureCoordinate + vec2(0.0, texel.y)) + texture2D(inputImageTexture, textureCoordinate - vec2(0.0, texel.y));\n"
                + "  gl_FragColor = vec4(c.rgb + (c.rgb - n.rgb * 0.25) * (v[0] - 0.5) * 4.0, c.a);\n"
                + "}\n");
    }
}
