/*
 * A RelativeLayout whose background is a single colour clipped to a rounded rectangle with its own
 * radius for each corner. Radii and colour come from styled attributes in the constructor. onDraw
 * creates the clip path on the first draw and keeps it, and onSizeChanged discards it and requests
 * a redraw so the outline follows the new size.
 */
package com.pelmero.opencamera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.camera.base.Styleable;

import org.oganapp.hdcamera.R;

public class RadiusRelativeLayout extends RelativeLayout {
    public int backgroundColor;
    public RectF cachedRect;
    public float topLeftRadius;
    public float topRightRadius;
    public float bottomLeftRadius;
    public float bottomRightRadius;
    public final Path roundRectPath = new Path();

    public RadiusRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.qa);
        // Overwritten below by the styled colour, whose default is 0, so a layout without that
        // attribute fills with a fully transparent colour.
        this.backgroundColor = -1;
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.RadiusRelativeLayout);
        float radius = a.getDimension(3, 0.0f);
        this.topLeftRadius = a.getDimension(4, 0.0f);
        this.topRightRadius = a.getDimension(5, 0.0f);
        this.bottomRightRadius = a.getDimension(2, 0.0f);
        this.bottomLeftRadius = a.getDimension(1, 0.0f);
        // A non-zero shared radius overrides the per-corner values
        if (radius != 0.0f) {
            this.topLeftRadius = radius;
            this.topRightRadius = radius;
            this.bottomRightRadius = radius;
            this.bottomLeftRadius = radius;
        }
        this.backgroundColor = a.getColor(0, 0);
        a.recycle();
        // A ViewGroup does not run onDraw without this, and then the rounded fill would never be
        // painted.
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
            // Radii go in as x,y pairs per corner, clockwise from the top-left. The path uses
            // getDrawingRect, which includes the scroll offset, and is reused until onSizeChanged
            // clears it.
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
