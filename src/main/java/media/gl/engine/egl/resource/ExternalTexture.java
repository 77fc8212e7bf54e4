/*
 * Replaces GlTexture's cleanup: the last release only zeroes the id and deletes nothing.
 */
package media.gl.engine.egl.resource;

/**
 * Wraps a texture owned elsewhere (ids[0], size); releasing it leaves that texture alone.
 */
public class ExternalTexture extends GlTexture {
    @Override
    protected void onRelease() {
        ids[0] = 0;
    }
}
