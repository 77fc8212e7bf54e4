/*
 * Sends the base fade filter fade minus one, so the default 1 becomes 0 and the 0..2 range becomes
 * -1..1.
 */
package app.render.filter;

import app.gl.RenderFrame;

/**
 * Fade 0..2: 1 unchanged, above fades, below adds contrast.
 */
public class FadeFilter extends app.gpu.filter.FadeFilter {
    public float fade = 1f;

    @Override
    public RenderFrame render(RenderFrame input) {
        setValues(new float[]{fade - 1f});
        return super.render(input);
    }
}
