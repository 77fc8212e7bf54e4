/*
 * Shows a string resource in the single shared ToastHolder.toast, creating it on first use and
 * otherwise cancelling the current one first, so the new text replaces what is on screen. Any
 * Throwable is printed instead of propagated.
 */
package app.util;

import android.widget.Toast;

public class ToastResetRunnable implements Runnable {
    public final int duration;
    public final int textResId;

    public ToastResetRunnable(int duration, int textResId) {
        this.duration = duration;    // 时长
        this.textResId = textResId;
    }

    @Override
    public void run() {
        try {

            if (ToastHolder.toast == null) {
                ToastHolder.toast =
                        Toast.makeText(
                                ToastHolder.appContext,
                                "",
                                Toast.LENGTH_SHORT);
            } else {
                ToastHolder.toast.cancel();
            }

            ToastHolder.toast.setDuration(duration);

            ToastHolder.toast.setText(textResId);

            ToastHolder.toast.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
