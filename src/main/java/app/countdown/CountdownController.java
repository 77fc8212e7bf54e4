/*
 * Runs a per-second countdown and then takes one picture. start schedules two things on one
 * java.util.Timer: a repeating task that posts the seconds left to tick through ThreadPool, and a
 * one-shot CountdownTask at the full delay. The running flag is the shared state. cancel clears it
 * and stops the timer, and both tick and CountdownTask check it, so a cancelled countdown neither
 * shows numbers nor shoots. One instance lives in Holder.
 */
package app.countdown;

import com.pelmero.opencamera.CameraApplication;

import android.media.AudioManager;
import android.media.ToneGenerator;

import app.camera.core.CameraSettings;
import app.core.AppContext;
import app.camera.ui.FloatingTipView;
import app.util.ThreadPool;

import java.util.Timer;
import java.util.TimerTask;

import org.oganapp.hdcamera.R;

public class CountdownController {
    public boolean running = false;
    public final AppContext config = AppContext.Holder.instance;
    public long delayMillis;
    public final FloatingTipView panel;
    public long lastTickMillis;
    public Timer timer;

    /**
     * The argument is ignored; Holder passes null.
     */
    public CountdownController(CountdownTask countdownTask) {
        FloatingTipView floatingTipView = new FloatingTipView(CameraApplication.context, R.layout.fg);
        floatingTipView.displayDuration = 2000;
        floatingTipView.setOffset(true, 210);
        this.panel = floatingTipView;
    }

    public void showMessage(String message) {
        this.panel.showMessage(message);
    }

    /** Seconds of the More grid's timer mode: 0 off, 1 three, 2 five, 3 ten. */
    public static int getSeconds(int timerMode) {
        return timerMode == 1 ? 3 : timerMode == 2 ? 5 : timerMode == 3 ? 10 : 0;
    }

    /**
     * Shows the seconds left once a second (with a beep when KEY_TIMER_BEEP is on) and takes one
     * picture through CountdownTask when they run out.
     */
    public void start(int seconds) {
        // Cancelling first makes a second start replace the earlier timer and its pending shot
        // instead of running two countdowns.
        cancel();
        running = true;
        delayMillis = seconds * 1000L;
        lastTickMillis = System.currentTimeMillis();
        // The one-element array lets the anonymous task decrement a counter. For start(3), runs at
        // 0, 1000 and 2000 ms show 3, 2 and 1; the run at 3000 ms reads 0 and stops, as
        // CountdownTask fires at the same delay.
        final int[] left = {seconds};
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                int secondsLeft = left[0]--;
                if (secondsLeft <= 0) {
                    // Inside the anonymous class this resolves to TimerTask.cancel, so only the
                    // repeating task stops and the shot stays scheduled.
                    cancel();
                    return;
                }
                lastTickMillis = System.currentTimeMillis();
                // The tick is posted instead of run on the Timer thread; tick rechecks running, so
                // ticks queued before a cancel show nothing.
                ThreadPool.postDelayed(() -> tick(secondsLeft), 0L);
            }
        }, 0, 1000);
        timer.schedule(new CountdownTask(this), delayMillis);
    }

    public void tick(int secondsLeft) {
        if (!running) return;
        showMessage(String.valueOf(secondsLeft));
        if (CameraSettings.getInstance().isTimerBeepEnabled()) {
            // Volume 80 on ToneGenerator's 0 to 100 scale, for a 150 ms beep.
            new ToneGenerator(AudioManager.STREAM_SYSTEM, 80).startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        }
    }

    public void cancel() {
        running = false;
        // The null check allows cancel before any start; nulling the field makes repeated cancels
        // no-ops.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public static class Holder {
        public static final CountdownController instance = new CountdownController(null);
    }
}
