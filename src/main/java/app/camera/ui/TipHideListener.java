/*
 * Removes the tip window through hide once its fade animation ends, so every message cleans itself
 * up.
 */
package app.camera.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class TipHideListener extends AnimatorListenerAdapter {
    public final FloatingTipView tipView;

    public TipHideListener(FloatingTipView tipView) {
        this.tipView = tipView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        tipView.hide();
    }
}
