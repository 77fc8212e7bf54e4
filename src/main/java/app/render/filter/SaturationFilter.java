/*
 * Maps saturation -1..1 onto the base filter's 0..1 value as (s + 1) / 2 on each render: -1 gives
 * 0, 0 gives 0.5, 1 gives 1.
 */
package app.render.filter;

import app.gl.RenderFrame;

/**
 * Saturation -1..1 (0 unchanged).
 */
public class SaturationFilter extends app.gpu.filter.SaturationFilter {
    public float saturation;

    @Override
    public RenderFrame render(RenderFrame input) {
        setValues(new float[]{(saturation + 1f) / 2f});
        return super.render(input);
    }
}
