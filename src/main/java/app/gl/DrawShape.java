package app.gl;

import android.opengl.GLES20;

import app.gl.filter.TexFilter;

import java.nio.FloatBuffer;

/**
 * The quad a filter draws: vertex positions in coordBuffer (normalised device coordinates) and
 * texture coordinates in texCoordBuffer, both in strip order.
 */
public class DrawShape {
    public FloatBuffer coordBuffer = GlHelper.floatBuffer(GlHelper.FULL_QUAD);
    public final FloatBuffer texCoordBuffer = GlHelper.floatBuffer(TexFilter.defaultCoords);

    public void setTexCoords(float[] coords) {
        texCoordBuffer.position(0);
        texCoordBuffer.put(coords).position(0);
    }

    public void draw(int program) {
        int position = GLES20.glGetAttribLocation(program, "position");
        int texCoord = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        coordBuffer.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, coordBuffer);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
    }
}
