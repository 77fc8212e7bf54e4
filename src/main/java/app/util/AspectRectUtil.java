/*
 * Rectangle and interpolation helpers: centered crop rectangles that match a target aspect ratio,
 * epsilon comparisons for floats and doubles, and linear interpolation.
 */
package app.util;

import android.graphics.Rect;

import support.helper.MathUtils;

public class AspectRectUtil {
    public static boolean floatEqual(float a, float b) {
        final float EPSILON = 1e-5f;
        return Math.abs(a - b) < EPSILON;
    }

    public static boolean doubleEqual(double a, double b) {
        return Math.abs(a - b) < 1e-5;
    }

    /**
     * Keeps one full side and shortens the other, centered. Example: 4000x3000 with target 16/9 is
     * too tall, so height becomes (int)(4000/1.7778) = 2250 and y = 375, giving Rect(0, 375, 4000,
     * 2625).
     */
    public static Rect getCenterCropRect(int width, int height, float targetRatio) {
        final float imageRatio = width * 1.0f / height;
        final Rect rect;

        // Only an exact ratio match takes this branch; the final else is reached only when a ratio
        // is NaN, as for a 0/0 image.
        if (Math.abs(imageRatio - targetRatio) <= 0.0f) {
            rect = new Rect(0, 0, width, height);

        } else if (imageRatio < targetRatio) {
            int targetHeight = (int) (width / targetRatio);
            int y = (int) ((height - targetHeight) / 2f);
            rect = new Rect(0, y, width, y + targetHeight);

        } else if (imageRatio > targetRatio) {
            int targetWidth = (int) (height * targetRatio);
            int x = (int) ((width - targetWidth) / 2f);
            rect = new Rect(x, 0, x + targetWidth, height);

        } else {
            rect = new Rect(0, 0, width, height);
        }

        return rect;
    }

    /**
     * Same crop, but the computed side is rounded up to an even number. Example: 1000x1000 with
     * target 3 gives height 333, bumped to 334, y = 333, so Rect(0, 333, 1000, 667).
     */
    public static Rect getCenterCropRectEven(int width, int height, float targetRatio) {
        final float imageRatio = width * 1.0f / height;
        final Rect rect;

        if (Math.abs(imageRatio - targetRatio) <= 0.0f) {
            rect = new Rect(0, 0, width, height);

        } else if (imageRatio < targetRatio) {
            int targetHeight = (int) (width / targetRatio);

            if (targetHeight % 2 != 0) {
                targetHeight++;
            }

            int y = (int) ((height - targetHeight) / 2f);
            rect = new Rect(0, y, width, y + targetHeight);

        } else if (imageRatio > targetRatio) {
            int targetWidth = (int) (height * targetRatio);

            if (targetWidth % 2 != 0) {
                targetWidth++;
            }

            int x = (int) ((width - targetWidth) / 2f);
            rect = new Rect(x, 0, x + targetWidth, height);

        } else {
            rect = new Rect(0, 0, width, height);
        }

        return rect;
    }

    /**
     * Position of value between from and to with the sign dropped: from 10, to 20 gives 0.5 for 15
     * and also 0.5 for 5.
     */
    public static float inverseLerp(float from, float to, float value) {
        return Math.abs((value - from) / (to - from));
    }

    public static float lerp(float a, float b, float t) {
        return MathUtils.scaleDiffAdd(b, a, t, a);
    }
}
