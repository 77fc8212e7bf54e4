/*
 * Supplies the vertex positions of a full-screen quad, as a new array of four x, y pairs on each
 * call.
 */
package app.photo.editor.util;

public class MatrixUtils {
    /** The full-frame quad in normalised device coordinates, in strip order. */
    public static float[] identity() {
        return new float[]{-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    }
}
