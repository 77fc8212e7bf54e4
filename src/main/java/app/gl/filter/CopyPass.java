package app.gl.filter;

import app.pass.RenderPass;

/**
 * Copies a 2D texture onto the bound target (the screen, an encoder surface or a frame).
 */
public class CopyPass extends RenderPass {
}
