/*
 * Draws a dial bitmap rotated by angle around (centerX, centerY) and turns finger movement around
 * that centre into rotation, limited to the arc from startAngle through sweepAngle. The position
 * is exposed as a percent from 0 to 1. getPercent reads it, setPercent and setPercentReverse set
 * it without any callback, and touch moves report it through RotateCallback.onPercentChanged, with
 * onRotateEnd on release. The bitmap is produced by BitmapScaleTask on ThreadPool.executor, so
 * drawing waits for it. onMeasure must run before touches, since it sets the centre they use. Each
 * touch event is also passed to touchListener when one is set.
 */
package com.pelmero.opencamera.cammode.promode;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import app.camera.sizing.BitmapScaleTask;
import app.camera.sizing.ScreenSizes;
import app.util.AspectRectUtil;
import app.util.DisplayUtil;
import app.util.ThreadPool;
import app.camera.ui.DefaultTouchGate;
import app.camera.ui.TouchGestureGate;

import app.util.media.AppUtils;

import app.Styleable;

public class RotateSeekBar extends AppCompatImageView {
    public float angle;
    public Bitmap bitmap;
    public float centerX;
    public float centerY;
    /**
     * The last percent sent to onPercentChanged, used to skip repeated reports.
     */
    public float lastPercent;
    public float lastTouchAngle;
    public RotateCallback rotateCallback;
    /**
     * Refreshed from isRotateEnabled on each accepted press when a callback is set. While false,
     * moves neither rotate nor report, and release sends no onRotateEnd.
     */
    public boolean rotateAllowed = true;
    public float startAngle;
    public float sweepAngle;
    /**
     * A press counts only when its distance from the centre divided by bitmapHeight exceeds this
     * ratio; the default is 0.
     */
    public float touchRadiusRatio;
    public float maxAngle = 360.0f;
    public final Matrix matrix = new Matrix();
    /**
     * Dial size in pixels, used both for the horizontal centring offset in onDraw and for centerY.
     */
    public int bitmapHeight = ScreenSizes.dialSize;
    public int bitmapWidth = 0;
    public float scale = 1.0f;
    public final Paint paint = new Paint();
    public long pressTime = 0;
    public TouchGestureGate touchListener;

    public interface RotateCallback {
        boolean isRotateEnabled();

        void onPercentChanged(float percent);

        void onRotateEnd(float percent);
    }

