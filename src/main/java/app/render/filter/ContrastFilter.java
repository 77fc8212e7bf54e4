/*
 * Maps the 0..100 adjust value to 0..1 for the base contrast filter; the default 50 sends 0.5.
 */
package app.render.filter;

import app.gl.RenderFrame;

/**
 * Contrast from the adjust value 0..100 (50 unchanged).
 */
public class ContrastFilter extends app.gpu.filter.ContrastFilter {
    private float intensity = 50f;

    public void setIntensity(double value) {
        intensity = (float) value;
    }

    @Override
    public RenderFrame render(RenderFrame input) {
        // Sent again on each render, so a new intensity applies to the next frame.
        setValues(new float[]{intensity / 100f});
        return super.render(input);
    }
}
