package app.countdown;

import app.util.ThreadPool;

import java.util.TimerTask;

public class CountdownTask extends TimerTask {
    public final CountdownController owner;

    public CountdownTask(CountdownController controller) {
        this.owner = controller;
    }

    @Override
    public void run() {
        // Posted through ThreadPool; running is checked again when the posted runnable runs, so
        // clearing it first cancels the shot. It is cleared before the picture, so one shot.
        ThreadPool.postDelayed(new Runnable() {
            public void run() {
                if (CountdownTask.this.owner.running) {
                    CountdownTask.this.owner.cancel();
                    CountdownTask.this.owner.config.takePicture();
                }
            }
        }, 0L);
    }
}
