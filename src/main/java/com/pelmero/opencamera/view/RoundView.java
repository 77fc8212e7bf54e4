/*
 * A FrameLayout that draws, over its own content, a centred circle with the largest radius that
 * fits its bounds, using gradientPaint. setGradientHeight swaps in a paint with a vertical
 * gradient that is transparent from that height downward.
 */
package com.pelmero.opencamera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class RoundView extends FrameLayout {
    public int gradientHeight;
    public Paint gradientPaint = new Paint();

    public RoundView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.d("RoundView", "onDraw: getWidth() " + getWidth());
        Log.d("RoundView", "onDraw: getheight() " + getHeight());
        // For a 200 by 120 view the radius is 60, so the circle touches the top and bottom edges.
        float radius = Math.min(getWidth() / 2.0f, getHeight() / 2.0f);
        canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, radius, this.gradientPaint);
    }

    public void setGradientHeight(int height) {
        // Repeating the same height does nothing. The initial plain paint, which has no shader,
        // stays in use until the first call with a non-zero height.
        if (this.gradientHeight != height) {
            this.gradientHeight = height;
            this.gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.gradientPaint.setAlpha(179);
            this.gradientPaint.setShader(new LinearGradient(0.0f, height, 0.0f, 0.0f, new int[]{0, Color.parseColor("#660a0a0a")}, null, Shader.TileMode.CLAMP));
            invalidate();
        }
    }
}
