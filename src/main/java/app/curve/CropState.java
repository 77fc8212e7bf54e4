/*
 * Holds crop corner points as a flat array of x,y pairs in image space and edits them in view
 * space. toView and toImage convert between the two spaces using scaleX, scaleY and offset, with y
 * flipped. zoomAt, applyBaseScale and translate each read points, transform them in view
 * coordinates and write them back into matrix. Each then calls updateCropRect, which commits
 * matrix into baseMatrix and rebuilds cropRect. restoreMatrix resets both arrays from
 * originalMatrix.
 */
package app.curve;

import android.graphics.PointF;
import android.graphics.RectF;

import app.photo.editor.util.MatrixUtils;

public class CropState {
    public float aspect;
    public float angle;
    public boolean dragging;
    public RectF cropRect;
    public boolean locked;
    public boolean rotated;
    /**
     * Snapshot that restoreMatrix copies back into matrix and baseMatrix; only the constructor
     * writes it in this class.
     */
    public float[] originalMatrix;
    /**
     * Last committed points: updateCropRect copies matrix into it, and translate and
     * applyBaseScale read from it, so their results build on the previous commit.
     */
    public float[] baseMatrix;
    /**
     * Working points in image space, even indices x and odd indices y; at least eight entries are
     * needed because updateCropRect reads indices 6 and 7.
     */
    public float[] matrix;
    public float[] tempMatrix;
    public float panX;
    public float minZoom;
    public float startZoom;
    public float zoom;
    public int cropWidth;
    public int cropHeight;
    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    /**
     * Running product of every factor zoomAt applies; it only gates the zoom limits and is not
     * used by the coordinate conversions.
     */
    public float scale = 1.0F;
    public float scaleX;
    public float scaleY;
    /**
     * View-space origin that toView subtracts after scaling; it stays at (0, 0) unless set from
     * outside.
     */
    public PointF offset;

    /**
     * Order matters: applyBaseScale commits the scaled points into baseMatrix, and translate then
     * shifts from that state. The shift halves with integer division before the cast, so
     * imageWidth 2000 and viewWidth 1000 give 1000 - 500 = 500.
     */
    public void fitToView() {
        this.applyBaseScale();
        this.translate((float)(this.imageWidth / 2 - this.viewWidth / 2), (float)(this.imageHeight / 2 - this.viewHeight / 2));
    }

    /**
     * Does nothing when either array is null, and matrix must be at least as long as
     * originalMatrix. cropRect keeps its old bounds until a later call to updateCropRect.
     */
    public void restoreMatrix() {
        if (this.originalMatrix != null && this.matrix != null) {
            if (this.baseMatrix == null) {
                this.baseMatrix = new float[this.originalMatrix.length];
            }

            for(int i = 0; i < this.originalMatrix.length; ++i) {
                this.matrix[i] = this.originalMatrix[i];
                this.baseMatrix[i] = this.originalMatrix[i];
            }

        }
    }

    /**
     * Scales all points about (x, y) in view space; a negative x or y falls back to the crop
     * rectangle's centre. When zoom exceeds minZoom the factor is the height ratio times 1.01;
     * otherwise it is the width ratio times 1.01, so imageWidth 1100 and viewWidth 1000 give
     * 1.111.
     */
    public final void zoomAt(float x, float y) {
        float factor;
        if (this.zoom > this.minZoom) {
            factor = 1.01F * (float)this.imageHeight / (float)this.viewHeight;
        } else {
            factor = 1.01F * (float)this.imageWidth / (float)this.viewWidth;
        }

        float newScale = this.scale * factor;
        float[] coords = new float[this.matrix.length];

        int i;
        float value;
        for(int j = 0; j < this.matrix.length; ++j) {
            if (j % 2 == 0) {
                value = this.toView(this.matrix[j], true);
            } else {
                value = this.toView(this.matrix[j], false);
            }

            coords[j] = value;
        }

        // The length of the edge between the first two points, in view pixels, decides whether the
        // zoom may go ahead.
        value = coords[0];
        float startY = coords[1];
        float dx = coords[2] - value;
        value = coords[3] - startY;
        float distance = (float)Math.sqrt(value * value + dx * dx);

        // Stop zooming once the crop edge gets too short or too long.
        apply: {
            // Example: a 70 px edge with factor 0.9 leaves everything untouched, scale included. A
            // factor of exactly 1 passes both checks.
            if (newScale < this.scale) {
                if (distance < 80.0F) {
                    break apply;
                }
            }

            if (newScale > this.scale) {
                if (distance > 10000.0F) {
                    break apply;
                }
            }

            this.scale *= factor;
            if (x < 0.0F) {
                x = this.cropRect.centerX();
            }

            if (y < 0.0F) {
                y = this.cropRect.centerY();
            }

            // Points are shifted so (x, y) becomes the origin, then scaled, then shifted back:
            // with x = 200 and factor 0.5, a point at 300 lands at 250.
            for(i = 0; i < coords.length; i += 2) {
                coords[i] -= x;
                coords[i + 1] -= y;
            }

            for(i = 0; i < this.matrix.length; ++i) {
                coords[i] *= factor;
                if (i % 2 == 0) {
                    coords[i] += x;
                    this.matrix[i] = this.toImage(coords[i], true);
                } else {
                    coords[i] += y;
                    this.matrix[i] = this.toImage(coords[i], false);
                }
            }

            this.updateCropRect();
        }

    }

