/*
 * Turns touch events into a pinch-zoom and rotate transform kept in transform.inverseMatrix, and
 * passes single-finger taps and drags to a TouchListener. On each two-pointer ACTION_MOVE, the
 * current pointers are compared with the previous pair to get a scale factor, a rotation angle and
 * a focus shift. These are posted onto the matrix, and the resulting totals go to the
 * GestureCallback. One-pointer events update lastTouch and, when translateEnabled is set, pan the
 * matrix. touchMode records that a pinch happened, so a later single-pointer UP ends the pinch
 * instead of reporting a tap.
 */
package app.camera.core2;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;

import app.util.MatrixValues;
import app.util.TransformState;
import app.util.media.AppUtils;

public class TouchZoomController {

    /**
     * Pointer positions from the previous two-finger move. ACTION_POINTER_DOWN resets them to
     * null, so the next move starts from the current positions.
     */
    public PointF lastPointer1, lastPointer2;

    /**
     * Position of the last accepted single-finger event. It is the origin for move deltas and for
     * the 1-pixel threshold.
     */
    public PointF lastTouch = new PointF(0, 0);
    public int touchMode = NONE;
    private static final int NONE = 0;
    private static final int TOUCH = 1;
    private static final int SCALE = 2;

    /**
     * Bounds on the scale read back from the matrix. A pinch clamps its factor so the result stays
     * within them.
     */
    public float maxScale = 5;
    public float minScale = 1f;

    public final TransformState transform = new TransformState();

    public boolean rotateEnabled = true;
    public boolean translateEnabled = false;
    public boolean scaleEnabled = true;
    public TouchListener touchListener;
    public GestureCallback scaleListener;

    /**
     * Euclidean distance; for (0,0) and (3,4) it gives 5.
     */
    public static double distance(PointF p1, PointF p2) {
        return Math.sqrt((p1.y - p2.y) * (p1.y - p2.y) + (p1.x - p2.x) * (p1.x - p2.x));
    }

    public static interface GestureCallback {
        public void onGestureStart();
        public void onGestureEnd();
        public void onTransform(float translateX, float translateY, float scale, float rotation, PointF touchPointer1, PointF touchPointer2);
    }

    public static interface TouchListener {
        public void onTouchDown(PointF touchPointer);
        public void onTouchUp(PointF touchPointer);
        public void onTouchMove(PointF touchPointer);
    }

    /**
     * Returns the live matrix object, so later events change what the caller holds.
     */
    public Matrix getMatrix() {
        return transform.inverseMatrix;
    }

