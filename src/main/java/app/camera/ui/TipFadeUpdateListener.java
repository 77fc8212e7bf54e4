/*
 * Applies each animated value, falling from 1 to 0 in showMessage, as the tip's alpha, producing
 * the fade.
 */
package app.camera.ui;

import android.animation.ValueAnimator;

public class TipFadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final FloatingTipView tipView;

    public TipFadeUpdateListener(FloatingTipView tipView) {
        this.tipView = tipView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        tipView.setAlpha(value);
    }
}
