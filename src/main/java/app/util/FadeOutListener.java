/*
 * Attached to a first animation, it starts a fade of the same view to alpha 0 over durationMs when
 * that animation ends, and pins alpha at 0 once the fade ends.
 */
package app.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class FadeOutListener extends AnimatorListenerAdapter {
    public final View view;
    public final long durationMs;

    public FadeOutListener(View view, long durationMs) {
        this.view = view;
        this.durationMs = durationMs;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // 动画结束后开始第二个动画：逐渐消失
        view.animate().alpha(0f)
                .setDuration(durationMs)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setAlpha(0f);
                    }
                });
    }
}
