/*
 * Maps vibrance -0.2..0.2 to the base value 0.4..0.6 on each render, with 0 giving the base's 0.5.
 */
package app.render.filter;

import app.gl.RenderFrame;

/**
 * Vibrance -0.2..0.2 (0 unchanged).
 */
public class VibranceFilter extends app.gpu.filter.VibranceFilter {
    public float vibrance;

    @Override
    public RenderFrame render(RenderFrame input) {
        setValues(new float[]{0.5f + vibrance / 2f});
        return super.render(input);
    }
}
