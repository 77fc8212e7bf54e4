package com.pelmero.opencamera.edit.gesture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.edit.render.EditSession;
import app.edit.render2.AdjustDrawer;
import app.edit.transform.GestureTransformer;
import app.util.AspectRectUtil;
import lib.app.camera.widget.touch.gesture.BaseGestureHandler;
import lib.app.camera.widget.touch.gesture.GestureAdapter;
import support.util.NumberUtils;

/**
 * Forwards raw touch events to gestureHandler, which turns them into pan and zoom changes of
 * viewState. viewState must be set before the first touch, because every handler reads it without
 * a null check.
 */
public class GestureView extends View {
    public GestureTransformer viewState;

    /**
     * Turns touch gestures into pan and zoom changes of {@link #viewState}.
     */
    public final BaseGestureHandler gestureHandler = new GestureAdapter() {
        @Override
        public void onDown(View v, MotionEvent event, float x, float y) {
            final GestureTransformer vs = viewState;

            // Bounds are computed on a down while they are null or empty. Once they have an area
            // this handler never recomputes them, so a later size change keeps the old rect.
            if (vs.bounds == null || vs.bounds.isEmpty()) {
                // Calculate the bounds of the view.
                vs.bounds = new RectF();
                // A zero-sized view or a NaN aspect ratio leaves an empty rect, which the next
                // down computes again.
                if (!AspectRectUtil.floatEqual(vs.viewWidth, 0f) && !AspectRectUtil.floatEqual(vs.viewHeight, 0f)
                        && !Float.isNaN(EditSession.instance.aspectRatio)) {
                    AdjustDrawer.computeCropRect(vs.bounds, 0f, 0f, vs.viewWidth, vs.viewHeight);
                } else {
                    vs.bounds.set(0f, 0f, 0f, 0f);
                }
            }
        }

        @Override
        public void onUp(View v, MotionEvent event, float x, float y, boolean isTap, boolean isDoubleTap) {
            final GestureTransformer vs = viewState;
            // Releasing during an animation does nothing, so no second animation starts on top of
            // the running one.
            if (vs.animating)
                return;

            // A tap passes null to the controller. A double tap also animates back to scale 1 with
            // no offset. The return skips the limit check below.
            if (isTap) {
                vs.adjustController.onValue(null);

                if (isDoubleTap) {
                    vs.animateTo(1f, 0f, 0f);
                }
                return;
            }
            final RectF bounds = vs.bounds;

            // Only a release after a drag or pinch checks the limits, and only against bounds that
            // have an area. dirty is cleared first, so each gesture is corrected at most once.
            if (vs.dirty && !vs.animating && !bounds.isEmpty()) {
                vs.dirty = false;

                final float scale = vs.state.scale;
                final float offsetX = vs.state.offsetX;
                final float offsetY = vs.state.offsetY;
                final float[] rangeX = vs.horizontalOffsets(bounds, scale);
                final float[] rangeY = vs.verticalOffsets(bounds, scale);

                // Fix scale.
                boolean fixScale = NumberUtils.compare(scale, 1f) < 0 || NumberUtils.isGreater(scale, 4);

                float newScale = scale;

                // Scale must stay within 1 to 4, so 4.5 becomes 4 and 0.8 becomes 1.
                final boolean fixOffset = !NumberUtils.isInRange(offsetX, rangeX[0], rangeX[1]) ||
                        !NumberUtils.isInRange(offsetY, rangeY[0], rangeY[1]);

                if (fixScale || fixOffset) {
                    if (fixScale) {
                        newScale = NumberUtils.clamp(newScale, 1, 4);
                    }

                    final float newOffsetX, newOffsetY;
                    // The offset ranges are taken again for the clamped scale, because the allowed
                    // range depends on scale.
                    final float[] offsets = vs.horizontalOffsets(bounds, newScale);

                    final float[] offsetsY = vs.verticalOffsets(bounds, newScale);

                    // An offset already inside its range keeps its value. Only an axis outside its
                    // range is moved.
                    newOffsetX = NumberUtils.clamp(offsetX, offsets[0], offsets[1]);
                    newOffsetY = NumberUtils.clamp(offsetY, offsetsY[0], offsetsY[1]);

                    // Animate position
                    vs.animateTo(newScale, newOffsetX, newOffsetY);
                }
            }
        }

        @Override
        public void onDrag(View v, MotionEvent event, float x, float y, float dx, float dy) {
            final GestureTransformer vs = viewState;
            float vw = getWidth();
            float vh = getHeight();
            // dirty is set even if the drag below is ignored, so the next release still checks the
            // limits.
            if (!vs.dirty) {
                vs.dirty = true;
            }
            // && binds tighter than ||, so a move is skipped only when both dx and dy are zero. A
            // move over bounds that have no area yet is skipped too.
            if (vs.animating || AspectRectUtil.floatEqual(vw, 0.f) || AspectRectUtil.floatEqual(vh, 0.f) || vs.bounds.isEmpty() || AspectRectUtil.floatEqual(dx, 0.f) && AspectRectUtil.floatEqual(dy, 0.f)) {
                return;
            }

            final RectF bounds = vs.bounds;

            // Offsets are kept as fractions of the bounds. For example, a 50 px drag across 500 px
            // wide bounds adds 0.1.
            vs.state.offsetX += (1f * dx / bounds.width());
            vs.state.offsetY += (1f * dy / bounds.height());
            NumberUtils.requestRender();
        }

        @Override
        public void onScale(View v, MotionEvent event, float translateX, float translateY, float scaleFactor, float angle) {
            final GestureTransformer vs = viewState;
            if (vs.animating) {
                return;
            }
            if (!vs.dirty) {
                vs.dirty = true;
            }

            // scaleFactor carries the pinch scale factor. Translation and rotation are ignored here.
            // Factors multiply, so 1.2 then 1.25 gives 1.5. Limits are applied only on release.
            if (!AspectRectUtil.floatEqual(scaleFactor, 1.0f)) {
                vs.state.scale *= scaleFactor;
                NumberUtils.requestRender();
            }
        }
    };

