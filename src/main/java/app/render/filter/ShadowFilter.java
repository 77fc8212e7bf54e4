/*
 * Brightens or darkens pixels with a two-term curve on luminance. Each render turns the two stages
 * into shader values v[0] and v[1]. The shader adds (v[0]·d + v[1]·d²)·0.5 to luminance, where d
 * is (1 − lum)², then scales RGB by new over old luminance. For example, lum 0.2 gives d 0.64, and
 * a first stage at 1 lifts it to 0.52.
 */
package app.render.filter;

import app.gl.RenderFrame;
import app.gpu.filter.BaseFilter;

/**
 * Lifts (or deepens) the shadows in two stages: the first over all dark tones, the second over the
 * deepest ones. Each enabled stage's intensity 0..5.5 acts around 2.75 (unchanged).
 */
public class ShadowFilter extends BaseFilter {
    public static class Stage {
        public boolean enabled;
        public float intensity = 2.75f;
    }

    public final Stage firstStage = new Stage();
    public final Stage secondStage = new Stage();

    public ShadowFilter() {
        // The max(lum, 0.001) floor keeps a black pixel's scale from dividing by zero.
        super(2, "void main() {\n"
                + "  vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
                + "  float lum = dot(c.rgb, W);\n"
                + "  float d = (1.0 - lum) * (1.0 - lum);\n"
                + "  float nl = lum + (v[0] * d + v[1] * d * d) * 0.5;\n"
                + "  gl_FragColor = vec4(c.rgb * (nl / max(lum, 0.001)), c.a);\n"
                + "}\n");
    }

    /**
     * Centres intensity on 2.75 and scales it to -1..1: 5.5 gives 1, 0 gives -1, and 2.75 or a
     * disabled stage gives 0, which adds nothing.
     */
    private static float amount(Stage stage) {
        return stage.enabled ? (stage.intensity - 2.75f) / 2.75f : 0f;
    }

    @Override
    public RenderFrame render(RenderFrame input) {
        setValues(new float[]{amount(firstStage), amount(secondStage)});
        return super.render(input);
    }
}
