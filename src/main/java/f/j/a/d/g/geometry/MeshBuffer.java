/*
 * Holds sixteen floats and a direct, native-ordered float buffer filled from them once in the
 * constructor and rewound to position zero for reading.
 */
package f.j.a.d.g.geometry;

import video.editor.core.render.gl.GlObject;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class MeshBuffer extends GlObject {
    public final float[] vertices;

    // 顶点坐标缓冲区
    public final FloatBuffer vertexBuffer;

    public MeshBuffer() {
        super(4);
        this.vertices = new float[16];

        vertexBuffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(vertices);
        ((Buffer) vertexBuffer).position(0);
    }
}
