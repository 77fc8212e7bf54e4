/*
 * Shows a short text message in its own non-focusable application window over the current
 * activity, then fades it out and removes it. showMessage sets the text, cancels any running fade,
 * attaches the view through attachToWindow on first use, and starts a ValueAnimator from 1 to 0
 * whose TipFadeUpdateListener drives the alpha and whose TipHideListener calls hide when the fade
 * ends. hide detaches the window and clears attached, so the next message adds it again. Position
 * is read only when attachToWindow builds the layout params, so setOffset must come before that.
 */
package app.camera.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.lifecycle.ActivityTracker;
import app.util.DisplayUtil;
import app.util.ToastHolder;

import java.lang.ref.WeakReference;

import org.oganapp.hdcamera.R;

/**
 * 以应用窗口的形式悬浮显示提示文字，不会抢夺焦点
 */
public class FloatingTipView extends FrameLayout {

    /**
     * Set from the chosen activity in attachToWindow and cleared in hide.
     */
    public WindowManager windowManager;
    public ValueAnimator animator;
    /**
     * Total display time in milliseconds, of which the last 500 ms are the fade; left at 0, the
     * fade starts at once.
     */
    public int displayDuration;
    public int bottomOffset;
    public int topOffset;
    /**
     * Picks the anchored edge and whether bottomOffset or topOffset becomes the window's y.
     */
    public boolean atBottom = true;
    public TextView messageView;
    public Context context;
    /**
     * True once showMessage has tried to attach, so later messages reuse the window instead of
     * adding it again.
     */
    public boolean attached;

    public FloatingTipView(Context context, int layoutId) {
        super(context);
        this.context = context;
        // The layout must hold a TextView with id tv_message, else showMessage reports an error
        // and shows nothing.
        LayoutInflater.from(context).inflate(layoutId, this, true);
        messageView = findViewById(R.id.tv_message);
    }

    /**
     * Uses the view's own context when it is an activity, else the resumed activity held weakly by
     * ActivityTracker; nothing is added if neither exists or the activity is finishing or
     * destroyed. Exceptions from addView are printed and swallowed.
     */
    public final void attachToWindow() {
        try {
            Activity activity = null;
            Context context = getContext();
            if (context instanceof Activity) {
                activity = (Activity) context;
            } else {
                ActivityTracker tracker = ActivityTracker.instance;
                WeakReference<Activity> ref = tracker.resumedActivity;
                if (ref != null) {
                    activity = ref.get();
                }
            }
            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                // FLAG_NOT_FOCUSABLE leaves focus and key input with the activity underneath.
                params.flags = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                params.token = getWindowToken();
                params.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;

                params.format = PixelFormat.TRANSLUCENT;

                params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                params.gravity = atBottom ? Gravity.BOTTOM : Gravity.TOP;
                // y counts from the anchored edge: with atBottom and bottomOffset 120 px the tip
                // sits 120 px above the bottom.
                params.y = atBottom ? bottomOffset : topOffset;
                windowManager.addView(this, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hide() {
        if (animator != null) {
            // Listeners go first because cancel fires onAnimationEnd, which would reach
            // TipHideListener and re-enter hide.
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
        try {
            if (windowManager != null) {
                windowManager.removeView(this);
                // Cleared so a second hide does not remove the view again.
                windowManager = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        attached = false;
        setVisibility(GONE);
    }

    public void setNeedHideAnim(boolean need) {
    }

    public FloatingTipView setOffset(boolean atBottom, int offset) {
        this.atBottom = atBottom;
        // offset arrives in dp; only the chosen edge's px offset changes, and this is returned for
        // chaining.
        int offsetPx = DisplayUtil.dpToPx(offset);
        if (atBottom) {
            bottomOffset = offsetPx;
        } else {
            topOffset = offsetPx;
        }
        return this;
    }

    public void showMessage(String message) {
        if (messageView == null) {
            ToastHolder.reportError();
            return;
        }
        messageView.setText(message);
        if (animator != null) {
            // A cancelled fade would otherwise end by hiding the window that is being shown again.
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
        setAlpha(1f);
        setVisibility(VISIBLE);
        if (!attached) {
            attachToWindow();
            attached = true;
        }
        animator = ValueAnimator.ofFloat(1f, 0f);
        // With displayDuration 2000 the delay is 1500 plus a 500 ms fade, 2000 in all; with 300
        // the delay stays 300, so 800 in all.
        animator.setDuration(500)
                .setStartDelay(displayDuration > 500 ? displayDuration - 500 : displayDuration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new TipFadeUpdateListener(this));
        animator.addListener(new TipHideListener(this));
        animator.start();
    }
}
