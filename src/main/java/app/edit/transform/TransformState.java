/*
 * Scale and offsets; a new one starts at scale 1 and offsets 0, and copies take all three.
 */
package app.edit.transform;

public class TransformState {
    public float offsetX, offsetY;
    public float scale;

    public TransformState() {this.scale = 1.0f;}

    public TransformState(TransformState o) {
        this.offsetX = o.offsetX;
        this.offsetY = o.offsetY;
        this.scale = o.scale;
    }
}
