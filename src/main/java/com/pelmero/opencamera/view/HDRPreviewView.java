/*
 * Shows a horizontally paged set of bitmaps taken from bitmapCache by index, with pinch zoom and
 * pan on the resting page. onTouchEvent sorts each gesture into paging or zooming through
 * touchState. Paging moves scrollOffset and, on release, may change selectIndex before animating
 * scrollOffset back to zero. Zooming hands events to scaleHelper, whose matrix onDraw applies.
 * setImageSize keeps baseMatrix and the zoom matrix in step with the selected bitmap's rect, so a
 * zoom matrix equal to baseMatrix means the page is not zoomed.
 */
package com.pelmero.opencamera.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.util.media.AppUtils;
import app.camera.ui.HdrFadeListener;
import app.camera.ui.HdrGestureListener;
import app.camera.ui.HdrTouchListener;
import app.util.AspectRectUtil;
import app.util.DisplayUtil;
import app.camera.core2.TouchZoomController;
import app.camera.core2.ValueCallback;

import java.util.LinkedHashMap;
import java.util.Map;

public class HDRPreviewView extends View {
  public final Paint linePaint = new Paint();
  /**
   * Told the new selectIndex each time a release moves to another page.
   */
  public ValueCallback<Integer> updateListener;
  public int selectIndex = 0;
  /**
   * Read in this view only through loadBitmap, under its lock.
   */
  public Map<String, Bitmap> bitmapCache;

  /**
   * Translation to the top-left of the selected bitmap's rect; the zoom matrix is reset to it
   * whenever the image size changes.
   */
  public final Matrix baseMatrix = new Matrix();
  /**
   * Size of that rect, -1 until the first setImageSize; constrainMatrix leaves the matrix alone
   * while either value is not positive.
   */
  public int imageWidth = -1;
  public int imageHeight = -1;
  public final PointF downPoint = new PointF();
  public final PointF lastPoint = new PointF();
  /**
   * Horizontal drag offset in pixels: negative while the next page is pulled in from the right,
   * positive while the previous one is, zero at rest.
   */
  public float scrollOffset = 0.0f;
  public static final int LINE_WIDTH = DisplayUtil.dpToPx(1.0f);
  /**
   * Set by a paging move and not cleared in this class; while true, the divider line is drawn and
   * a new touch starts in paging.
   */
  public boolean showLine = false;
  // 0 = undecided, 1 = horizontal paging, 2 = zoom and pan
  public int touchState = 0;
  public final TouchZoomController scaleHelper = new TouchZoomController();
  /**
   * The scroll-back animation started on release; a new touch in paging cancels it.
   */
  public ValueAnimator animator;
  public Runnable scaleChangeListener;
  public boolean snapped;

  /**
   * Rect of the bitmap in view coordinates, from AspectRectUtil.getCenterCropRect with the view
   * size and the bitmap's width-to-height ratio, e.g. 4000 by 3000 gives 1.333; an invalid bitmap
   * gives an empty rect, which onDraw uses to detect a missing page.
   */
  public final Rect getBitmapRect(Bitmap bitmap) {
    if (!AppUtils.isBitmapValid(bitmap)) {
      return new Rect(0, 0, 0, 0);
    }
    float bitmapRatio = (1.0f * bitmap.getWidth()) / bitmap.getHeight();
    return AspectRectUtil.getCenterCropRect(getWidth(), getHeight(), bitmapRatio);
  }

