package app.util;

import android.graphics.Matrix;

/**
 * The initializer sets scale to 1 and every other field to 0.
 */
public class MatrixValues {

    public double translateX;
    public double translateY;
    public double rotation;
    public double scale;

    {
        translateX = 0;
        translateY = 0;
        rotation = 0;
        scale = 1;
    }

    public MatrixValues() {
        new Matrix();
        new Matrix();
    }

}
