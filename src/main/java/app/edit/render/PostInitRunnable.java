package app.edit.render;

import com.pelmero.opencamera.edit.EditActivity;

public class PostInitRunnable implements Runnable {
    public final EditActivity activity;

    public PostInitRunnable(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // View.post queues onPostInit on the UI thread, so it runs after the current message
        // instead of inside this call.
        activity.binding.rootLayout.post(activity::onPostInit);
    }
}
