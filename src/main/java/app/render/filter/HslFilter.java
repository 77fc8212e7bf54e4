/*
 * Starts all 24 band values at 0.5 and passes the array to setValues once, in the constructor.
 */
package app.render.filter;

import java.util.Arrays;

/**
 * The HSL bands of app.gpu.filter.HslFilter, written into hslValues (24 values, 0.5 unchanged).
 */
public class HslFilter extends app.gpu.filter.HslFilter {
    public final float[] hslValues = new float[24];

    public HslFilter() {
        Arrays.fill(hslValues, 0.5f);
        setValues(hslValues);
    }
}
