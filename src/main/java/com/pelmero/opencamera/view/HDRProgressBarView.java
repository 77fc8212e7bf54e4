/*
 * Draws a rounded progress bar: a track in one colour, the filled part in another, and the value
 * as centred percentage text. The fill is a full-size rounded rectangle clipped by a copy of its
 * outline moved left by (1 - progress/100) of the width, so the fill's right end is rounded too;
 * progress 30 on a 200 px bar moves the clip by -140, leaving 0 to 60 painted.
 */
package com.pelmero.opencamera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import app.util.DisplayUtil;

public class HDRProgressBarView extends View {
  public final Paint textPaint;
  public final Paint fillPaint;
  public final Rect textBounds;
  public final Path progressPath;
  public int progress = 0;
  public static final int TRACK_COLOR = Color.parseColor("#C7C4C0");
  public static final int PROGRESS_COLOR = Color.parseColor("#ecc786");
  public static final int CORNER_RADIUS = DisplayUtil.dpToPx(6.0f);

  public HDRProgressBarView(Context context, AttributeSet attrs) {
    super(context, attrs);
    textPaint = new Paint();
    fillPaint = new Paint();
    textBounds = new Rect();
    progressPath = new Path();
    textPaint.setColor(Color.WHITE);
    // Ten scaled pixels, rounded to the nearest whole pixel.
    textPaint.setTextSize((int) (DisplayUtil.appContext.getResources().getDisplayMetrics().scaledDensity * 10.0f + 0.5f));
    textPaint.setTextAlign(Paint.Align.CENTER);
    textPaint.setAntiAlias(true);
    fillPaint.setAntiAlias(true);
  }

  @Override // android.view.View
  public void onDraw(Canvas canvas) {
    fillPaint.setColor(TRACK_COLOR);
    canvas.drawRoundRect(0.0f, 0.0f, getWidth(), getHeight(), CORNER_RADIUS, CORNER_RADIUS, fillPaint);
    progressPath.reset();
    progressPath.addRoundRect(0.0f, 0.0f, getWidth(), getHeight(), CORNER_RADIUS, CORNER_RADIUS, Path.Direction.CW);
    progressPath.offset((progress / 100.0f + -1.0f) * getWidth(), 0.0f);
    fillPaint.setColor(PROGRESS_COLOR);
    canvas.save();
    canvas.clipPath(progressPath);
    canvas.drawRoundRect(0.0f, 0.0f, getWidth(), getHeight(), CORNER_RADIUS, CORNER_RADIUS, fillPaint);
    canvas.restore();
    String str = progress + "" + '%';
    textPaint.getTextBounds(str, 0, str.length(), textBounds);
    // The baseline sits half the text's bounds height below the centre, which places text without
    // descenders about midway.
    canvas.drawText(str, getWidth() / 2.0f, (getHeight() / 2.0f) + (textBounds.height() / 2.0f), textPaint);
  }

  public void setProgress(int progress) {
    // Clamps to 0 to 100, so 150 becomes 100 and -5 becomes 0.
    this.progress = Math.min(Math.max(0, progress), 100);
    invalidate();
  }

  public int getProgress() {
    return this.progress;
  }
}
