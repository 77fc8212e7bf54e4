/*
 * Subclasses supply onRelease; acquire and release only move the count.
 */
package media.gl.engine.egl.resource;

/**
 * Reference counting for textures: created with one reference, freed (onRelease) when the last is
 * released.
 */
public abstract class AbstractTexture implements Texture {
    private int references = 1;

    @Override
    public Texture acquire(boolean shared) {
        references++;
        return this;
    }

    public void release() {
        // Releases are ignored once the count is 0. An acquire after that raises it to 1, and the
        // next release calls onRelease again.
        if (references > 0 && --references == 0) onRelease();
    }

    protected abstract void onRelease();
}
