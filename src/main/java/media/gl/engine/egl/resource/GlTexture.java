/*
 * Owns a GL texture name and its storage, and records the size and formats at allocation. When
 * AbstractTexture's count reaches zero, it deletes the texture and any linked frame buffer.
 * allocate can be called again to resize the same name. copy reads this texture through a
 * temporary frame buffer into a freshly allocated texture.
 */
package media.gl.engine.egl.resource;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import app.gl.GlHelper;
import media.gl.engine.util.geom.Size;

import java.nio.Buffer;

/**
 * A 2D texture this object owns (ids[0]), of size, with the formats it was allocated with; a frame
 * buffer may be attached to it.
 */
public class GlTexture extends AbstractTexture {
    public final int[] ids = new int[1];
    public final Size size = new Size();
    public int internalFormat = GLES20.GL_RGBA;
    public int format = GLES20.GL_RGBA;
    public int type = GLES20.GL_UNSIGNED_BYTE;
    /**
     * Set by FrameBuffer.attach and cleared by detach; onRelease destroys it.
     */
    public FrameBuffer frameBuffer;

    @Override
    public int width() {
        return size.width;
    }

    @Override
    public int height() {
        return size.height;
    }

    @Override
    public int textureId() {
        return ids[0];
    }

    public boolean hasFrameBuffer() {
        return frameBuffer != null;
    }

    /** Creates the texture and its storage (data may be null); false when GL gives no texture. */
    public boolean allocate(int width, int height, Buffer data, int internalFormat, int format, int type) {
        // An existing name is reused, so a second allocate redefines the storage instead of
        // creating another texture.
        if (ids[0] == 0) ids[0] = GlHelper.createTexture(GLES20.GL_TEXTURE_2D);
        if (ids[0] == 0) return false;
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        // With null data the contents are undefined until something is drawn or uploaded.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, internalFormat, width, height, 0, format, type, data);
        size.width = width;
        size.height = height;
        this.internalFormat = internalFormat;
        this.format = format;
        this.type = type;
        return true;
    }

    /** Writes the bitmap's pixels at (x, y). */
    public void upload(Bitmap bitmap, int x, int y) {
        // Leaves this texture bound to GL_TEXTURE_2D after the call.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, x, y, bitmap);
    }

    /** A new texture of the same size and formats holding a copy of this one's pixels. */
    public Texture copy(boolean withFrameBuffer) {
        GlTexture copy = new GlTexture();
        copy.allocate(size.width, size.height, null, internalFormat, format, type);
        FrameBuffer source = new FrameBuffer();
        if (source.init()) {
            // Attaching makes this texture the read source; glCopyTexSubImage2D then copies from
            // the bound frame buffer into the texture bound next. If no frame buffer can be made,
            // the copy keeps undefined contents.
            source.attach(this);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, copy.ids[0]);
            GLES20.glCopyTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, 0, 0, size.width, size.height);
            // detach also binds frame buffer 0.
            source.detach();
            source.destroy();
        }
        // The new frame buffer links itself to copy, so releasing copy also destroys it.
        if (withFrameBuffer) {
            FrameBuffer fb = new FrameBuffer();
            if (fb.init()) fb.attach(copy);
        }
        return copy;
    }

    @Override
    protected void onRelease() {
        if (frameBuffer != null) frameBuffer.destroy();
        frameBuffer = null;
        GlHelper.deleteTexture(ids[0]);
        ids[0] = 0;
    }
}
