/*
 * The constructor wires the two option lists to their items and listeners, selects the stored
 * values and shows the idle controls. A shutter press creates timer and schedules
 * TimeLapseStartTask on it; startTimeLapse, which runs on that timer's thread, starts the
 * recorder, switches the controls to recording and schedules TimeLapseRefreshTask every 500 ms on
 * the same timer. refresh, once the recorder is idle, cancels the timer and restores the items. A
 * non-null timer marks a pending or running recording and blocks a second start.
 */
package com.pelmero.opencamera.cammode.timelapse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.camera.core.CameraSettings;
import app.core.AppContext;
import app.layout.binding.RecyclerPanelBinding;
import app.ui.timelapse.IconOptionAdapter;
import app.ui.timelapse.IntervalOption;
import app.ui.timelapse.ShutterOptions;
import app.ui.timelapse.TotalTimeAdapter;
import app.ui.timelapse.TimeLapseIntervalListener;
import app.ui.timelapse.TimeLapseRefreshTask;
import app.ui.timelapse.TimeLapseStartTask;
import app.ui.timelapse.TimeLapseTotalTimeListener;
import app.ui.timelapse.VideoRecorder;
import app.util.ThreadPool;

import java.util.Locale;
import java.util.Timer;

import org.oganapp.hdcamera.R;

/**
 * The time-lapse mode panel: the interval and total-time items (each opens its list), the length
 * of the video they give, and the frame counter while recording. The shutter starts and stops the
 * recording.
 */
public class TimeLapsLayout extends RelativeLayout {
    public final RecyclerPanelBinding controls;
    public final IconOptionAdapter intervalAdapter;
    public final TotalTimeAdapter totalTimeAdapter;
    public final TextView lengthView;
    public final RecordCountView countView;
    /**
     * Non-null from a shutter press until refresh sees the recorder idle, or until prepareSettings
     * drops a start that has not run; onShutter starts nothing while it is set.
     */
    public Timer timer;

