/*
 * Width and height in pixels, written by GlTexture.allocate.
 */
package media.gl.engine.util.geom;

public class Size {
    public int width;
    public int height;
}
