/*
 * Draws the horizontal panorama progress bar from two paints and four fields, each set through a
 * setter that calls invalidate. Before a sweep starts, two background bars leave a gap of 2 ×
 * interval at the centre. During a sweep, a progress bar grows from one edge, then comes a gap of
 * interval and the background fills the rest.
 */
package com.pelmero.opencamera.cammode.pano;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PanoramaProgressView extends View {
    public static final int progressColor = Color.parseColor("#ffecc786");
    public static final int backgroundColor = Color.parseColor("#FFB1B1B1");
    public final Paint progressPaint = new Paint();
    public final Paint backgroundPaint = new Paint();

    public int interval = 0;
    public float progress = 0f;
    public boolean leftShift = false;
    public boolean shifting = false;

    public PanoramaProgressView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        progressPaint.setColor(progressColor);
        backgroundPaint.setColor(backgroundColor);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Progress is a fraction of the width, so a progress of 0.25 on a 1000 px view gives 250
        // px.
        float progressWidth = this.progress * getWidth();
        if (!shifting) {
            canvas.drawRect(0f, 0f, (getWidth() / 2f) - interval, getHeight(), backgroundPaint);
            canvas.drawRect((getWidth() / 2f) + interval, 0f, getWidth(), getHeight(), backgroundPaint);
        } else if (this.leftShift) {
            canvas.drawRect(getWidth() - progressWidth, 0f, getWidth(), getHeight(), progressPaint);
            canvas.drawRect(0f, 0f, (getWidth() - progressWidth) - interval, getHeight(), backgroundPaint);
        } else {
            canvas.drawRect(0f, 0f, progressWidth, getHeight(), progressPaint);
            canvas.drawRect(progressWidth + interval, 0f, getWidth(), getHeight(), backgroundPaint);
        }
    }

    public void setInterval(int interval) {
        this.interval = interval;
        invalidate();
    }

    public void setLeftShift(boolean leftShift) {
        this.leftShift = leftShift;
        invalidate();
    }

    public void setProgress(float progress) {
        // Stores the absolute value, because the caller passes signed angles for both directions.
        this.progress = Math.abs(progress);
        invalidate();
    }

    public void setShifting(boolean shifting) {
        this.shifting = shifting;
        invalidate();
    }
}
