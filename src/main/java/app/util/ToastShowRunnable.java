/*
 * Shows the given text in the shared ToastHolder.toast, creating it on first use; unlike
 * ToastResetRunnable it does not cancel a toast already showing before updating it. Failures are
 * printed.
 */
package app.util;

import android.widget.Toast;

public class ToastShowRunnable implements Runnable {

    public final int duration;
    public final CharSequence text;

    public ToastShowRunnable(int duration,
                             CharSequence text) {
        this.duration = duration;    // 时长
        this.text = text;          // 内容
    }

    @Override
    public void run() {
        try {
            if (ToastHolder.toast == null) {
                ToastHolder.toast = Toast.makeText(ToastHolder.appContext, "", Toast.LENGTH_SHORT);
            }

            ToastHolder.toast.setDuration(duration);
            ToastHolder.toast.setText(text);
            ToastHolder.toast.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
