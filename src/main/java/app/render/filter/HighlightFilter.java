/*
 * Compresses bright tones. The adjust value is stored as 0..1 and sent as v[0] on every render,
 * and the shader scales the colour by its new over old luminance.
 */
package app.render.filter;

import app.gl.RenderFrame;
import app.gpu.filter.BaseFilter;

/**
 * Recovers highlights by the adjust value 0..100 (0 unchanged).
 */
public class HighlightFilter extends BaseFilter {
    private float highlight;

    public void setHighlight(double value) {
        highlight = (float) (value / 100);
    }

    public HighlightFilter() {
        // New luminance = lum - v0 × lum² / 2. At value 100 white drops to 0.5 but 0.2 only to
        // 0.18, so the darks barely change. max(lum, 0.001) avoids dividing by zero on black.
        super(1, "void main() {\n"
                + "  vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
                + "  float lum = dot(c.rgb, W);\n"
                + "  float nl = lum - v[0] * lum * lum * 0.5;\n"
                + "  gl_FragColor = vec4(c.rgb * (nl / max(lum, 0.001)), c.a);\n"
                + "}\n");
    }

    @Override
    public RenderFrame render(RenderFrame input) {
        setValues(new float[]{highlight});
        return super.render(input);
    }
}