    public TimeLapsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.h7_time_lapse, this);
        controls = new RecyclerPanelBinding(this, findViewById(R.id.ll_tl_items), findViewById(R.id.rl_tl_lists),
                findViewById(R.id.rv_tl_interval), findViewById(R.id.rv_tl_total), findViewById(R.id.pmi_tl_interval),
                findViewById(R.id.pmi_tl_total), findViewById(R.id.rv_tl_background));
        lengthView = findViewById(R.id.tv_tl_length);
        countView = findViewById(R.id.tv_tl_count);
        intervalAdapter = new IconOptionAdapter(ShutterOptions.getIntervalOptions());
        intervalAdapter.selectListener = new TimeLapseIntervalListener(this);
        totalTimeAdapter = new TotalTimeAdapter(ShutterOptions.getTimeLimits());
        totalTimeAdapter.selectListener = new TimeLapseTotalTimeListener(this);
        setupList(controls.recyclerOne, intervalAdapter, controls.modeItemOne);
        setupList(controls.recyclerTwo, totalTimeAdapter, controls.modeItemTwo);
        reloadOptions();
        updateControls(false, true);
    }

    /** A tap on the item shows its list, or hides it when it is open. */
    public void setupList(RecyclerView list, RecyclerView.Adapter<?> adapter, View item) {
        list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
        item.setOnClickListener(v -> {
            // Open means the lists area is showing and this list is the visible one.
            boolean open = controls.rootLayout.getVisibility() == VISIBLE && list.getVisibility() == VISIBLE;
            controls.recyclerOne.setVisibility(list == controls.recyclerOne ? VISIBLE : GONE);
            controls.recyclerTwo.setVisibility(list == controls.recyclerTwo ? VISIBLE : GONE);
            // Tapping the item of the open list closes the area; tapping the other item switches
            // lists and keeps the area open.
            controls.rootLayout.setVisibility(open ? GONE : VISIBLE);
        });
    }

    /** Drops a start that has not run yet: the recorder reads the settings when it starts. */
    public static void prepareSettings(TimeLapsLayout layout) {
        if (layout.timer != null && !VideoRecorder.getInstance().isRecording()) {
            // cancel discards the start task before it runs, and nulling the timer lets the next
            // shutter press schedule a new one.
            layout.timer.cancel();
            layout.timer = null;
        }
    }

    /**
     * While recording the items and lists hide and the counter shows; refreshValues shows the
     * stored interval, total time and the video length they give.
     */
    public void updateControls(boolean recording, boolean refreshValues) {
        // INVISIBLE rather than GONE keeps the items' space, so the panel does not shift while
        // recording.
        controls.linearLayout.setVisibility(recording ? INVISIBLE : VISIBLE);
        if (recording) controls.rootLayout.setVisibility(GONE);
        countView.setVisibility(recording ? VISIBLE : INVISIBLE);
        // The counter starts at 0 for each recording.
        if (recording) countView.setCount(-2, 0);
        if (refreshValues) {
            CameraSettings settings = CameraSettings.getInstance();
            IntervalOption interval = ShutterOptions.findByValue(ShutterOptions.getIntervalOptions(), settings.getTimeLapseInterval());
            // A stored interval with no matching option leaves the item's old text.
            if (interval != null) controls.modeItemOne.setParamValue(interval.label);
            int total = settings.getTimeLapseTotalTime();
            // A negative total means no limit; otherwise integer division by 60: 600 gives "10min"
            // and 90 gives "1min".
            controls.modeItemTwo.setParamValue(total < 0 ? "∞" : total / 60 + "min");
            float seconds = ShutterOptions.currentVideoSeconds();
            // Locale.US keeps a dot as the decimal mark: 12.34 seconds shows as "12.3s".
            lengthView.setText(seconds < 0 ? "∞" : String.format(Locale.US, "%.1fs", seconds));
        }
    }

    /** Selects the stored interval and total time in their lists. */
    public void reloadOptions() {
        CameraSettings settings = CameraSettings.getInstance();
        intervalAdapter.setSelected(ShutterOptions.findByValue(ShutterOptions.getIntervalOptions(), settings.getTimeLapseInterval()), false);
        totalTimeAdapter.setSelected(settings.getTimeLapseTotalTime(), false);
    }

    /** The shutter in time-lapse mode: stops the running recording, or starts one off the main thread. */
    public void onShutter() {
        VideoRecorder recorder = VideoRecorder.getInstance();
        // A press while the recorder is neither recording nor idle, or while a start is pending,
        // does nothing.
        if (recorder.isRecording()) {
            recorder.stopRecording();
        } else if (recorder.isIdle() && timer == null) {
            timer = new Timer();
            // Delay 0 runs the start at once, but on the timer's thread rather than the UI thread.
            timer.schedule(new TimeLapseStartTask(this), 0L);
        }
    }

    /** Runs on the timer's thread; the counter is refreshed every half second until the recorder is idle again. */
    public static void startTimeLapse(TimeLapsLayout layout) {
        VideoRecorder.getInstance().start(AppContext.Holder.instance.camera, null);
        // The view change goes through ThreadPool instead of being made here on the timer's
        // thread.
        ThreadPool.postDelayed(() -> layout.updateControls(true, false), 0L);
        // The refresh task shares the start timer, so cancelling timer in refresh or
        // prepareSettings stops it too.
        layout.timer.schedule(new TimeLapseRefreshTask(layout), 500L, 500L);
    }

    /** Once the recording has ended and been saved, the items show again. */
    public void refresh() {
        // Until the recorder is idle the timer keeps running; a null timer means there is nothing
        // to tear down.
        if (VideoRecorder.getInstance().isIdle() && timer != null) {
            timer.cancel();
            timer = null;
            // Shows the items again and re-reads the stored values.
            updateControls(false, true);
        }
    }
}
