/*
 * Width, height, and a matrix with its inverse, both starting as identity.
 */
package app.util;

import android.graphics.Matrix;

public class TransformState {

    public int width;
    public int height;

    public Matrix matrix;
    public Matrix inverseMatrix;

    {
        matrix = new Matrix();
        inverseMatrix = new Matrix();
    }

}
