/*
 * Shows a bitmap loaded from a file path in an image view, centred at its own size, with a touch
 * view on top whose controller handles zoom and pan. requestImage waits for the first layout if
 * needed, decodeImage decodes on ThreadPool.executor at the view's size, and showBitmap applies
 * the result and reports through the callback. baseMatrix holds the centring transform and is
 * shared by showBitmap, applyBaseMatrix and the touch view. constrainMatrix keeps a matrix from
 * exposing gaps inside the centred frame, and animateMatrix eases the image toward a target
 * matrix.
 */
package com.pelmero.opencamera.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import app.layout.binding.TouchMatrixBinding;
import app.util.media.AppUtils;
import app.util.AspectRectUtil;
import app.util.ThreadPool;
import app.camera.ui.ScaleImageTouchListener;
import app.camera.ui.ScaleImageGestureListener;
import app.camera.core2.ValueCallback;

import org.oganapp.hdcamera.R;

public class ScaleImageView extends RelativeLayout {
    public Matrix baseMatrix;
    public Bitmap currentBitmap;
    public long lastGestureTime;
    public long lastTouchTime;
    /**
     * The scale limits are passed to the touch view once, in the constructor, so changing these
     * fields afterwards does not update it.
     */
    public float maxScale = 4.0f;
    public float minScale = 0.5f;
    public final TouchMatrixBinding binding;
    public final PointF pivotPoint = new PointF();
    /**
     * Both sizes are -1 until the first layout pass reports real sizes, and decodeImage refuses to
     * run while either is not positive.
     */
    public int viewHeight = -1;
    public int viewWidth = -1;
    public ValueAnimator matrixAnimator;

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.cx, this);
        this.binding = TouchMatrixBinding.bind(this);
        ButterKnife.bind(this, this);
        // Posted so the sizes are read after the root layout has been measured.
        this.binding.rootLayout.post(() -> {
            this.viewWidth = this.binding.rootLayout.getWidth();
            this.viewHeight = this.binding.rootLayout.getHeight();
        });
        this.baseMatrix = new Matrix();
        this.binding.touchView.setTouchLimits(this.maxScale, this.minScale, false, true);
        this.binding.touchView.getTouchMatrixController().touchListener = new ScaleImageTouchListener(this);
        this.binding.touchView.getTouchMatrixController().scaleListener = new ScaleImageGestureListener(this);
    }

    // Translates the matrix so the mapped bitmap corners do not move inside the bitmap's centered bounds
    public static Matrix constrainMatrix(ScaleImageView view, Matrix matrix) {
        // Works on a copy, so the caller's matrix is unchanged, and an invalid bitmap returns that
        // copy untouched. The frame is the bitmap centred in the view: a 600x400 bitmap in a
        // 1000x800 view gives left 200, top 200, right 800 and bottom 600.
        Matrix result = new Matrix(matrix);
        if (AppUtils.isBitmapValid(view.currentBitmap)) {
            int bitmapWidth = view.currentBitmap.getWidth();
            int bitmapHeight = view.currentBitmap.getHeight();
            float left = (view.viewWidth - bitmapWidth) / 2.0f;
            float top = (view.viewHeight - bitmapHeight) / 2.0f;
            float right = ((float) bitmapWidth) + left;
            float bottom = ((float) bitmapHeight) + top;
            float[] values = new float[2];
            result.mapPoints(values, new float[]{0.0f, 0.0f});
            // Each corner is mapped after the previous corrections. If the top-left lands at x
            // 250, it is moved by -50 before the top-right is checked.
            if (values[0] > left) {
                result.postTranslate(left - values[0], 0.0f);
            }
            if (values[1] > top) {
                result.postTranslate(0.0f, top - values[1]);
            }
            float[] points = new float[2];
            result.mapPoints(points, new float[]{bitmapWidth, 0.0f});
            if (points[0] < right) {
                result.postTranslate(right - points[0], 0.0f);
            }
            if (points[1] > top) {
                result.postTranslate(0.0f, top - points[1]);
            }
            float[] bottomLeft = new float[2];
            result.mapPoints(bottomLeft, new float[]{0.0f, bitmapHeight});
            if (bottomLeft[0] > left) {
                result.postTranslate(left - bottomLeft[0], 0.0f);
            }
            if (bottomLeft[1] < bottom) {
                result.postTranslate(0.0f, bottom - bottomLeft[1]);
            }
            float[] bottomRight = new float[2];
            result.mapPoints(bottomRight, new float[]{bitmapWidth, bitmapHeight});
            // When the mapped image is narrower or shorter than the frame, the opposing checks
            // conflict, and these last checks on the bottom-right corner decide the final edge.
            if (bottomRight[0] < right) {
                result.postTranslate(right - bottomRight[0], 0.0f);
            }
            if (bottomRight[1] < bottom) {
                result.postTranslate(0.0f, bottom - bottomRight[1]);
            }
        }
        return result;
    }

    public void loadImage(final String imagePath, final ValueCallback callback) {
        // Refreshes the sizes on the calling thread before handing the decode to the executor.
        this.viewWidth = this.binding.rootLayout.getWidth();
        this.viewHeight = this.binding.rootLayout.getHeight();
        ThreadPool.executor.execute(() -> {
            this.decodeImage(imagePath, callback);
        });
    }

    public final void animateMatrix(final Matrix start, final Matrix end) {
        // Each of the nine matrix values is interpolated on its own over 300 ms, so a scale entry
        // going from 1 to 2 is 1.5 at fraction 0.5. Only the image view receives the in-between
        // matrices.
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        matrixAnimator = animator;
        animator.setDuration(300);
        final float[] startValues = new float[9];
        start.getValues(startValues);
        final float[] endValues = new float[9];
        end.getValues(endValues);
        final Matrix animMatrix = new Matrix();
        final float[] currentValues = new float[9];
        animator.addUpdateListener(animation -> {
            float fraction = (Float) animation.getAnimatedValue();
            for (int i = 0; i < 9; i++) {
                currentValues[i] = AspectRectUtil.lerp(startValues[i], endValues[i], fraction);
            }
            animMatrix.setValues(currentValues);
            this.binding.previewImage.setImageMatrix(animMatrix);
        });
        animator.start();
    }

    public void applyBaseMatrix(boolean animate) {
        if (animate) {
            // The touch view's matrix is set to baseMatrix immediately below, so gestures start
            // from the base transform while the animation is still playing.
            animateMatrix(this.binding.touchView.getMatrix(), this.baseMatrix);
        } else {
            this.binding.previewImage.setImageMatrix(this.baseMatrix);
        }
        this.binding.touchView.getMatrix().set(this.baseMatrix);
    }

    public void requestImage(final String imagePath, final ValueCallback<Boolean> callback) {
        // Before the first layout the sizes are still -1, so the load waits for it.
        if (this.viewWidth > 0 && this.viewHeight > 0) {
            ThreadPool.executor.execute(() -> {
                this.decodeImage(imagePath, callback);
            });
        } else {
            this.binding.rootLayout.post(() -> {
                this.loadImage(imagePath, callback);
            });
        }
    }

    /**
     * Synchronized on this view, so concurrent decodes run one after another.
     */
    public final synchronized void decodeImage(String path, ValueCallback<Boolean> callback) {
        if (this.viewWidth <= 0 || this.viewHeight <= 0) {
            if (callback != null) {
                callback.onValue(false);
            }
        } else {
            // Decoding happens on the executor thread. The validity check and showBitmap run in
            // the task posted through ThreadPool.postDelayed with zero delay.
            Bitmap bitmap = AppUtils.decodeSampledBitmap(path, this.viewWidth, this.viewHeight);
            ThreadPool.postDelayed(() -> {
                if (!AppUtils.isBitmapValid(bitmap)) {
                    if (callback != null) {
                        callback.onValue(false);
                    }
                    return;
                }
                showBitmap(bitmap, callback);
            }, 0);
        }
    }

    /**
     * Shows the bitmap centred at its own size; on the UI thread.
     */
    public void showBitmap(Bitmap bitmap, ValueCallback<Boolean> callback) {
        this.viewWidth = this.binding.rootLayout.getWidth();
        this.viewHeight = this.binding.rootLayout.getHeight();
        // Centring uses integer division: a 720 px wide bitmap in a 1080 px view gets offset 180,
        // and an odd difference drops the half pixel.
        int offsetX = (this.viewWidth - bitmap.getWidth()) / 2;
        int offsetY = (this.viewHeight - bitmap.getHeight()) / 2;
        this.baseMatrix.reset();
        this.baseMatrix.postTranslate((float) offsetX, (float) offsetY);
        this.binding.previewImage.setImageBitmap(bitmap);
        this.binding.previewImage.setImageMatrix(this.baseMatrix);
        // The touch view is seeded with the same transform and the bitmap's size.
        this.binding.touchView.initMatrices(this.baseMatrix, bitmap.getWidth(), bitmap.getHeight());
        // The previous bitmap is recycled only after the image view has been given the new one.
        AppUtils.recycleBitmap(this.currentBitmap);
        this.currentBitmap = bitmap;
        if (callback != null) {
            callback.onValue(true);
        }
    }
}
