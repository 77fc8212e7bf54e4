/*
 * Samples a copy offset by v[0]·0.05 of the width and mixes it in, alpha included, at weight
 * v[0]·0.5. At v[0] = 1 the copy is offset 5% and mixed at half weight.
 */
package app.gpu.filter;

/**
 * Ghost: a shifted second copy mixed in (neutral 0).
 */
public class GhostFilter extends BaseFilter {
    public GhostFilter() {
        super(1, "void main() {\n"
                + "  vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
                + "vec4 g = texture2D(inputImageTexture, textureCoordinate + vec2(v[0] * 0.05, 0.0));\n"
                + "  gl_FragColor = mix(c, g, v[0] * 0.5);\n"
                + "}\n");
    }
}
