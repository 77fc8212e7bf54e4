/*
 * A plain View that draws nothing but a fill colour clipped to a rounded rectangle. The
 * constructor reads four corner radii, an optional shared radius and the colour. onDraw builds the
 * clip path on first use and keeps it until onSizeChanged drops it.
 */
package com.pelmero.opencamera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.camera.base.Styleable;

import org.oganapp.hdcamera.R;

public class RadiusView extends View {
    /**
     * Read on every draw, so assigning it and invalidating changes the fill without rebuilding the
     * path.
     */
    public int backgroundColor;
    public RectF cachedRect;
    public float topLeftRadius;
    public float topRightRadius;
    public float bottomLeftRadius;
    public float bottomRightRadius;
    public final Path roundRectPath = new Path();

    public RadiusView(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.qa);
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.RadiusView);
        float radius = a.getDimension(3, 0f);
        topLeftRadius = a.getDimension(4, 0f);
        topRightRadius = a.getDimension(5, 0f);
        bottomRightRadius = a.getDimension(1, 0f);
        bottomLeftRadius = a.getDimension(0, 0f);
        // A non-zero shared radius overrides the per-corner values
        if (radius != 0.0f) {
            bottomLeftRadius = radius;
            bottomRightRadius = radius;
            topRightRadius = radius;
            topLeftRadius = radius;
        }
        // The colour defaults to 0, fully transparent, when the attribute is missing.
        this.backgroundColor = a.getColor(2, 0);
        a.recycle();
    }

    private RectF getRectF() {
        Rect rect = new Rect();
        getDrawingRect(rect);
        return new RectF(rect);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The next draw builds the path for the new size.
        this.cachedRect = null;
        this.roundRectPath.reset();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (this.cachedRect == null) {
            // getDrawingRect gives the visible bounds including scroll offsets, and the path keeps
            // those bounds until the next size change.
            this.cachedRect = getRectF();
            this.roundRectPath.addRoundRect(this.cachedRect, new float[]{this.topLeftRadius, this.topLeftRadius, this.topRightRadius, this.topRightRadius, this.bottomRightRadius, this.bottomRightRadius, this.bottomLeftRadius, this.bottomLeftRadius}, Path.Direction.CW);
        }
        canvas.clipPath(this.roundRectPath);
        // Unlike the layout variants there is no super.onDraw call and no child content, so the
        // clipped fill is the whole drawing.
        canvas.drawColor(this.backgroundColor);
    }
}