    /**
     * Returns true when the event is consumed. Two pointers need a scaleListener and scaleEnabled;
     * one pointer needs a touchListener; three or more are refused.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getPointerCount() > 2) {
            return false;

        } else if (event.getPointerCount() == 2) {
            if (scaleListener == null) {
                return false;
            }

            // Set even when scaling is disabled, so the next single-pointer UP or MOVE is treated
            // as the tail of a pinch until an ACTION_DOWN resets it.
            touchMode = SCALE;
            if (scaleEnabled) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        lastPointer1 = null;
                        lastPointer2 = null;
                        scaleListener.onGestureStart();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        // Compute a transformation that maps: pointer 's position in the
                        // last touch cycle, to the current touch cycle . The transformation
                        // includes the scaling and rotation transforms that have to be
                        // applied to the object, as well as focus translation.
                        PointF pointer1 = new PointF(event.getX(0), event.getY(0));
                        PointF pointer2 = new PointF(event.getX(1), event.getY(1));

                        // On the first cycle the current pointers serve as the last ones.
                        if (lastPointer1 == null) {
                            lastPointer1 = pointer1;
                            lastPointer2 = pointer2;
                        }

                        // Ratio of current to previous finger spacing. Fingers moving from 100 px
                        // apart to 120 px give 1.2. On the first move both pairs are the same, so
                        // the ratio is 1.
                        float scaleFactor = (float)(distance(pointer1, pointer2) / distance(lastPointer1, lastPointer2));

                        PointF lastFocus = new PointF(
                                (lastPointer1.x + lastPointer2.x) / 2,
                                (lastPointer1.y + lastPointer2.y) / 2);
                        PointF currentFocus = new PointF(
                                (pointer1.x + pointer2.x) / 2,
                                (pointer1.y + pointer2.y) / 2);

                        boolean change = false;

                        // Scale already held in the matrix, as returned by
                        // AppUtils.getImageTransform. The clamping below compares against it.
                        double currentScale = AppUtils.getImageTransform(transform).scale;

                        // If the matrix is already out of bounds, the finger ratio is replaced by
                        // a factor that brings it back in one step. For example, current 6 with
                        // max 5 gives 5/6.
                        if (currentScale > maxScale) {
                            scaleFactor = maxScale / (float) currentScale;
                            change = true;

                        } else if (currentScale < minScale) {
                            scaleFactor = minScale / (float) currentScale;
                            change = true;

                        } else if (scaleFactor > 1.0f) {
                            // Check maximum scale.
                            // currentScale * scale <= MAX_SCALE
                            if (currentScale * scaleFactor > maxScale) {
                                // Current 4 with factor 1.5 would reach 6, so the factor becomes
                                // 5/4 and the scale lands on exactly 5.
                                scaleFactor = maxScale / (float) currentScale;
                            }
                            change = true;

                        } else if (scaleFactor < 1.0f) {
                            // Check minimum scale
                            if (currentScale * scaleFactor < minScale) {
                                // Current 1.2 with factor 0.5 would give 0.6, so with min 1 the
                                // factor becomes 1/1.2.
                                scaleFactor = minScale / (float) currentScale;
                            }
                            change = true;
                        }

                        // A factor of exactly 1 leaves change false, so no scale is posted.
                        if (change) {
                            transform.inverseMatrix.postScale(scaleFactor, scaleFactor, lastFocus.x, lastFocus.y);
                        }
                        if (rotateEnabled) {
                            // Difference in degrees between the angle of the current
                            // finger-to-finger line and the previous one.
                            float angle = (float) (Math.toDegrees(Math.atan2(pointer1.y - pointer2.y, pointer1.x - pointer2.x)) - Math.toDegrees(Math.atan2(lastPointer1.y - lastPointer2.y, lastPointer1.x - lastPointer2.x)));
                            transform.inverseMatrix.postRotate(angle, lastFocus.x, lastFocus.y); // Pivot around the currently rotating focal point.
                        }
                        // The focus shift is posted last, so scale and rotation pivot on the old
                        // focus before the content follows the new midpoint.
                        transform.inverseMatrix.postTranslate(currentFocus.x - lastFocus.x, currentFocus.y - lastFocus.y);

                        // Stored only after the matrix update, so the next move is measured from
                        // this one.
                        lastPointer1 = pointer1;
                        lastPointer2 = pointer2;

                        // Values are read from the updated matrix, so the callback gets totals,
                        // not this move's deltas.
                        MatrixValues v = AppUtils.getImageTransform(transform);
                        scaleListener.onTransform((float) v.translateX, (float) v.translateY, (float) v.scale, (float) v.rotation, pointer1, pointer2);
                        break;
                    }
                }

                // Every two-pointer action is consumed while scaling is enabled, including actions
                // not handled above.
                return true;
            } else {
                return false;
            }

        } else {
            if (touchListener == null) {
                return false;
            }

            PointF touchPoint = new PointF(event.getX(), event.getY());
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    touchMode = TOUCH;
                    // Starts a new single-finger gesture and replaces any SCALE mode left by an
                    // earlier pinch.
                    lastTouch = new PointF(event.getX(), event.getY());
                    touchListener.onTouchDown(touchPoint);
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    if (touchMode == SCALE) {
                        scaleListener.onGestureEnd();
                    } else {
                        touchListener.onTouchUp(touchPoint);
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    if (touchMode == SCALE) {
                        break;
                    }
                    // A move of at most 1 pixel on both axes is dropped without updating
                    // lastTouch. Slow drags therefore add up until they pass the threshold.
                    if (Math.abs(event.getX() - lastTouch.x) <= 1.0 && Math.abs(event.getY() - lastTouch.y) <= 1.0) {
                        break;
                    }
                    if (translateEnabled) {
                        // Pans by the offset since the last accepted point.
                        transform.inverseMatrix.postTranslate(event.getX() - lastTouch.x, event.getY() - lastTouch.y);
                    }
                    touchListener.onTouchMove(touchPoint);
                    lastTouch = new PointF(event.getX(), event.getY());
                    break;
                }
            }

            return true;
        }
    }

}
