/*
 * Shows the elapsed recording time and a StorageMonitor size text, refreshed once a second while a
 * video records. start replaces any running monitor, shows the layout and schedules a task on the
 * monitor's timer. That task reads the controller's duration and asks the monitor for its size
 * text. Both texts reach the views through post, since timer tasks run on the timer's own thread.
 * stop cancels that timer and hides the layout again.
 */
package com.pelmero.opencamera.cammode.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.camera.CameraController;
import app.storage.monitor.StorageMonitor;
import app.util.media.AppUtils;

import java.util.TimerTask;

/**
 * While a video records: the elapsed time and StorageMonitor's size estimate, once a second.
 */
public class VideoRecordingTimeHintLayout extends LinearLayout {
    public final TextView timeView;
    public final TextView sizeView;
    public StorageMonitor monitor;

    public VideoRecordingTimeHintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        timeView = new TextView(context);
        sizeView = new TextView(context);
        timeView.setTextColor(Color.WHITE);
        sizeView.setTextColor(Color.WHITE);
        sizeView.setPadding(24, 0, 0, 0);
        addView(timeView);
        addView(sizeView);
        setVisibility(GONE);
    }

    public void start(CameraController controller) {
        // Cancels any earlier timer first, so a repeated start never leaves two tasks writing to
        // the views.
        stop();
        setVisibility(VISIBLE);
        monitor = new StorageMonitor();
        monitor.sizeCallback = size -> post(() -> sizeView.setText(size));
        monitor.timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Whole seconds, truncated: 2999 ms shows as 2.
                long seconds = controller.getDurationMillis(false) / 1000;
                post(() -> timeView.setText(AppUtils.formatDurationHms(seconds)));
                monitor.updateSizeText();
            }
        }, 0, 1000);
    }

    public void stop() {
        if (monitor != null) {
            monitor.timer.cancel();
            monitor = null;
        }
        setVisibility(GONE);
    }
}
