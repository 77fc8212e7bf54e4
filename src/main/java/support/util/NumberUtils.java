/*
 * compare treats two floats as equal when AspectRectUtil.floatEqual says so, and otherwise orders
 * them with Float.compare. isGreater and isInRange build on compare, while both clamps are exact
 * and use no tolerance. requestRender reads EditSession.instance's renderRequest afresh on every
 * call.
 */
package support.util;

import app.edit.render.EditSession;
import app.util.AspectRectUtil;

/**
 * Float comparisons with AspectRectUtil's tolerance, clamping, and the edit preview's re-render.
 */
public class NumberUtils {
    /** Asks the edit preview for a new frame; without a preview it does nothing. */
    public static void requestRender() {
        // The request is read into a local once, so the null check and the run see the same value.
        Runnable request = EditSession.instance.renderRequest;
        if (request != null) {
            request.run();
        }
    }

    public static int compare(float a, float b) {
        // Values within the tolerance count as equal, so isGreater is false for them and isInRange
        // accepts a value just outside an end.
        return AspectRectUtil.floatEqual(a, b) ? 0 : Float.compare(a, b);
    }

    public static boolean isGreater(float a, float b) {
        return compare(a, b) > 0;
    }

    /** True when min <= value <= max, within the tolerance. */
    public static boolean isInRange(float value, float min, float max) {
        return compare(value, min) >= 0 && compare(value, max) <= 0;
    }

    public static float clamp(float value, float min, float max) {
        // If min > max the result is always min: clamp(5, 10, 0) takes Math.min(0, 5) = 0 and then
        // Math.max(10, 0) = 10.
        return Math.max(min, Math.min(max, value));
    }

    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
