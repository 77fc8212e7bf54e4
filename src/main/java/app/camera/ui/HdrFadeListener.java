/*
 * Resets an HDR preview's transient state when its animation ends: the scroll offset returns to 0,
 * the line is hidden and the snapped flag is cleared, ready for the next interaction.
 */
package app.camera.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.pelmero.opencamera.view.HDRPreviewView;

public class HdrFadeListener extends AnimatorListenerAdapter {

    public final HDRPreviewView hdrView;

    public HdrFadeListener(HDRPreviewView hdrView) {
        this.hdrView = hdrView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        //动画结束后重置状态
        hdrView.scrollOffset = 0;
        hdrView.showLine = false;
        hdrView.snapped = false;
    }

}
