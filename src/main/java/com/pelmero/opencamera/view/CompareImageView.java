/*
 * Shows two bitmaps split by a slanted white divider that runs from topX on the top edge to
 * bottomX on the bottom edge, and lets the user drag that divider sideways. setImages decodes both
 * images and hands them to setBitmaps, which swaps them in and redraws. onDraw clips each bitmap
 * to its own side of the divider, and onTouchEvent shifts topX and bottomX together by the
 * finger's horizontal travel.
 */
package com.pelmero.opencamera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.util.DisplayUtil;
import app.util.ThreadPool;
import app.util.media.AppUtils;

public class CompareImageView extends View {

    /**
     * topX and bottomX only ever change together by the same delta, so the divider keeps the 42 dp
     * lean it starts with (160 dp at the top, 118 dp at the bottom).
     */
    public float topX;
    public float bottomX;
    public float initialTopX = DisplayUtil.dpToPx(160.0F);
    public float initialBottomX = DisplayUtil.dpToPx(118.0F);

    public int viewWidth;
    public int viewHeight;

    public RectF lineBounds;
    public RectF imageBounds;

    public float lastTouchX;

    public Path leftClipPath;
    public Path rightClipPath;

    public Bitmap leftBitmap;
    public Bitmap rightBitmap;

    public Paint linePaint;

    /**
     * topX may go no further right than viewWidth - edgeMargin, and bottomX no further left than
     * edgeMargin.
     */
    public float edgeMargin;

    public CompareImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        this.topX = this.initialTopX;
        this.bottomX = this.initialBottomX;

        this.viewWidth = DisplayUtil.dpToPx(280.0F);
        this.viewHeight = DisplayUtil.dpToPx(168.0F);

        this.lineBounds = new RectF();
        this.imageBounds = new RectF();

        new PointF(0, 0);
        this.lastTouchX = 0;

        this.leftClipPath = new Path();
        this.rightClipPath = new Path();

        this.linePaint = new Paint();
        this.edgeMargin = DisplayUtil.dpToPx(10.0F);

        this.imageBounds.set(0, 0, this.viewWidth, this.viewHeight);
        this.linePaint.setColor(Color.WHITE);
        this.linePaint.setStrokeWidth(8);
    }

    /**
     * RectF.set does not sort its edges, so this box is only valid while bottomX is left of topX,
     * which the fixed lean keeps.
     */
    private RectF getLineRect() {
        this.lineBounds.set(bottomX, 0, topX, viewHeight);
        return lineBounds;
    }

    /**
     * Both files are decoded on the calling thread, sampled toward the fixed view size, and the
     * pair then reaches setBitmaps through a zero-delay ThreadPool.postDelayed.
     */
    public void setImages(String leftBitmapPath, String rightBitmapPath) {
        Bitmap leftBitmap = AppUtils.decodeSampledBitmap(leftBitmapPath, viewWidth, viewHeight);
        Bitmap rightBitmap = AppUtils.decodeSampledBitmap(rightBitmapPath, viewWidth, viewHeight);
        ThreadPool.postDelayed(() -> {
            setBitmaps(leftBitmap, rightBitmap);
        }, 0L);
    }

    /**
     * An old bitmap is recycled only when a different object replaces it, so passing the same
     * bitmap again keeps it usable.
     */
    public void setBitmaps(Bitmap newLeftBitmap, Bitmap newRightBitmap) {
        if (leftBitmap != newLeftBitmap) {
            AppUtils.recycleBitmap(leftBitmap);
        }
        if (rightBitmap != newRightBitmap) {
            AppUtils.recycleBitmap(rightBitmap);
        }
        this.leftBitmap = newLeftBitmap;
        this.rightBitmap = newRightBitmap;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (leftBitmap == null || rightBitmap == null) {
            return;
        }

        // reset leaves the current point at the origin, so the left polygon runs along the top to
        // topX, down the divider, and back along the bottom; save and restore drop this clip
        // before the right half is drawn.
        canvas.save();
        leftClipPath.reset();
        leftClipPath.lineTo(topX, 0);
        leftClipPath.lineTo(bottomX, viewHeight);
        leftClipPath.lineTo(0, viewHeight);
        leftClipPath.lineTo(0, 0);
        canvas.clipPath(leftClipPath);
        canvas.drawBitmap(leftBitmap, null, imageBounds, null);
        canvas.restore();

        canvas.save();
        rightClipPath.reset();
        rightClipPath.moveTo(topX, 0);
        rightClipPath.lineTo(bottomX, viewHeight);
        rightClipPath.lineTo(viewWidth, viewHeight);
        rightClipPath.lineTo(viewWidth, 0);
        canvas.clipPath(rightClipPath);
        canvas.drawBitmap(rightBitmap, null, imageBounds, null);
        canvas.restore();

        canvas.drawLine(topX, 0, bottomX, viewHeight, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        float eventX = event.getX();
        float eventY = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = eventX;
                // Only start dragging when the touch lands on the divider line
                RectF lineRect = getLineRect();
                // Any point inside the divider's bounding box counts as a hit. Returning false
                // means this view gets no further events for the gesture.
                boolean touchedLine = (eventX >= lineRect.left && eventX <= lineRect.right
                        && eventY >= lineRect.top && eventY <= lineRect.bottom);
                if (touchedLine) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                float deltaX = eventX - lastTouchX;
                // For example, with the default 280 dp width and 10 dp margin, topX may reach at
                // most 270 dp and bottomX no less than 10 dp. A move that would cross either limit
                // is dropped whole.
                boolean valid = (topX + deltaX + edgeMargin <= viewWidth
                        && bottomX + deltaX - edgeMargin >= 0);

                if (valid) {
                    this.topX += deltaX;
                    this.bottomX += deltaX;
                    invalidate();
                }
                // This advances even after a dropped move, so travel past a limit is not stored up
                // and the divider follows as soon as the finger turns back.
                lastTouchX = eventX;
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return true;
    }

}
