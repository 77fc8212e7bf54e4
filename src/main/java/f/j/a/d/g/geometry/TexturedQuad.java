/*
 * Maps a rectangle given in view pixels to four rotated, normalized corner points, kept in an
 * array and copied into a direct float buffer.
 */
package f.j.a.d.g.geometry;

import android.graphics.Matrix;

import video.editor.core.render.gl.GlObject;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class TexturedQuad extends GlObject {
    public final float[] coords;
    public final Matrix matrix;

    // 坐标顶点缓冲器
    public final FloatBuffer coordBuffer;

    public TexturedQuad() {
        super(4);
        this.coords = new float[4 * 2];
        coordBuffer = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        coordBuffer.put(coords);
        ((Buffer) coordBuffer).position(0);
        matrix = new Matrix();
    }

    /**
     * Corners go (x, y+h), (x, y), (x+w, y+h), (x+w, y), then are rotated by deg about the pivot,
     * flipped about half the view height and divided by the view size; e.g. view 100x200, corner
     * (10, 60) at deg 0 becomes (0.1, 0.7).
     */
    public void setQuad(float viewWidth, float viewHeight, float x, float y, float width, float height, float deg, float pivotX, float pivotY) {
        coords[0] = x;
        coords[1] = y + height;

        coords[2] = x;
        coords[3] = y;

        coords[4] = x + width;
        coords[5] = y + height;

        coords[6] = x + width;
        coords[7] = y;

        matrix.reset();
        matrix.setRotate(deg, pivotX, pivotY);
        matrix.postScale(1, -1, 0, viewHeight / 2);
        matrix.postScale(1 / viewWidth, 1 / viewHeight, 0, 0); // 归一化

        matrix.mapPoints(coords);

        ((Buffer) coordBuffer.put(coords)).position(0);
    }
}
