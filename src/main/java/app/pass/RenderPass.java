/*
 * Gives TexFilter a concrete pass type, with a default constructor and one that takes fragment
 * shader source.
 */
package app.pass;

import app.gl.filter.TexFilter;

/**
 * One shader pass that draws into the bound frame buffer; release frees its program.
 */
public class RenderPass extends TexFilter {
    public RenderPass() {
    }

    public RenderPass(String fragment) {
        super(fragment);
    }
}
