/*
 * Maps sharpness 1..2.5 to the base value 0.5..0.875 before each render: 1 gives 0.5, 2.5 gives
 * 0.5 + 1.5/4.
 */
package app.render.filter;

import app.gl.RenderFrame;

/**
 * Sharpness 1..2.5 (1 unchanged).
 */
public class SharpenFilter extends app.gpu.filter.SharpenFilter {
    public float sharpness = 1f;

    @Override
    public RenderFrame render(RenderFrame input) {
        setValues(new float[]{0.5f + (sharpness - 1f) / 4f});
        return super.render(input);
    }
}
