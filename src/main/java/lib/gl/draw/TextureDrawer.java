package lib.gl.draw;

import app.gl.filter.TexFilter;

/**
 * Draws a texture onto the bound target.
 */
public class TextureDrawer extends TexFilter {
}
