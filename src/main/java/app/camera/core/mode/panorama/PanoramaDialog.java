/*
 * onCreate inflates the layout, binds the progress bar and starts the first fill. refresh can be
 * called again later to restart the fill with a new duration. Dismissal cancels the shared
 * animator, so no progress updates arrive after close. durationMillis has to be set before the
 * dialog is shown, because onCreate reads it.
 */
package app.camera.core.mode.panorama;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;

import org.oganapp.hdcamera.R;

/**
 * The stitching dialog: its bar fills over durationMillis; dismissing it, by the engine or by the
 * user, runs dismissCallback.
 */
public class PanoramaDialog extends Dialog {
    public Binding binding;
    public Runnable dismissCallback;
    public int durationMillis;
    public ValueAnimator animator;

    public PanoramaDialog(Context context) {
        super(context);
        // A touch outside does not close the dialog, so only dismiss() or the back key ends it.
        setCanceledOnTouchOutside(false);
        setOnDismissListener(dialog -> {
            // The animation is cancelled before the callback runs, so the callback never races a
            // late progress update.
            if (animator != null) animator.cancel();
            if (dismissCallback != null) dismissCallback.run();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h6_panorama_dialog);
        // refresh reads binding, so it must not run before onCreate has set it.
        binding = new Binding(findViewById(R.id.pb_panorama));
        refresh();
    }

    /** Restarts the fill from the bar's current value to its end over durationMillis. */
    public void refresh() {
        if (animator != null) animator.cancel();
        // The fill starts from the bar's current value, so a restart continues: at 40 of 100 with
        // durationMillis 2000, the bar goes from 40 to 100 in 2000 ms.
        animator = ValueAnimator.ofInt(binding.progress.getProgress(), binding.progress.getMax());
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> binding.progress.setProgress((int) a.getAnimatedValue()));
        animator.start();
    }

    public static final class Binding {
        public final ProgressBar progress;

        public Binding(ProgressBar progress) {
            this.progress = progress;
        }
    }
}
