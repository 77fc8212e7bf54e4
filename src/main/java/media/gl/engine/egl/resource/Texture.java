/*
 * AbstractTexture implements the count; acquire returns the same object, so calls can be chained.
 */
package media.gl.engine.egl.resource;

/**
 * A GL texture shared by reference count: acquire adds a reference, release drops one.
 */
public interface Texture {
    int width();

    int height();

    int textureId();

    Texture acquire(boolean shared);
}
