/*
 * Maps the 0..100 adjust value to 0..1 for the base brightness filter, so the default 50 sends
 * 0.5.
 */
package app.render.filter;

import app.gl.RenderFrame;

/**
 * Brightness from the adjust value 0..100 (50 unchanged).
 */
public class BrightnessFilter extends app.gpu.filter.BrightnessFilter {
    private float intensity = 50f;

    public void setIntensity(double value) {
        intensity = (float) value;
    }

    @Override
    public RenderFrame render(RenderFrame input) {
        // The value is sent again on every render, so setIntensity takes effect on the next frame.
        setValues(new float[]{intensity / 100f});
        return super.render(input);
    }
}
