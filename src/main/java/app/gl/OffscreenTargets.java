package app.gl;

import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.List;

/**
 * The frame pool of one GL thread: frames handed out (boundFrames) and idle ones by size
 * (framePool). bind draws into a frame's buffer with a viewport of its size.
 */
public class OffscreenTargets {
    public final List<RenderFrame> boundFrames = new ArrayList<>();
    public final FramePool framePool = new FramePool();

    public RenderFrame obtain(int width, int height) {
        RenderFrame frame = framePool.take(width, height);
        if (frame == null) {
            int[] ids = new int[2];
            GLES20.glGenTextures(1, ids, 0);
            GLES20.glGenFramebuffers(1, ids, 1);
            GlHelper.bindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
            frame = new RenderFrame(this, width, height, ids[0], ids[1]);
        }
        frame.refCount = 1;
        boundFrames.add(frame);
        return frame;
    }

    public void bind(RenderFrame frame) {
        if (!frame.textureAttached) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frame.textureId);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, frame.width, frame.height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            frame.textureAttached = true;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frame.framebufferId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, frame.textureId, 0);
        GLES20.glViewport(0, 0, frame.width, frame.height);
    }

    public void unbind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /** Drops the caller's reference, as frame.unlock does. */
    public void recycle(RenderFrame frame) {
        frame.unlock();
    }

    final void putBack(RenderFrame frame) {
        boundFrames.remove(frame);
        framePool.add(frame);
    }

    /** Deletes every idle frame and forgets the handed-out ones; those return to the pool as usual. */
    public void clear() {
        framePool.trim(framePool.frames.size());
        boundFrames.clear();
    }

    public static class FramePool {
        public final List<RenderFrame> frames = new ArrayList<>();

        public int capacity() {
            return 40;
        }

        final RenderFrame take(int width, int height) {
            for (int i = 0; i < frames.size(); i++) {
                RenderFrame f = frames.get(i);
                if (f.width == width && f.height == height) return frames.remove(i);
            }
            return null;
        }

        final void add(RenderFrame frame) {
            frames.add(frame);
            if (frames.size() > capacity()) trim(1);
        }

        /** Deletes the count oldest idle frames. */
        public void trim(int count) {
            for (int i = 0; i < count && !frames.isEmpty(); i++) {
                RenderFrame f = frames.remove(0);
                GLES20.glDeleteTextures(1, new int[]{f.textureId}, 0);
                GLES20.glDeleteFramebuffers(1, new int[]{f.framebufferId}, 0);
            }
        }
    }
}