    public RotateSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.RotateSeekBar);
        int backgroundResId = a.getResourceId(4, 0);
        this.startAngle = a.getFloat(5, 0.0f);
        this.touchRadiusRatio = a.getFloat(3, 0.0f);
        this.maxAngle = a.getFloat(2, 360.0f);
        a.getFloat(1, 0.0f);
        a.getBoolean(0, false);
        // Arc length of travel: start 30 and max 300 give 270, and the defaults 0 and 360 give a
        // full turn.
        this.sweepAngle = Math.abs(this.maxAngle - this.startAngle);
        a.recycle();
        this.paint.setAntiAlias(true);
        // Loading runs off the calling thread, and until bitmap is set onDraw draws nothing.
        ThreadPool.executor.execute(new BitmapScaleTask(this, backgroundResId));
    }

    public float getPercent() {
        // Distance from startAngle over the arc, clamped to 0..1. With start 30 and sweep 270,
        // angle 165 gives 135 / 270 = 0.5.
        float percent = (Math.abs(this.angle - this.startAngle) % 360.0f) / this.sweepAngle;
        return (percent < 0.0f || percent > 1.0f) ? percent < 0.0f ? 0 : 1 : percent;
    }

    public float getAngle() {
        // Adds startAngle to angle and wraps, so angle 350 with start 30 gives 20.
        return (this.angle + this.startAngle) % 360.0f;
    }

    public void onDetachedFromWindow() {
        Log.d("RotateSeekBar", "onDetachedFromWindow: ");
        // The bitmap is freed when the view leaves its window.
        AppUtils.recycleBitmap(this.bitmap);
        super.onDetachedFromWindow();
    }

    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.bitmap == null) {
            return;
        }
        // Centres the dial across the screen, then rotates it about the centre. A screen of 1080
        // and a dial of 800 give an x offset of 140 and a pivot of (540, 400).
        this.matrix.setTranslate((DisplayUtil.getScreenWidth() - this.bitmapHeight) / 2.0f, 0.0f);
        this.matrix.postRotate(this.angle, this.centerX, this.centerY);
        canvas.drawBitmap(this.bitmap, this.matrix, this.paint);
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The centre comes from the screen width and dial size, not from the measured size.
        this.centerX = DisplayUtil.getScreenWidth() / 2.0f;
        this.centerY = this.bitmapHeight / 2.0f;
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        float quadrantAngle;
        boolean accepted = true;
        float touchX = motionEvent.getX();
        float touchY = motionEvent.getY();
        float dx = motionEvent.getX() - this.centerX;
        float dy = motionEvent.getY() - this.centerY;
        // Finger angle in degrees, clockwise from straight up. asin gives -90..90, the left half
        // is mirrored as 180 minus that, and then 90 is added. Above the centre gives 0, right
        // gives 90, below gives 180 and left gives 270.
        float asinDegrees = (float) Math.toDegrees(Math.asin(dy / AppUtils.hypot(dx, dy)));
        if (dx < 0.0f) {
            quadrantAngle = 180.0f - asinDegrees;
        } else {
            quadrantAngle = asinDegrees;
        }
        float touchAngle = quadrantAngle + 90.0f;
        int action = motionEvent.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (this.touchListener != null) {
                    this.touchListener.isHorizontalGesture(touchX, touchY);
                }
                // Stored before the radius check, so a rejected press still sets the reference
                // angle.
                this.lastTouchAngle = touchAngle;
                // Touches inside the inner radius are not handled
                if (!(AppUtils.hypot(motionEvent.getX() - this.centerX, motionEvent.getY() - this.centerY) / this.bitmapHeight > this.touchRadiusRatio)) {
                    accepted = false;
                }
                if (!accepted) {
                    return false;
                }
                if (this.rotateCallback != null) {
                    this.rotateAllowed = this.rotateCallback.isRotateEnabled();
                }
                this.pressTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                long time;
                if (this.touchListener != null) {
                    this.touchListener.isDiagonalGesture(touchX, touchY);
                }
                if (this.rotateAllowed) {
                    time = System.currentTimeMillis() - this.pressTime;
                    if (time < 100) {
                        accepted = false;
                    } else {
                        if (time != 100) {
                            accepted = true;
                        } else {
                            accepted = true;
                        }
                    }
                    // Release and cancel both report the final percent.
                    if (this.rotateCallback != null) {
                        this.rotateCallback.onRotateEnd(getPercent());
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.touchListener != null) {
                    this.touchListener.isVerticalGesture(touchX, touchY);
                }
                if (this.rotateAllowed) {
                    // Adds the finger's turn since the last event to angle and wraps into 0..360.
                    // Angle 100, last 40 and now 55 give 115.
                    float newAngle = (touchAngle - this.lastTouchAngle + this.angle + 360.0f) % 360.0f;
                    float offset = newAngle - this.startAngle;
                    // A new angle outside the sweep is pinned to the nearer of startAngle and
                    // maxAngle instead of wrapping past the end.
                    if ((offset + 360.0f) % 360.0f > this.sweepAngle) {
                        // Example with start 30 and max 300: new 310 gives offset 280, folded to
                        // 80, which is compared with 10 past max, so angle becomes 300. New 20
                        // gives -10, which is 10 from start against 80 past max, so angle becomes
                        // 30.
                        if (offset > 180.0f) {
                            offset = 360.0f - offset;
                        }
                        if (Math.abs(offset) < (newAngle - this.maxAngle + 360.0f) % 360.0f) {
                            offset = this.startAngle;
                        } else {
                            offset = this.maxAngle;
                        }
                        this.angle = offset;
                    } else {
                        this.angle = newAngle;
                    }
                    invalidate();
                    float percent = getPercent();
                    // No callback when AspectRectUtil.floatEqual(lastPercent, percent) holds. lastPercent updates only
                    // when the callback fires.
                    if (!(this.rotateCallback == null || AspectRectUtil.floatEqual(this.lastPercent, percent))) {
                        this.lastPercent = percent;
                        this.rotateCallback.onPercentChanged(percent);
                    }
                    // Updated only while rotation is allowed, so a blocked drag keeps the old
                    // reference.
                    this.lastTouchAngle = touchAngle;
                    break;
                }
                break;
        }
        // Every event except a rejected press is consumed.
        return true;
    }

    public void setPercent(float percent) {
        // Start 30, sweep 270 and 0.5 give 165, and no callback fires.
        this.angle = (this.sweepAngle * percent) + this.startAngle;
        this.angle = (this.angle + 360.0f) % 360.0f;
        invalidate();
    }

    public void setPercentReverse(float percent) {
        // Mirrors setPercent: 0 gives the far end (300 with start 30 and sweep 270), and 1 gives
        // startAngle.
        this.angle = (((1.0f - percent) * this.sweepAngle) + this.startAngle + 360.0f) % 360.0f;
        invalidate();
    }

    public void setRotateCallBack(RotateCallback callback) {
        this.rotateCallback = callback;
    }

    public void setTouchCallback(DefaultTouchGate touchListener) {
        this.touchListener = touchListener;
    }
}