  public HDRPreviewView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.linePaint.setColor(Color.WHITE);
    this.bitmapCache = new LinkedHashMap();
    // Zoom is limited to 0.5 to 4 times, without rotation; translation is switched per gesture in
    // onTouchEvent.
    this.scaleHelper.maxScale = 4.0f;
    this.scaleHelper.minScale = 0.5f;
    this.scaleHelper.rotateEnabled = false;
    this.scaleHelper.translateEnabled = true;
    this.scaleHelper.touchListener = new HdrTouchListener(this);
    this.scaleHelper.scaleListener = new HdrGestureListener(this);
  }

  // Shifts the matrix so that the transformed image still covers the centered image area.
  public static Matrix constrainMatrix(HDRPreviewView view, Matrix matrix) {
    // Works on a copy, so the matrix passed in is not changed.
    Matrix result = new Matrix();
    result.set(matrix);
    int width = view.imageWidth;
    if (width > 0) {
      int height = view.imageHeight;
      if (height > 0) {
        // The target area is an imageWidth by imageHeight box centred in the view.
        float left = (view.getWidth() - width) / 2.0f;
        float top = (view.getHeight() - height) / 2.0f;
        float right = left + width;
        float bottom = top + height;
        float[] topLeft = new float[2];
        // Each corner is mapped after the previous corrections. Example: view and image both 1080
        // wide and a matrix scaling by 2 and moving by 100 put the top-left at x 100, beyond left
        // 0, so it is moved back by 100; the top-right then maps to 2160, past the right edge
        // 1080, and needs no shift.
        result.mapPoints(topLeft, new float[]{0.0f, 0.0f});
        if (topLeft[0] > left) {
          result.postTranslate(left - topLeft[0], 0.0f);
        }
        if (topLeft[1] > top) {
          result.postTranslate(0.0f, top - topLeft[1]);
        }
        // Left and top image edges may not lie inside the area and right and bottom edges may not
        // fall short of it, so the zoomed image leaves no gap there.
        float[] topRight = new float[2];
        result.mapPoints(topRight, new float[]{width, 0.0f});
        if (topRight[0] < right) {
          result.postTranslate(right - topRight[0], 0.0f);
        }
        if (topRight[1] > top) {
          result.postTranslate(0.0f, top - topRight[1]);
        }
        float[] bottomLeft = new float[2];
        result.mapPoints(bottomLeft, new float[]{0.0f, height});
        if (bottomLeft[0] > left) {
          result.postTranslate(left - bottomLeft[0], 0.0f);
        }
        if (bottomLeft[1] < bottom) {
          result.postTranslate(0.0f, bottom - bottomLeft[1]);
        }
        float[] bottomRight = new float[2];
        result.mapPoints(bottomRight, new float[]{width, height});
        if (bottomRight[0] < right) {
          result.postTranslate(right - bottomRight[0], 0.0f);
        }
        if (bottomRight[1] < bottom) {
          result.postTranslate(0.0f, bottom - bottomRight[1]);
        }
      }
    }
    return result;
  }

  /**
   * Static form of distance that takes two points.
   */
  public static float pointDistance(HDRPreviewView view, PointF first, PointF second) {
    return view.distance(first.x, first.y, second.x, second.y);
  }

  public int getSelectIndex() {
    return this.selectIndex;
  }

  /**
   * The page's bitmap from bitmapCache, which is keyed by the page index as a string ("0", "1",
   * ...); null when the cache holds no such page.
   */
  public final synchronized Bitmap loadBitmap(int index) {
    return this.bitmapCache.get(String.valueOf(index));
  }

  @Override // android.view.View
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // At rest only the selected page is needed, drawn through the zoom matrix.
    if (this.scrollOffset == 0.0f) {
      Bitmap bitmap = loadBitmap(this.selectIndex);
      if (AppUtils.isBitmapValid(bitmap)) {
        // Called on every resting draw: a bitmap whose rect has another size resets the zoom,
        // while one of the same size keeps it.
        setImageSize(bitmap);
        canvas.save();
        canvas.concat(this.scaleHelper.getMatrix());
        // The destination starts at 0,0 because the zoom matrix already carries baseMatrix's
        // translation to the rect's position.
        canvas.drawBitmap(bitmap, null, new Rect(0, 0, this.imageWidth, this.imageHeight), null);
        canvas.restore();
      }
      return;
    }
    float offset;
    Bitmap left;
    Bitmap right;
    // Pulling left shows the current page and the next one, with the divider at width plus offset;
    // width 1080 and offset -300 put it at 780. Pulling right shows the previous page and the
    // current one, with the divider at offset itself.
    if (this.scrollOffset < 0.0f) {
      left = loadBitmap(this.selectIndex);
      right = loadBitmap(this.selectIndex + 1);
      offset = getWidth() + this.scrollOffset;
    } else {
      left = loadBitmap(this.selectIndex - 1);
      right = loadBitmap(this.selectIndex);
      offset = this.scrollOffset;
    }
    int dividerX = (int) offset;
    // Pages during a drag are drawn in their plain rects, without the zoom matrix.
    drawPage(canvas, right, true, dividerX);
    drawPage(canvas, left, false, dividerX);
    // The line takes the height of the left page's rect, or of the right page's when the left one
    // is missing, and is two LINE_WIDTH wide, centred on the divider.
    Rect rect = getBitmapRect(left);
    if (rect.isEmpty()) {
      rect = getBitmapRect(right);
    }
    if (this.showLine && !rect.isEmpty()) {
      canvas.drawRect(dividerX - LINE_WIDTH, rect.top, dividerX + LINE_WIDTH, rect.bottom, this.linePaint);
    }
  }

  /**
   * Draws one page of a drag in its image rect: the right page starts at offset (the divider),
   * the left page ends there.
   */
  public final void drawPage(Canvas canvas, Bitmap bitmap, boolean right, int offset) {
    if (!AppUtils.isBitmapValid(bitmap)) {
      return;
    }
    canvas.save();
    // The left page is moved a whole view width back, so its rect ends at the divider; with width
    // 1080 and divider 780 it moves by -300.
    canvas.translate(right ? offset : offset - getWidth(), 0.0f);
    canvas.drawBitmap(bitmap, null, getBitmapRect(bitmap), null);
    canvas.restore();
  }

  /**
   * The image size is the bitmap's rect in this view; a new size centres the image again.
   */
  public final void setImageSize(Bitmap bitmap) {
    Rect rect = getBitmapRect(bitmap);
    if (rect.width() != this.imageWidth || rect.height() != this.imageHeight) {
      this.imageWidth = rect.width();
      this.imageHeight = rect.height();
      // The zoom matrix gets a copy of the values, so later zooming leaves baseMatrix as it is,
      // which onTouchEvent compares against to tell a zoomed page.
      this.baseMatrix.setTranslate(rect.left, rect.top);
      this.scaleHelper.getMatrix().set(this.baseMatrix);
    }
  }

  public void setSelectIndex(int index) {
    this.selectIndex = index;
  }

  public void setOnUpdateListener(ValueCallback<Integer> updateListener) {
    this.updateListener = updateListener;
  }

  public void setOnScaleChangeListener(Runnable scaleChangeListener) {
    this.scaleChangeListener = scaleChangeListener;
  }

  public final void animateMatrix(Matrix start, Matrix end) {
    // Moves the zoom matrix from start to end in 300 ms by blending each of the nine values with
    // AspectRectUtil.lerp at the animated fraction, redrawing and calling scaleChangeListener on
    // every frame.
    ValueAnimator ofFloat = ValueAnimator.ofFloat(0.0f, 1.0f);
    ofFloat.setDuration(300L);
    final float[] startValues = new float[9];
    start.getValues(startValues);
    final float[] endValues = new float[9];
    end.getValues(endValues);
    final Matrix matrix = new Matrix();
    // Reused on every frame instead of allocating new arrays and matrices.
    final float[] values = new float[9];
    ofFloat.addUpdateListener(update -> {
      float animatedValue = (Float) update.getAnimatedValue();
      for (int i = 0; i < 9; i++) {
        values[i] = AspectRectUtil.lerp(startValues[i], endValues[i], animatedValue);
      }
      matrix.setValues(values);
      scaleHelper.getMatrix().set(matrix);
      invalidate();
      Runnable runnable = scaleChangeListener;
      if (runnable != null) {
        runnable.run();
      }
    });
    ofFloat.start();
  }

  @Override
  // android.view.View
  public boolean onTouchEvent(MotionEvent event) {
    // Three or more pointers leave the event unhandled.
    if (event.getPointerCount() > 2) {
      return false;
    }
    float x = event.getX(0);
    float y = event.getY(0);
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        System.currentTimeMillis();
        this.lastPoint.set(x, y);
        this.downPoint.set(x, y);
        // A touch during a paging drag or its scroll-back stays in paging, with panning off.
        if (this.showLine) {
          this.touchState = 1;
          this.scaleHelper.translateEnabled = false;
        } else {
          // An unzoomed page waits for movement or a second finger; a zoomed page pans and zooms
          // straight away.
          if (this.baseMatrix.equals(this.scaleHelper.getMatrix())) {
            this.scaleHelper.translateEnabled = false;
            this.touchState = 0;
          } else {
            this.scaleHelper.translateEnabled = true;
            this.touchState = 2;
          }
        }
        break;
      case MotionEvent.ACTION_MOVE:
        // Moving the first pointer more than 10 px from the down point before a second finger
        // lands makes it a paging drag; that same move is then applied below with lastPoint still
        // at the down point, so the page shifts by the whole distance at once.
        if (this.touchState == 0 && distance(x, y, this.downPoint.x, this.downPoint.y) > 10.0f) {
          this.touchState = 1;
          break;
        }
        break;
      case MotionEvent.ACTION_POINTER_DOWN:
        if (event.getPointerCount() == 2 && this.touchState == 0 && !this.showLine) {
          this.touchState = 2;
          this.scaleHelper.translateEnabled = true;
        }
        break;
    }
    if (this.touchState == 1) {
      float x2 = event.getX(0);
      float y2 = event.getY(0);
      switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
          ValueAnimator valueAnimator = this.animator;
          if (valueAnimator != null) {
            // Listeners are removed before cancel so the cancelled animation does not call its
            // update or end listeners.
            valueAnimator.removeAllListeners();
            this.animator.removeAllUpdateListeners();
            this.animator.cancel();
            break;
          }
          break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
          // Half the view width; a drag of at least half of that, a quarter of the view, turns the
          // page, so a 1080 px view needs 270 px.
          int width = getWidth() / 2;
          boolean passedHalf = Math.abs(this.scrollOffset) >= ((float) width) / 2.0f;
          boolean toNext = this.scrollOffset < 0.0f;
          if (passedHalf) {
            if (toNext) {
              this.selectIndex++;
              // Shifting the offset by a full width keeps the picture in place under the new
              // index: -300 becomes 780, which draws the old page left of a divider at 780 just as
              // before.
              this.scrollOffset += getWidth();
            } else {
              this.selectIndex--;
              this.scrollOffset -= getWidth();
            }
            if (this.updateListener != null) {
              this.updateListener.onValue(Integer.valueOf(this.selectIndex));
            }
          }
          // The scroll-back lasts 300 ms per half view width of offset: 780 px in a 1080 px view
          // takes about 433 ms, and an unturned -200 takes about 111 ms.
          float abs = Math.abs(this.scrollOffset - 0.0f) / width;
          this.animator = ValueAnimator.ofFloat(this.scrollOffset, 0.0f);
          this.animator.setDuration((long) (abs * 300.0f));
          this.animator.addUpdateListener(update -> {
            scrollOffset = ((Float) update.getAnimatedValue()).floatValue();
            invalidate();
          });
          this.animator.addListener(new HdrFadeListener(this));
          this.animator.start();
          break;
        case MotionEvent.ACTION_MOVE:
          this.showLine = true;
          // The offset grows by each horizontal step of the first pointer since the previous
          // event.
          this.scrollOffset += x2 - this.lastPoint.x;
          this.lastPoint.set(x2, y2);
          // There is no page before the first one, nor after the last one the cache holds.
          if (this.selectIndex == 0 && this.scrollOffset > 0.0f
              || this.scrollOffset < 0.0f && loadBitmap(this.selectIndex + 1) == null) {
            this.scrollOffset = 0.0f;
          }
          invalidate();
          // Returns before the shared invalidate below, having already invalidated.
          return true;
      }
    } else {
      // Undecided and zoom gestures go to scaleHelper, including the moves made before paging is
      // chosen.
      this.scaleHelper.onTouchEvent(event);
    }
    invalidate();
    return true;
  }

  public final float distance(float x1, float y1, float x2, float y2) {
    // Straight-line distance between two points.
    return (float) Math.sqrt(Math.pow(x1 - x2, 2.0d) + Math.pow(y1 - y2, 2.0d));
  }

}
