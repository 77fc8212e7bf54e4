/*
 * Holds two small static helpers: an interpolation form and a StringBuilder factory.
 */
package support.helper;

public class MathUtils {
    /** (b - a) * t + base: with base == a, the linear interpolation from a to b. */
    public static float scaleDiffAdd(float b, float a, float t, float base) {
        // For example, b = 10, a = 2, t = 0.5 and base = 2 give 8 * 0.5 + 2 = 6.
        return (b - a) * t + base;
    }

    public static StringBuilder newBuilder(String str) {
        return new StringBuilder(str);
    }
}
