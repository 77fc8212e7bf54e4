/*
 * Declares the four callbacks a touch view calls and holds the public state it tracks between
 * events. Nothing here updates that state; the view writes it.
 */
package lib.app.camera.widget.touch.gesture;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Touch-tracking state a view fills from its raw events, and the gestures it reports: positions
 * are {x, y} in view pixels, times in milliseconds.
 */
public abstract class BaseGestureHandler {
    /** The longest press, in ms, that still counts as a tap. */
    public static final long TAP_TIMEOUT = ViewConfiguration.getTapTimeout();

    public int pointerCount;
    public int primaryPointerId;
    public int secondaryPointerId;
    public long downTime;
    public long lastTapTime;
    /**
     * The arrays are final, so positions are written in place as {x, y}, and a held reference
     * keeps seeing later values.
     */
    public final float[] downPos = new float[2];
    public final float[] previousPos = new float[2];
    public final float[] currentPos = new float[2];
    public final float[] secondPos = new float[2];
    public final float[] previousSecondPos = new float[2];
    /**
     * Tap and translate start enabled; rotation starts disabled.
     */
    public boolean tapEnabled = true;
    public boolean translateEnabled = true;
    public boolean rotateEnabled;

    public abstract void onDown(View v, MotionEvent event, float x, float y);

    /**
     * The caller supplies isTap and isDoubleTap; this class does no timing of its own.
     */
    public abstract void onUp(View v, MotionEvent event, float x, float y, boolean isTap, boolean isDoubleTap);

    public abstract void onDrag(View v, MotionEvent event, float x, float y, float dx, float dy);

    /** A two-finger move: the centre's translation, the distance ratio and the turn in degrees. */
    public abstract void onScale(View v, MotionEvent event, float translateX, float translateY, float scaleFactor, float angle);
}
