package app.gl;

/**
 * A pooled texture with its frame buffer. obtain hands it out with one reference; lock adds one,
 * unlock drops one and returns it to its pool at zero. A filter's render takes over the reference
 * of its input and returns its output with one reference.
 */
public class RenderFrame {
    public final OffscreenTargets pool;
    public final int width;
    public final int height;
    public int textureId;
    public int framebufferId;
    /** Set once the texture holds an image (allocated by bind or uploaded), so bind keeps it. */
    public boolean textureAttached;
    public int refCount;

    public RenderFrame(OffscreenTargets pool, int width, int height, int textureId, int framebufferId) {
        this.pool = pool;
        this.width = width;
        this.height = height;
        this.textureId = textureId;
        this.framebufferId = framebufferId;
    }

    public void lock() {
        refCount++;
    }

    public void unlock() {
        if (refCount <= 0) return;
        if (--refCount == 0) pool.putBack(this);
    }
}
