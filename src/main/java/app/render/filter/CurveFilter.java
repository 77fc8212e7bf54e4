/*
 * Applies tone curves through a 256x1 RGBA lookup texture. Each texel holds the master curve
 * followed by the channel curve for that input level. render rebuilds the texture when it is
 * missing or dirty is set, and onDraw binds it as curveTexture. After replacing any curve array,
 * callers must set dirty; otherwise the old texture stays in use.
 */
package app.render.filter;

import android.graphics.PointF;
import android.opengl.GLES20;

import app.gl.GlHelper;
import app.gl.RenderFrame;
import app.gpu.filter.BaseFilter;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Tone curves: the master curve, then one curve per channel, each a 256-entry table (0..1) from
 * buildCurve. dirty re-uploads the tables as a 256x1 texture before the next render.
 */
public class CurveFilter extends BaseFilter {
    public boolean dirty;
    public float[] masterCurve = buildCurve(null);
    /**
     * The channel curves start as the same array as the master. Writing into masterCurve in place
     * therefore also changes all three channels until each gets its own array.
     */
    public float[] redCurve = masterCurve;
    public float[] greenCurve = masterCurve;
    public float[] blueCurve = masterCurve;
    private int curveTexture;

    public CurveFilter() {
        super(1, "uniform sampler2D curveTexture;\n"
                + "void main() {\n"
                + "  vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
                + "  float r = texture2D(curveTexture, vec2(c.r * 255.0 / 256.0 + 0.5 / 256.0, 0.5)).r;\n"
                + "  float g = texture2D(curveTexture, vec2(c.g * 255.0 / 256.0 + 0.5 / 256.0, 0.5)).g;\n"
                + "  float b = texture2D(curveTexture, vec2(c.b * 255.0 / 256.0 + 0.5 / 256.0, 0.5)).b;\n"
                + "  gl_FragColor = vec4(r, g, b, c.a);\n"
                + "}\n");
    }

    /** Linear through the control points (x, y in 0..1), flat beyond the ends; null is identity. */
    public float[] buildCurve(List<PointF> points) {
        float[] table = new float[256];
        // The points are sorted as a copy, so the caller's list keeps its order.
        List<PointF> sorted = new ArrayList<>();
        if (points != null) sorted.addAll(points);
        Collections.sort(sorted, (a, b) -> Float.compare(a.x, b.x));
        for (int i = 0; i < 256; i++) {
            float x = i / 255f;
            float y = x;
            if (!sorted.isEmpty()) {
                y = sorted.get(0).y;
                // The last point at or left of x decides y, so a point lying between others is
                // overwritten by later ones. Points with equal x skip interpolation, which avoids
                // dividing by zero, and the later one wins. Example: points (0.2, 0.1) and (0.6,
                // 0.9) give 0.1 at x = 0, 0.5 at x = 0.4 and 0.9 at x = 0.8.
                for (int k = 0; k < sorted.size(); k++) {
                    PointF p = sorted.get(k);
                    if (x >= p.x) {
                        y = p.y;
                        if (k + 1 < sorted.size() && sorted.get(k + 1).x > p.x) {
                            PointF q = sorted.get(k + 1);
                            y = p.y + (q.y - p.y) * Math.min(1f, (x - p.x) / (q.x - p.x));
                        }
                    }
                }
            }
            table[i] = Math.max(0f, Math.min(1f, y));
        }
        return table;
    }

    @Override
    public RenderFrame render(RenderFrame input) {
        // The first render always uploads, because curveTexture is still 0; it needs the GL
        // context current on this thread.
        if (curveTexture == 0 || dirty) {
            ByteBuffer rgba = ByteBuffer.allocateDirect(256 * 4);
            for (int i = 0; i < 256; i++) {
                // The master value picks the index into each channel curve. For example, master
                // 0.5 gives m = 128, and red then uses redCurve[128].
                int m = Math.round(masterCurve[i] * 255);
                // The byte cast keeps the low eight bits, so 255 is stored as 0xFF.
                rgba.put((byte) Math.round(redCurve[m] * 255)).put((byte) Math.round(greenCurve[m] * 255))
                        .put((byte) Math.round(blueCurve[m] * 255)).put((byte) 255);
            }
            rgba.position(0);
            // The texture is created once and reused; later updates only re-upload the data.
            if (curveTexture == 0) curveTexture = GlHelper.createTexture(GLES20.GL_TEXTURE_2D);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, curveTexture);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, 256, 1, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, rgba);
            dirty = false;
        }
        return super.render(input);
    }

    @Override
    protected void onDraw() {
        super.onDraw();
        input("curveTexture", GLES20.GL_TEXTURE_2D, curveTexture);
    }

    @Override
    public void release() {
        // Resetting to 0 makes a later render create and fill a new texture.
        GlHelper.deleteTexture(curveTexture);
        curveTexture = 0;
        super.release();
    }
}
