/*
 * Horizontal ruler picker. Tick index i stands for minValue + i × valueStep and sits i ×
 * unitSpacing pixels right of the centre line at scroll 0, so the value under the centre line
 * follows getScrollX. Dragging scrolls the view, release starts a Scroller fling, and
 * computeScroll snaps to the nearest tick when the fling ends; setValue animates to a value with
 * the same Scroller. Values in specialValues get the tallest ticks and pull a drag onto them
 * within specialSeekRange ticks, with a short vibration. setRange must be called first, as it sets
 * the bounds, the tick count and the ValueListener that receives touch start, value changes and
 * the settled value; touching and scrolling decide which of these fire.
 */
package com.pelmero.opencamera.cammode.promode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import b.a.a.e.VibratorHolder;

import support.util.NumberUtils;

import app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class RuleView extends View {
    public static final int defaultHeight = DisplayUtil.dpToPx(200.0f);
    public static final int centerLineLength = DisplayUtil.dpToPx(20.0f);


    public static final int tickSpacing = DisplayUtil.dpToPx(5.0f);
    public static final int majorTickHeight = DisplayUtil.dpToPx(20.0f);
    public static final int middleTickHeight = DisplayUtil.dpToPx(15.0f);
    public static final int minorTickHeight = DisplayUtil.dpToPx(10.0f);
    /**
     * Every tick at this interval, aligned to lineValueBase, is drawn at middle height.
     */
    public int longTickInterval = 5;
    /**
     * Holds values, not tick indexes; isSpecialValue converts an index before looking it up.
     */
    public final List<Integer> specialValues = new ArrayList<>();
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL.
     */
    public boolean touching = false;
    /**
     * True from release until the fling ends in computeScroll or finishScroll stops it. setValue
     * never sets it.
     */
    public boolean scrolling = false;
    public int minValue;
    /**
     * setRange always sets 1, so each tick is one unit.
     */
    public float valueStep;
    /**
     * Number of ticks, one per value, and drawing stops at this index.
     */
    public int valueCount;
    public int lineValueBase = 0;
    public int maxValue;
    public float centerX;


    public int viewHeight;
    public int unitSpacing;
    public int specialSeekRange = 2;
    public float downX;
    public float lastX;
    public float lastY;
    /**
     * Largest horizontal distance from downX in this touch. Past 20dp, the drag is never handed
     * back to the parent.
     */
    public float maxMoveX;
    /**
     * Last value reported by the drag branch of onTouchEvent.
     */
    public int lastValue;
    public Scroller scroller;
    public ValueListener listener;
    public Paint paint;
    public VelocityTracker velocityTracker;

    public RuleView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setWillNotDraw(false);
        init(context);
    }

    public final int getCurrentValue() {
        // value = min + round(scrollX / unitSpacing) × step, then clamped to the
        // bounds. Spacing 10, scrollX 47 and min -10 give -10 + 5 = -5.
        return NumberUtils.clamp((int) (this.minValue + Math.round(getScrollX() * 1.0f / this.unitSpacing) * this.valueStep), this.minValue, this.maxValue);
    }

    /**
     * Does nothing unless a fling is running. If one is, it stops the Scroller and reports the
     * current value as settled.
     */
    public final void finishScroll() {
        if (this.scrolling) {
            this.scrolling = false;
            this.scroller.forceFinished(true);
            if (this.listener != null) {
                this.listener.onValueSettled(this, getCurrentValue());
            }
        }
    }

    public final void init(Context context) {
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        this.paint.setStyle(Paint.Style.FILL);
        this.unitSpacing = tickSpacing;
        this.scroller = new Scroller(context);
    }

    public void computeScroll() {
        // While the Scroller runs, the view follows it and asks for another frame; this covers
        // both flings and setValue.
        if (this.scroller.computeScrollOffset()) {
            scrollTo(this.scroller.getCurrX(), 0);
            postInvalidate();
        } else if (this.scrolling) {
            this.scrolling = false;
            // Once a fling ends, snaps to the nearest tick within the range. Spacing 10 and
            // scrollX 47 give index 4.7, rounded to 5, so the scroll becomes 50.
            int toX = NumberUtils.clamp(Math.round(indexToPixel(Math.round(scrollToIndex(getScrollX())))), valueToScroll(this.minValue), valueToScroll(this.maxValue));
            if (toX != getScrollX()) {
                scrollTo(toX, getScrollY());
                if (this.listener != null) {
                    this.listener.onValueChanged(this, getCurrentValue());
                }
            }
            // The settled value is reported only when no finger is down.
            if (!this.touching && this.listener != null) {
                this.listener.onValueSettled(this, getCurrentValue());
            }
        }
    }

    public final boolean isSpecialValue(int index) {
        // With min -10 and step 1, index 10 is the value 0.
        return this.specialValues.contains((int) (index * this.valueStep + this.minValue));
    }

    public final float indexToPixel(int x) {
        return this.unitSpacing * x;
    }

    public final float scrollToIndex(int pixel) {
        return (float) pixel / this.unitSpacing;
    }

    public void setRange(int min, int max, ValueListener valueListener) {
        this.minValue = min;
        this.maxValue = max;
        this.valueStep = 1.0f;
        // min -10 and max 10 give 21 ticks.
        this.valueCount = (int) (max - min + 1.0f);
        this.listener = valueListener;
        invalidate();
    }

    public final int valueToScroll(int value) {
        // Inverse of getCurrentValue: min -10, spacing 10 and value 5 give index 15, so scrollX
        // 150.
        return Math.round(indexToPixel((int) ((value - this.minValue) / this.valueStep)));
    }

    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching mid-fling stops it and still reports a settled value.
        finishScroll();
    }

    public void onDraw(Canvas canvas) {
        this.paint.setStrokeWidth(DisplayUtil.dpToPx(1.0f));
        float contentWidth = getWidth();
        int contentHeight = getHeight();
        int scrollOffset = getScrollX();
        // Enough ticks to cover the width, plus one.
        int visibleTickCount = (int) (contentWidth / this.unitSpacing + 1.0f);
        float range = contentWidth / 2.0f;
        float scale = 0.2f;
        // First tick to draw: width 1000, centerX 500, spacing 10 and scrollX 700 give index 20.
        // It sits at x 700, the view's left edge in scrolled coordinates.
        int startIndex = Math.round(Math.max(0.0f, scrollOffset - this.centerX) / this.unitSpacing);
        float startOffset = indexToPixel(startIndex) + this.centerX;
        for (int i = 0; i < visibleTickCount; i++) {
            int absoluteIndex = startIndex + i;
            if (absoluteIndex >= this.valueCount) {
                break;
            }
            float tickX = startOffset + this.unitSpacing * i;
            // Ticks fade out towards both edges
            float alpha = Math.min(1.0f, (1.0f - (Math.abs(range - (tickX - scrollOffset)) / range)) / scale);
            this.paint.setColor(Color.WHITE);
            // Full opacity over the middle 80%. With range 500, a tick 50 px from the left edge
            // gets (1 - 450/500) / 0.2 = 0.5, and a tick at the edge gets 0.
            this.paint.setAlpha((int) (255.0f * alpha));
            if (isSpecialValue(absoluteIndex)) {
                int top = (contentHeight - majorTickHeight) / 2;
                canvas.drawLine(tickX, top, tickX, majorTickHeight + top, this.paint);
            } else {
                // Index whose value equals lineValueBase, reduced to 0..interval-1 even when
                // negative. min -10, base 0 and interval 5 give 0, so the values -10, -5 and 0 get
                // middle ticks.
                int mod = (((int) ((this.lineValueBase - this.minValue) / this.valueStep) % this.longTickInterval) + this.longTickInterval) % this.longTickInterval;
                if (absoluteIndex % this.longTickInterval == mod) {
                    int top = (contentHeight - middleTickHeight) / 2;
                    canvas.drawLine(tickX, top, tickX, middleTickHeight + top, this.paint);
                } else {
                    int top = (contentHeight - minorTickHeight) / 2;
                    canvas.drawLine(tickX, top, tickX, minorTickHeight + top, this.paint);
                }
            }
        }
        this.paint.setStrokeWidth(DisplayUtil.dpToPx(2.5f));
        // Centres the line vertically in viewHeight: height 200 and length 20 give bottom 110 and
        // top 90.
        int bottom = this.viewHeight - ((this.viewHeight - centerLineLength) / 2);
        // The scroll is added because the canvas is shifted by it, which keeps the line at the
        // view's centre.
        float lineX = this.centerX + getScrollX();
        this.paint.setColor(-1259642);
        this.paint.setAlpha(255);
        canvas.drawLine(lineX, bottom, lineX, bottom - centerLineLength, this.paint);
        super.onDraw(canvas);
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Unless the height is EXACTLY, defaultHeight is used, capped by the given size under
        // AT_MOST. Only the centre line uses viewHeight.
        if (mode != MeasureSpec.EXACTLY) {
            height = mode == MeasureSpec.AT_MOST ? Math.min(defaultHeight, height) : defaultHeight;
        }
        this.viewHeight = height;
        // Ticks and line are both offset by centerX, so at scroll 0 minValue lies under the line.
        this.centerX = getMeasuredWidth() / 2.0f;
    }

    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Reports on every scroll during a touch or fling, so the same value can repeat. Scrolls
        // from setValue alone stay silent.
        if (this.listener != null && (this.touching || this.scrolling)) {
            this.listener.onValueChanged(this, getCurrentValue());

        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.velocityTracker = VelocityTracker.obtain();
                this.velocityTracker.addMovement(event);
                // Keeps the parent from intercepting until the drag turns out to be vertical.
                getParent().requestDisallowInterceptTouchEvent(true);
                // A new touch stops a running fling and reports where it settled, and stops a
                // setValue animation.
                finishScroll();
                this.scroller.forceFinished(true);
                this.touching = true;
                this.downX = x;
                this.lastX = x;
                this.lastY = y;
                this.maxMoveX = 0.0f;
                this.lastValue = getCurrentValue();
                if (this.listener != null) {
                    this.listener.onTouchStart(this);
                    break;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.touching = false;
                this.velocityTracker.addMovement(event);
                // Velocity is in pixels per second and is negated because dragging right lowers
                // scrollX. The fling runs from 0 to one tick past the last, and computeScroll
                // clamps the snap back into range.
                this.velocityTracker.computeCurrentVelocity(1000);
                // Set even at zero speed, so computeScroll still snaps and reports the settled
                // value.
                this.scrolling = true;
                this.scroller.fling(getScrollX(), getScrollY(), -((int) this.velocityTracker.getXVelocity()), 0, 0, Math.round(indexToPixel(this.valueCount)), 0, 0);
                postInvalidate();
                this.velocityTracker.clear();
                this.velocityTracker.recycle();
                this.velocityTracker = null;
                break;
            case MotionEvent.ACTION_MOVE:
                this.velocityTracker.addMovement(event);
                float dx = x - this.lastX;
                float dy = y - this.lastY;
                this.maxMoveX = Math.max(this.maxMoveX, Math.abs(x - this.downX));
                // Mostly vertical drags are handed back to the parent
                if (!(Math.abs(dy) <= Math.abs(dx * 20.0f)) && !(this.maxMoveX > DisplayUtil.dpToPx(20.0f))) {
                    this.lastX = x;
                    this.lastY = y;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
                int from = getScrollX();
                // Dragging right lowers scrollX and the value.
                int to = (int) (getScrollX() - dx);
                int seek = Math.round(scrollToIndex(to));
                // Starts one beyond the search window, so the test below fails when no special
                // value is near.
                int closestSpecial = (seek - this.specialSeekRange) - 1;
                // Scans from the lowest offset, so the lower index wins. Seek 12, range 2 and
                // special values at ticks 10 and 14 pick 10.
                for (int offset = -this.specialSeekRange; offset <= this.specialSeekRange; offset++) {
                    int checkIndex = seek + offset;
                    if (isSpecialValue(checkIndex)) {
                        closestSpecial = checkIndex;
                        break;
                    }
                }
                if (Math.abs(closestSpecial - seek) <= this.specialSeekRange) {
                    scrollTo((int) indexToPixel(closestSpecial), 0);

                    // Vibrates only when the snap moved at least one tick. Otherwise lastX and
                    // lastY stay put, so drag distance builds up until it pulls the view off the
                    // special value.
                    if (Math.abs(from - getScrollX()) >= this.unitSpacing) {
                        if (VibratorHolder.INSTANCE == null) {
                            synchronized (VibratorHolder.class) {
                                if (VibratorHolder.INSTANCE == null) {
                                    throw null;
                                }
                            }
                        }
                        VibratorHolder vibrateHelper = VibratorHolder.INSTANCE;
                        Vibrator vibrator = vibrateHelper.vibrator;
                        if (vibrator == null) {
                            throw null;
                        }
                        // Stops any running vibration before a 50 ms pulse.
                        vibrator.cancel();
                        vibrateHelper.vibrator.vibrate(50L);
                        this.lastX = x;
                        this.lastY = y;
                    }
                } else {
                    scrollTo(to, 0);
                    this.lastX = x;
                    this.lastY = y;
                }
                if (this.listener != null) {
                    int currentValue = getCurrentValue();
                    // Reports only when the value changed since the last report from this branch.
                    if (this.lastValue != currentValue) {
                        this.lastValue = currentValue;
                        this.listener.onValueChanged(this, currentValue);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
        return true;
    }

    public void setLineValueBase(int lineValueBase) {
        this.lineValueBase = lineValueBase;
    }

    public void setLongLineScaleInterval(int interval) {
        this.longTickInterval = interval;
    }

    public void setSpecialSeekRange(int range) {
        this.specialSeekRange = range;
    }

    /**
     * Copies the values; null or an empty array clears them all.
     */
    public void setSpecialValue(int[] specialValues) {
        this.specialValues.clear();
        if (specialValues != null && specialValues.length > 0) {
            for (int value : specialValues) {
                this.specialValues.add(value);
            }
        }
        invalidate();
    }

    /**
     * Ignored during a touch. The target is clamped to the range and animated by the Scroller
     * without setting scrolling, so no snap or settled report follows.
     */
    public void setValue(int value) {
        if (!this.touching) {
            this.scroller.startScroll(getScrollX(), getScrollY(), valueToScroll(NumberUtils.clamp(value, this.minValue, this.maxValue)) - getScrollX(), 0);
            postInvalidate();
        }
    }

    public interface ValueListener {
        void onTouchStart(RuleView ruleView);

        void onValueChanged(RuleView ruleView, int value);

        void onValueSettled(RuleView ruleView, int value);
    }
}
