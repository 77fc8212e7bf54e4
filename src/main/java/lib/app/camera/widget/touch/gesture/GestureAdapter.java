/*
 * Gives empty bodies for the four gesture callbacks, so a subclass overrides only those it needs.
 * The inherited tracking state and flags keep their defaults.
 */
package lib.app.camera.widget.touch.gesture;

import android.view.MotionEvent;
import android.view.View;

/**
 * A gesture handler that ignores every gesture it does not override.
 */
public class GestureAdapter extends BaseGestureHandler {
    @Override
    public void onDown(View v, MotionEvent event, float x, float y) {
    }

    @Override
    public void onUp(View v, MotionEvent event, float x, float y, boolean isTap, boolean isDoubleTap) {
    }

    @Override
    public void onDrag(View v, MotionEvent event, float x, float y, float dx, float dy) {
    }

    @Override
    public void onScale(View v, MotionEvent event, float translateX, float translateY, float scaleFactor, float angle) {
    }
}
