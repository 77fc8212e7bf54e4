package app.util;

import android.graphics.Matrix;

/**
 * The initializer sets scaleY to 1 and every other field to 0.
 */
public class MatrixValues {

    public double scaleX;
    public double skewY;
    public double skewX;
    public double scaleY;

    {
        scaleX = 0;
        skewY = 0;
        skewX = 0;
        scaleY = 1;
    }

    public MatrixValues() {
        new Matrix();
        new Matrix();
    }

}
