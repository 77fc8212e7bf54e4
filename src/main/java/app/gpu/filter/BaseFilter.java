/*
 * Builds each adjustment's shader from HEADER, a texel uniform, a v array sized by valueCount, the
 * luminance weights W and then the subclass body. render draws into a pooled frame of the input's
 * size, and onDraw uploads texel and v on every draw.
 */
package app.gpu.filter;

import android.opengl.GLES20;

import app.gl.GlContextHolder;
import app.gl.OffscreenTargets;
import app.gl.RenderFrame;
import app.gl.filter.TexFilter;

/**
 * One adjustment drawn from a frame into a new pooled frame of the same size. The shader reads the
 * values (0..1, most neutral at 0.5) as the uniform array v and the size of one texel as texel.
 * render takes over the input's reference and returns the output with one reference.
 */
public class BaseFilter extends TexFilter {
    public float[] values = new float[0];
    public final int valueCount;
    private float[] texel = {0f, 0f};

    public BaseFilter(int valueCount, String body) {
        super(HEADER + "uniform vec2 texel;\nuniform float v[" + valueCount + "];\n"
                + "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" + body);
        this.valueCount = valueCount;
    }

    /** Compiles the program ahead of the first render. */
    public void prepare() {
        init();
    }

    public void setValues(float[] values) {
        this.values = values;
    }

    public RenderFrame render(RenderFrame input) {
        OffscreenTargets pool = GlContextHolder.getInstance();
        RenderFrame out = pool.obtain(input.width, input.height);
        pool.bind(out);
        // Must be set before draw because onDraw uploads it. At a width of 1080, one texel is
        // 1/1080, about 0.000926, of the coordinate range.
        texel = new float[]{1f / input.width, 1f / input.height};
        draw(input.textureId);
        pool.unbind();
        input.unlock();
        return out;
    }

    @Override
    protected void onDraw() {
        uniform("texel", texel);
        float[] v = new float[valueCount];
        // Values beyond valueCount are dropped, and missing entries stay 0 rather than the neutral
        // 0.5. For example, HighlightsShadowsFilter given only {0.7} reads v[1] as 0.
        for (int i = 0; i < valueCount && i < values.length; i++) v[i] = values[i];
        GLES20.glUniform1fv(GLES20.glGetUniformLocation(program, "v"), valueCount, v, 0);
    }

    public void destroy() {
        release();
    }
}
