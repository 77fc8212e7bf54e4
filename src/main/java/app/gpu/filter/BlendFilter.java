/*
 * Keeps one blend setup in fields and draws the base and overlay through a shader that picks its
 * formula by comparing mode against half steps. Each of BlendModes' values 0 to 9 selects one
 * branch, and anything above 8.5 gives difference. blend records the overlay texture for onDraw
 * and then draws the base into a pooled frame. render blends a frame with itself.
 */
package app.gpu.filter;

import android.opengl.GLES20;

import app.gl.GlContextHolder;
import app.gl.OffscreenTargets;
import app.gl.RenderFrame;
import app.gpu.util.BlendModes;

/**
 * Blends an overlay over a base image with one of BlendModes' modes, weighted by opacity and the
 * overlay's alpha. inverted uses the overlay's negative, offset is added to it. As an adjust the
 * frame is blended over itself with opacity v[0].
 */
public class BlendFilter extends BaseFilter {
    public int blendMode;
    public boolean inverted;
    public float offset;
    public float opacity = 1f;
    private int overlay;

    public BlendFilter() {
        this(BlendModes.SCREEN);
    }

    public BlendFilter(int blendMode) {
        // s is the overlay, negated when inverted is set, plus offset, clamped to 0..1. The output
        // keeps the base's alpha. With multiply, opacity 1 and an opaque overlay of 0.5 over a
        // base of 0.6, the result is 0.3.
        super(1, "uniform sampler2D overlayTexture;\n"
                + "uniform float mode;\nuniform float inverted;\nuniform float offset;\nuniform float opacity;\n"
                + "void main() {\n"
                + "  vec4 b = texture2D(inputImageTexture, textureCoordinate);\n"
                + "  vec4 o = texture2D(overlayTexture, textureCoordinate);\n"
                + "  vec3 s = clamp((inverted > 0.5 ? 1.0 - o.rgb : o.rgb) + offset, 0.0, 1.0);\n"
                + "  vec3 r = s;\n"
                + "  if (mode < 0.5) r = s;\n"
                + "  else if (mode < 1.5) r = b.rgb * s;\n"
                + "  else if (mode < 2.5) r = 1.0 - (1.0 - b.rgb) * (1.0 - s);\n"
                + "  else if (mode < 3.5) r = mix(2.0 * b.rgb * s, 1.0 - 2.0 * (1.0 - b.rgb) * (1.0 - s), step(0.5, b.rgb));\n"
                + "  else if (mode < 4.5) r = (1.0 - 2.0 * s) * b.rgb * b.rgb + 2.0 * s * b.rgb;\n"
                + "  else if (mode < 5.5) r = mix(2.0 * b.rgb * s, 1.0 - 2.0 * (1.0 - b.rgb) * (1.0 - s), step(0.5, s));\n"
                + "  else if (mode < 6.5) r = max(b.rgb, s);\n"
                + "  else if (mode < 7.5) r = min(b.rgb, s);\n"
                + "  else if (mode < 8.5) r = min(b.rgb + s, 1.0);\n"
                + "  else r = abs(b.rgb - s);\n"
                + "  gl_FragColor = vec4(mix(b.rgb, r, opacity * o.a), b.a);\n"
                + "}\n");
        this.blendMode = blendMode;
    }

    /** Takes over base's reference like render; overlay is only read. */
    public RenderFrame blend(RenderFrame base, RenderFrame overlay) {
        // Stored here because onDraw binds it, so this assignment must come before draw.
        this.overlay = overlay.textureId;
        OffscreenTargets pool = GlContextHolder.getInstance();
        RenderFrame out = pool.obtain(base.width, base.height);
        pool.bind(out);
        draw(base.textureId);
        pool.unbind();
        base.unlock();
        return out;
    }

    @Override
    public RenderFrame render(RenderFrame input) {
        // With empty values the opacity from the previous call is kept, and the field stays
        // changed for later blend calls.
        if (values.length > 0) opacity = values[0];
        // The extra lock balances blend's unlock of the same frame, so the final unlock is the one
        // that gives up the reference render took over. With multiply and v[0] = 0.5, a channel of
        // 0.6 becomes mix(0.6, 0.36, 0.5) = 0.48.
        input.lock();
        RenderFrame out = blend(input, input);
        input.unlock();
        return out;
    }

    @Override
    protected void onDraw() {
        super.onDraw();
        // The base input already holds unit 0, so the overlay goes on unit 1.
        input("overlayTexture", GLES20.GL_TEXTURE_2D, overlay);
        uniform("mode", blendMode);
        uniform("inverted", inverted ? 1f : 0f);
        uniform("offset", offset);
        uniform("opacity", opacity);
    }
}
