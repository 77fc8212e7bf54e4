/*
 * Shifts each level by the sum of the point shifts, each weighted by a triangle around a point;
 * points sit 1/(count-1) apart. With five values, level 0.375 gives x·4 = 1.5, so points 1 and 2
 * each weigh 0.5.
 */
package app.gpu.filter;

/**
 * Tone curve: v holds up to eight points at even steps from black to white, each the shift of its level plus 0.5.
 */
public class CurveFilter extends BaseFilter {
    public CurveFilter() {
        super(8, "uniform float count;\n"
                + "float shift(float x) {\n"
                + "  float s = 0.0;\n"
                + "  for (int i = 0; i < 8; i++) s += max(0.0, 1.0 - abs(x * (count - 1.0) - float(i))) * (v[i] - 0.5);\n"
                + "  return clamp(x + s, 0.0, 1.0);\n"
                + "}\n"
                + "void main() {\n"
                + "  vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
                + "  gl_FragColor = vec4(shift(c.r), shift(c.g), shift(c.b), c.a);\n"
                + "}\n");
    }

    @Override
    protected void onDraw() {
        super.onDraw();
        // count is kept within 2..8, so points at or past count never get weight. Empty values
        // give two points that both read 0, lowering every level by 0.5.
        uniform("count", (float) Math.max(2, Math.min(8, values.length)));
    }
}