    public GestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Always returns true so the view keeps getting the rest of the gesture.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final BaseGestureHandler view = this.gestureHandler;
        if (view == null)
            throw new NullPointerException();

        // On ACTION_POINTER_UP the count still includes the finger being lifted.
        view.pointerCount = event.getPointerCount();

        switch (event.getActionMasked()) {
            // Down, previous and current are set to the same point, so the first move measures its
            // delta from the touch-down.
            case MotionEvent.ACTION_DOWN: {
                view.primaryPointerId = event.getPointerId(0);
                view.downTime = System.currentTimeMillis();

                float x = event.getX(0);
                view.downPos[0] = x;
                view.previousPos[0] = x;
                view.currentPos[0] = x;

                float y = event.getY(0);
                view.downPos[1] = y;
                view.previousPos[1] = y;
                view.currentPos[1] = y;

                view.onDown(this, event, view.currentPos[0], view.currentPos[1]);
                break;
            }

            case MotionEvent.ACTION_POINTER_DOWN: {
                // Only the second finger starts pinch tracking. A third finger is not tracked
                // here.
                if (view.pointerCount == 2) {
                    view.primaryPointerId = event.getPointerId(0);
                    view.secondaryPointerId = event.getPointerId(1);

                    view.currentPos[0] = event.getX(0);
                    view.currentPos[1] = event.getY(0);
                    view.secondPos[0] = event.getX(1);
                    view.secondPos[1] = event.getY(1);
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                view.currentPos[0] = event.getX(0);
                view.currentPos[1] = event.getY(0);
                // Movement is ignored while the gesture may still become a tap.
                if (view.tapEnabled && System.currentTimeMillis() - view.downTime <= BaseGestureHandler.TAP_TIMEOUT) {
                    break;
                }

                // Several fingers move = translation, scale and rotation
                if (view.pointerCount > 1) {
                    view.secondPos[0] = event.getX(1);
                    view.secondPos[1] = event.getY(1);

                    // Compute translation
                    float translateX = (view.currentPos[0] + view.secondPos[0]) / 2.f - (view.previousPos[0] + view.previousSecondPos[0]) / 2.f;
                    float translateY = (view.currentPos[1] + view.secondPos[1]) / 2.f - (view.previousPos[1] + view.previousSecondPos[1]) / 2.f;

                    if (!view.translateEnabled) {
                        translateX = translateY = 0;
                    }

                    // Compute scale factor
                    float scaleFactor;
                    float prevDistance = (float) Math.sqrt((view.previousSecondPos[0] - view.previousPos[0]) * (view.previousSecondPos[0] - view.previousPos[0]) + (view.previousSecondPos[1] - view.previousPos[1]) * (view.previousSecondPos[1] - view.previousPos[1]));
                    float currentDistance = (float) Math.sqrt((view.secondPos[0] - view.currentPos[0]) * (view.secondPos[0] - view.currentPos[0]) + (view.secondPos[1] - view.currentPos[1]) * (view.secondPos[1] - view.currentPos[1]));
                    // A zero previous distance yields factor 1, which avoids a division by zero.
                    if (AspectRectUtil.floatEqual(prevDistance, 0.f)) {
                        scaleFactor = 1.f;
                    } else {
                        scaleFactor = currentDistance / prevDistance;
                    }

                    // Compute rotate angle
                    float previousAngle = (float) Math.toDegrees(Math.atan2(view.previousSecondPos[1] - view.previousPos[1], view.previousSecondPos[0] - view.previousPos[0]));
                    float currentAngle = (float) Math.toDegrees(Math.atan2(view.secondPos[1] - view.currentPos[1], view.secondPos[0] - view.currentPos[0]));

                    // Handle the transit between -179 to +179.
                    if (previousAngle > 90.f && currentAngle < -90.f) {
                        currentAngle += 360.f;
                    } else if (previousAngle < -90.f && currentAngle > 90.f) {
                        currentAngle -= 360.f;
                    }

                    float angle = currentAngle - previousAngle;

                    if (!view.rotateEnabled) {
                        angle = 0;
                    }
                    // onScale is called only when something changed.
                    if (!AspectRectUtil.floatEqual(translateX, 0.f) || !AspectRectUtil.floatEqual(translateY, 0.f) || !AspectRectUtil.floatEqual(scaleFactor, 1.f) || !AspectRectUtil.floatEqual(angle, 0.f)) {
                        view.onScale(this, event, translateX, translateY, scaleFactor, angle);
                    }
                } else {
                    // One finger move = translation
                    float translateX = view.currentPos[0] - view.previousPos[0];
                    float translateY = view.currentPos[1] - view.previousPos[1];
                    if (!AspectRectUtil.floatEqual(translateX, 0.f) || !AspectRectUtil.floatEqual(translateY, 0.f)) {
                        view.onDrag(this, event, view.previousPos[0], view.previousPos[1], translateX, translateY);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                long now = System.currentTimeMillis();
                // A tap must end within TAP_TIMEOUT and within 5 px of the down point on each
                // axis.
                boolean isTap = view.tapEnabled && now - view.downTime <= BaseGestureHandler.TAP_TIMEOUT && Math.abs(view.currentPos[0] - view.downPos[0]) <= 5.f && Math.abs(view.currentPos[1] - view.downPos[1]) <= 5.f;

                // This compares against the previous tap before lastTapTime is updated, so it uses
                // a 200 ms window between taps.
                boolean isDoubleTap = now - view.lastTapTime < 200L;
                if (isTap) {
                    view.lastTapTime = now;
                }
                view.onUp(this, event, view.currentPos[0], view.currentPos[1], isTap, isDoubleTap);
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                float x = event.getX();
                float y = event.getY();
                // A cancelled gesture is never a tap, but its limits are applied as on release.
                view.onUp(this, event, x, y, false, false);
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                if (view.pointerCount > 1) {
                    // Check if we are raising the primary pointer.
                    if (event.getPointerId(event.getActionIndex()) == view.primaryPointerId) {
                        System.arraycopy(view.secondPos, 0, view.currentPos, 0, 2);

                        // The second pointer is now the primary pointer.
                        view.primaryPointerId = view.secondaryPointerId;
                    }
                }
                break;
            }
        }

        // Positions are copied last, so the next event's deltas measure from this one.
        if (view.pointerCount > 1) {
            System.arraycopy(view.secondPos, 0, view.previousSecondPos, 0, 2);
        }
        System.arraycopy(view.currentPos, 0, view.previousPos, 0, 2);
        return true;
    }
}
