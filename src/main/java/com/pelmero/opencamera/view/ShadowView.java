/*
 * A View that draws one blurred, rounded rectangle inset from its edges by a shadow size for each
 * side, rendered in software so the blur mask filter applies. The sizes, corner radius and colour
 * come from styled attributes, and the view size comes from onSizeChanged. Each setter rebuilds
 * the paint's colour or mask filter and redraws.
 */
package com.pelmero.opencamera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.camera.base.Styleable;
import app.util.DisplayUtil;

public class ShadowView extends View {
    public int blurRadius;
    public int cornerRadius;
    /**
     * Default inset for each side and the default blur radius.
     */
    public int defaultShadowSize = DisplayUtil.dpToPx(5.0f);
    public int shadowBottom;
    public Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int shadowColor = -858993460;
    public int shadowLeft;
    public int shadowRight;
    public int shadowTop;
    public int viewHeight;
    public int viewWidth;

    public ShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, Styleable.ShadowView);
            this.cornerRadius = ta.getDimensionPixelOffset(4, 0);
            this.shadowColor = ta.getColor(1, this.shadowColor);
            // A side missing from the attributes falls back to defaultShadowSize. Without any
            // attributes, all four insets stay 0.
            this.shadowTop = ta.getDimensionPixelOffset(6, this.defaultShadowSize);
            this.shadowBottom = ta.getDimensionPixelOffset(0, this.defaultShadowSize);
            this.shadowLeft = ta.getDimensionPixelOffset(2, this.defaultShadowSize);
            this.shadowRight = ta.getDimensionPixelOffset(5, this.defaultShadowSize);
            int padding = ta.getDimensionPixelOffset(3, -1);
            // A positive padding attribute replaces all four insets and defaultShadowSize at once.
            if (padding > 0) {
                setPadding(padding);
            }
            ta.recycle();
        }
        this.blurRadius = this.defaultShadowSize;
        this.shadowPaint.setColor(this.shadowColor);
        this.shadowPaint.setStyle(Paint.Style.FILL);
        // This replaces any OUTER filter that setPadding set above with a NORMAL blur at
        // blurRadius, which setPadding also updated.
        this.shadowPaint.setMaskFilter(new BlurMaskFilter(this.blurRadius, BlurMaskFilter.Blur.NORMAL));
        // BlurMaskFilter is not applied under hardware acceleration.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // viewWidth and viewHeight are 0 until onSizeChanged runs. For a 200 by 100 view with
        // insets of 10, the rectangle runs from 10,10 to 190,90.
        canvas.drawRoundRect(this.shadowLeft, this.shadowTop, this.viewWidth - this.shadowRight, this.viewHeight - this.shadowBottom, this.cornerRadius, this.cornerRadius, this.shadowPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
    }

    public void setPadding(int padding) {
        this.defaultShadowSize = padding;
        this.shadowTop = padding;
        this.shadowBottom = padding;
        this.shadowLeft = padding;
        this.shadowRight = padding;
        this.blurRadius = padding;
        // Outside the constructor this leaves an OUTER blur at twice the padding, so padding 8
        // gives radius 16.
        this.shadowPaint.setMaskFilter(new BlurMaskFilter(this.blurRadius * 2.0f, BlurMaskFilter.Blur.OUTER));
        invalidate();
    }

    public void setShadowColor(int color) {
        this.shadowColor = color;
        this.shadowPaint.setColor(color);
        invalidate();
    }

    public void setShadowDegree(int degree) {
        this.blurRadius = degree;
        // Switches back to a NORMAL blur at the given radius without touching the insets.
        this.shadowPaint.setMaskFilter(new BlurMaskFilter(this.blurRadius, BlurMaskFilter.Blur.NORMAL));
        invalidate();
    }
}
