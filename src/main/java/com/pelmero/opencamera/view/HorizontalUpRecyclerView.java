/*
 * Reports the horizontal direction of a finished touch: the x of the down event is saved while
 * intercepting, and on up the listener gets true when the finger ended to the right of it, false
 * when to the left, and nothing for no horizontal movement.
 */
package com.pelmero.opencamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.camera.core2.ValueCallback;

import com.pelmero.opencamera.view.recycler.NoItemAnimationRecyclerView;

public class HorizontalUpRecyclerView extends NoItemAnimationRecyclerView {
  public float downX;
  public ValueCallback<Boolean> horizontalListener;

  public HorizontalUpRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    float x = event.getX();
    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
      downX = x;
    }
    return super.onInterceptTouchEvent(event);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    float x = event.getX();
    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
      float offset = x - downX;
      if (horizontalListener != null && Math.abs(offset) > 0.0f) {
        boolean direction = offset > 0.0f;
        horizontalListener.onValue(direction);
      }
    }
    // Every event is consumed and super.onTouchEvent is not called, so the list's own touch
    // scrolling does not run here.
    return true;
  }

  public void setHorizontalListener(ValueCallback<Boolean> horizontalListener) {
    this.horizontalListener = horizontalListener;
  }
}
