/*
 * right, bottom, centerX and centerY are derived values. They go stale when x, y, width or height
 * are written directly, until update runs.
 */
package media.gl.engine.util.geom;

/**
 * A rect as x, y, width, height; update recomputes right, bottom and the centre.
 */
public class Bounds {
    public float x;
    public float y;
    public float width;
    public float height;
    public float right;
    public float bottom;
    public float centerX;
    public float centerY;

    public void update() {
        right = x + width;
        bottom = y + height;
        centerX = x + width / 2f;
        centerY = y + height / 2f;
    }

    public void set(Bounds other) {
        x = other.x;
        y = other.y;
        width = other.width;
        height = other.height;
        update();
    }

    /** Scales about the pivot (px, py). */
    public void scale(float sx, float sy, float px, float py) {
        // Example: x 10, width 20, sx 2 and pivot x 20 give x 0 and width 40, so the pivot keeps
        // its relative place.
        x = px + (x - px) * sx;
        y = py + (y - py) * sy;
        width *= sx;
        height *= sy;
        update();
    }
}
