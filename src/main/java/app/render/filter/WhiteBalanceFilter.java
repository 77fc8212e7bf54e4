/*
 * Maps temperature -1.5..1.5 to the base's first value 0..1 as temperature / 3 + 0.5, holding the
 * second value at 0.5, on each render.
 */
package app.render.filter;

import app.gl.RenderFrame;

/**
 * Colour temperature -1.5..1.5 (0 unchanged, higher warmer).
 */
public class WhiteBalanceFilter extends app.gpu.filter.WhiteBalanceFilter {
    public float temperature;

    @Override
    public RenderFrame render(RenderFrame input) {
        setValues(new float[]{0.5f + temperature / 3f, 0.5f});
        return super.render(input);
    }
}
