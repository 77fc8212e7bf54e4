/*
 * Pairs a GL frame buffer id with the GlTexture it renders into, and keeps a static pool of idle
 * buffers matched by exact size. attach links both ways, through attached and texture.frameBuffer,
 * and detach unlinks them. width, height and bind all follow the attached texture. obtain and
 * recycle touch the pool only under its lock, and the GL calls run outside it, so the caller needs
 * a current GL context.
 */
package media.gl.engine.egl.resource;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * A frame buffer object drawing into an attached texture. obtain hands out one with a texture of
 * the size asked, from the idle ones when it can; recycle takes it back.
 */
public class FrameBuffer implements RenderTarget {
    /**
     * Shared by every caller of obtain and recycle, so each access locks on the list.
     */
    private static final List<FrameBuffer> idle = new ArrayList<>();

    public int id;
    public GlTexture attached;

    public static RenderTarget obtain(int width, int height) {
        synchronized (idle) {
            for (int i = 0; i < idle.size(); i++) {
                FrameBuffer fb = idle.get(i);
                // A buffer is reused only on an exact width and height match, and it leaves the
                // pool when found.
                if (fb.width() == width && fb.height() == height) return idle.remove(i);
            }
        }
        GlTexture texture = new GlTexture();
        texture.allocate(width, height, null, GLES20.GL_RGBA, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE);
        FrameBuffer fb = new FrameBuffer();
        fb.init();
        // attach leaves the new frame buffer bound.
        fb.attach(texture);
        return fb;
    }

    public static void recycle(RenderTarget target) {
        synchronized (idle) {
            // The cast means only FrameBuffer targets can be passed; anything else throws
            // ClassCastException.
            idle.add((FrameBuffer) target);
        }
    }

    public boolean init() {
        int[] ids = new int[1];
        GLES20.glGenFramebuffers(1, ids, 0);
        id = ids[0];
        // GL never hands out 0 as a frame buffer name, so 0 marks failure.
        return id != 0;
    }

    public void attach(GlTexture texture) {
        attached = texture;
        texture.frameBuffer = this;
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, id);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture.textureId(), 0);
    }

    public void detach() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, id);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, 0, 0);
        // Leaves frame buffer 0 bound, not whichever one was bound before.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // The back link is cleared only if it still points here, so a texture attached elsewhere
        // since then keeps its newer link.
        if (attached != null && attached.frameBuffer == this) attached.frameBuffer = null;
        attached = null;
    }

    /** The rect's pixels, flipped so the first row is the top one. */
    public Bitmap readPixels(int x, int y, int width, int height) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, id);
        ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(x, y, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        // Leaves frame buffer 0 bound afterwards.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        byte[] rows = new byte[width * height * 4];
        int stride = width * 4;
        // Example with height 3: output row 0 comes from GL row 2, the top one, and output row 2
        // comes from GL row 0.
        for (int r = 0; r < height; r++) {
            pixels.position((height - 1 - r) * stride);
            pixels.get(rows, r * stride, stride);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(rows));
        return bitmap;
    }

    public void destroy() {
        // Deletes only the frame buffer and leaves the attached texture alone. A second call does
        // nothing, since id is then 0.
        if (id != 0) GLES20.glDeleteFramebuffers(1, new int[]{id}, 0);
        id = 0;
    }

    @Override
    public int width() {
        return attached == null ? 0 : attached.width();
    }

    @Override
    public int height() {
        return attached == null ? 0 : attached.height();
    }

    @Override
    public Texture texture() {
        return attached;
    }

    @Override
    public void bind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, id);
        // The viewport always covers the whole attached texture; with nothing attached it is 0 by
        // 0.
        GLES20.glViewport(0, 0, width(), height());
    }
}
