package app.pass.composite;

import app.pass.RenderPass;

/**
 * Copies a frame unchanged (seeds a cached frame).
 */
public class FramePass extends RenderPass {
}