    public final void applyBaseScale() {
        float ratioX = (float)this.viewWidth / (float)this.imageWidth;
        float ratioY = (float)this.viewHeight / (float)this.imageHeight;

        for(int i = 0; i < this.matrix.length; ++i) {
            if (i % 2 == 0) {
                float viewX = this.toView(this.baseMatrix[i], true);
                this.matrix[i] = this.toImage(viewX * ratioX, true);
            } else {
                float viewY = this.toView(this.baseMatrix[i], false);
                this.matrix[i] = this.toImage(viewY * ratioY, false);
            }
        }

        this.updateCropRect();
    }

    /**
     * x maps to value * scaleX - offset.x, and y is flipped to offset.y - value * scaleY. Example:
     * scaleX 2, offset.x 10 and value 5 give 0.
     */
    public final float toView(float value, boolean horizontal) {
        float scaled;
        if (horizontal) {
            scaled = value * this.scaleX;
            return scaled - this.offset.x;
        } else {
            scaled = value * this.scaleY;
            return -(scaled - this.offset.y);
        }
    }

    /**
     * Exact inverse of toView, so a round trip returns the input: in the example above, 0 maps
     * back to (0 + 10) / 2 = 5.
     */
    public final float toImage(float value, boolean horizontal) {
        float shifted;
        if (horizontal) {
            shifted = value + this.offset.x;
            return shifted / this.scaleX;
        } else {
            shifted = -value + this.offset.y;
            return shifted / this.scaleY;
        }
    }

    /**
     * Commits matrix into baseMatrix, then takes cropRect's left and top from the first point and
     * its right and bottom from the fourth, all in view space.
     */
    public final void updateCropRect() {
        for(int i = 0; i < this.baseMatrix.length; ++i) {
            this.baseMatrix[i] = this.matrix[i];
        }

        this.cropRect.set(this.toView(this.baseMatrix[0], true), this.toView(this.baseMatrix[1], false), this.toView(this.baseMatrix[6], true), this.toView(this.baseMatrix[7], false));
    }

    /**
     * Adds dx and dy in view space to each committed point. updateCropRect commits the result, so
     * successive calls accumulate. The array length must be even.
     */
    public void translate(float dx, float dy) {
        for(int i = 0; i < this.matrix.length; i += 2) {
            float moved = this.toView(this.baseMatrix[i], true) + dx;
            this.matrix[i] = this.toImage(moved, true);
            moved = this.toView(this.baseMatrix[i + 1], false) + dy;
            this.matrix[i + 1] = this.toImage(moved, false);
        }

        this.updateCropRect();
    }

    /**
     * scaleX and scaleY stay 0 here, and toImage divides by them, so both must be assigned before
     * any conversion.
     */
    public CropState() {
        this.offset = new PointF();
        this.matrix = MatrixUtils.identity();
        this.originalMatrix = MatrixUtils.identity();
        this.baseMatrix = MatrixUtils.identity();
        this.tempMatrix = MatrixUtils.identity();
        this.cropRect = new RectF();
    }
}
