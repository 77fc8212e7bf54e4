/*
 * Animates the scale and offsets of a shared TransformState and gives the offset range allowed at
 * a given scale. Each animation step writes the state directly and requests a render. Offset
 * ranges are returned as fractions of the bounds' width or height.
 */
package app.edit.transform;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.RectF;

import app.util.AspectRectUtil;

import support.util.NumberUtils;

import com.pelmero.opencamera.edit.gesture.GestureView;

import app.edit.render.AdjustController;
import app.edit.render.EditSession;

public class GestureTransformer {

    public boolean animating;
    public int viewWidth;
    public int viewHeight;

    public RectF bounds;

    public AdjustController adjustController;

    public TransformState state;

    public boolean dirty;

    public GestureTransformer(TransformState state, GestureView gestureView) {
        this.state = state; adjustController = EditSession.instance.adjustController;
        // The view's size is read after layout via post, so viewWidth and viewHeight stay 0 until
        // then.
        gestureView.post(() -> {
            this.viewWidth = gestureView.getWidth();
            this.viewHeight = gestureView.getHeight();
        });
    }

    /**
     * Start values are captured now, so the animation interpolates from the state as it is at this
     * call. animating is cleared when the animation ends.
     */
    public final void animateTo(float targetScale, float targetOffsetX, float targetOffsetY) {
        animating = true;
        float initialScale = state.scale;
        float initialOffsetX = state.offsetX;
        float initialOffsetY = state.offsetY;

        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(animation -> updateTransform(initialScale, targetScale, initialOffsetX, targetOffsetX, initialOffsetY, targetOffsetY, animation));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
            }
        });
        animator.start();
    }

    /**
     * Returns {min, max} horizontal offsets so the scaled image still covers the bounds, which
     * works out to ±(scale−1)/2. For example, width 400 at scale 1.5 gives min −100 and max 100
     * px, returned as −0.25 and 0.25. Scale 1 gives {0, 0}.
     */
    public final float[] horizontalOffsets(RectF bounds, float scale)
    {
        float boundsCenterX = bounds.width() / 2;
        float scaledBoundsCenterX = (scale * bounds.width()) / 2;

        float min = AspectRectUtil.floatEqual(scale, 1.0f) ? 0 : -(scaledBoundsCenterX - boundsCenterX);
        float max = AspectRectUtil.floatEqual(scale, 1.0f) ? 0 : (scaledBoundsCenterX - boundsCenterX);

        return new float[]{min / bounds.width(), max / bounds.width()};
    }

    /**
     * Same as horizontalOffsets on the height. For example, height 300 at scale 2 gives −150 and
     * 150 px, returned as −0.5 and 0.5.
     */
    public final float[] verticalOffsets(RectF bounds, float scale)
    {
        float boundsCenterY = bounds.height() / 2;
        float scaledBoundsCenterY = (scale * bounds.height()) / 2;

        float min = AspectRectUtil.floatEqual(scale, 1.0f) ? 0 : -(scaledBoundsCenterY - boundsCenterY);
        float max = AspectRectUtil.floatEqual(scale, 1.0f) ? 0 : (scaledBoundsCenterY - boundsCenterY);

        return new float[]{min / bounds.height(), max / bounds.height()};
    }

    public void updateTransform(float fromScale, float toScale, float fromOffsetX, float toOffsetX, float fromOffsetY, float toOffsetY, ValueAnimator valueAnimator) {
        // Progress runs from 0 to 1, so each field moves linearly from its start value to its
        // target.
        float progress = (float) valueAnimator.getAnimatedValue();
        state.scale = AspectRectUtil.lerp(fromScale, toScale, progress);
        state.offsetX = AspectRectUtil.lerp(fromOffsetX, toOffsetX, progress);
        state.offsetY = AspectRectUtil.lerp(fromOffsetY, toOffsetY, progress);
        NumberUtils.requestRender();
    }
}
