/*
 * A LinearLayout that paints its background as one colour clipped to a rectangle with separately
 * rounded corners. The constructor reads the corner radii and the colour from styled attributes.
 * onDraw builds the rounded path once and reuses it, and onSizeChanged clears that cache so the
 * next draw rebuilds the path for the new bounds.
 */
package com.pelmero.opencamera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.camera.base.Styleable;

import org.oganapp.hdcamera.R;

public class RadiusLinearLayout extends LinearLayout {
    public final int backgroundColor;
    public RectF cachedRect;
    public float topLeftRadius;
    public float topRightRadius;
    public float bottomLeftRadius;
    public float bottomRightRadius;
    /**
     * Built lazily in onDraw and reset on resize, so addRoundRect never appends a second outline
     * to an old one.
     */
    public final Path roundRectPath = new Path();

    public RadiusLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.qa);
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.RadiusLinearLayout);
        float radius = a.getDimension(3, 0f);
        topLeftRadius = a.getDimension(4, 0f);
        topRightRadius = a.getDimension(5, 0f);
        bottomRightRadius = a.getDimension(2, 0f);
        bottomLeftRadius = a.getDimension(1, 0f);
        // A non-zero shared radius overrides the per-corner values
        if (radius != 0.0f) {
            topLeftRadius = radius;
            topRightRadius = radius;
            bottomRightRadius = radius;
            bottomLeftRadius = radius;
        }
        this.backgroundColor = a.getColor(0, -1);
        a.recycle();
        // A ViewGroup skips onDraw unless this flag is cleared, so without it neither the clip nor
        // the fill would be drawn.
        setWillNotDraw(false);
    }

    private RectF getRectF() {
        Rect rect = new Rect();
        getDrawingRect(rect);
        return new RectF(rect);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (this.cachedRect == null) {
            this.cachedRect = getRectF();
            // The array holds an x and a y radius for each corner, clockwise from the top-left.
            // The radius fields are only read here, so changing them takes effect at the first
            // rebuild after a size change.
            this.roundRectPath.addRoundRect(this.cachedRect, new float[]{this.topLeftRadius, this.topLeftRadius, this.topRightRadius, this.topRightRadius, this.bottomRightRadius, this.bottomRightRadius, this.bottomLeftRadius, this.bottomLeftRadius}, Path.Direction.CW);
        }
        canvas.clipPath(this.roundRectPath);
        canvas.drawColor(this.backgroundColor);
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldWidth, int oldHeight) {
        super.onSizeChanged(w, h, oldWidth, oldHeight);
        this.cachedRect = null;
        this.roundRectPath.reset();
        invalidate();
    }
}
