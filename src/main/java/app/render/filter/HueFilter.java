/*
 * Converts hue in radians to a fraction of a full turn for the base filter before each render, so
 * π radians gives 0.5.
 */
package app.render.filter;

import app.gl.RenderFrame;

/**
 * Hue rotation in radians.
 */
public class HueFilter extends app.gpu.filter.HueFilter {
    public float hue;

    @Override
    public RenderFrame render(RenderFrame input) {
        setValues(new float[]{(float) (hue / (2 * Math.PI))});
        return super.render(input);
    }
}
