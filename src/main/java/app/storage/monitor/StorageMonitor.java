package app.storage.monitor;

import app.camera.core2.ValueCallback;
import app.controller.BitrateInfo;
import app.camera.CameraController;
import app.core.AppContext;
import app.camera.sizing.SizeFormatter;

import java.util.Timer;
import java.util.concurrent.TimeUnit;

/**
 * Reads the controller and its bitrates once, at construction. If that throws, the trace is
 * printed and camera stays null with both rates 0, so updateSizeText then cancels the timer.
 */
public class StorageMonitor {
    public Timer timer = new Timer();

    public CameraController camera;
    public ValueCallback<String> sizeCallback;

    public int videoBitrate, audioBitrate;

    public StorageMonitor() {
        try {
            camera = AppContext.Holder.instance.camera;
            BitrateInfo br = camera.getBitrateInfo();
            videoBitrate = br.videoBitrate;
            audioBitrate = br.audioBitrate;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Combined bitrate divided by 8, times whole seconds of the duration.
    public long estimateBytes(long milliseconds) {
        long seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds);

        return (long)(((videoBitrate + audioBitrate) / 8.0) * seconds);
    }

    public void updateSizeText() {
        // A cancelled java.util.Timer cannot schedule tasks again, so one call with no controller
        // stops this monitor for good.
        if (camera == null) {
            timer.cancel();
            return;
        }
        // With no callback there is nowhere to report, so the estimate is skipped.
        if (sizeCallback != null) {
            float size = estimateBytes(camera.getDurationMillis(false));
            // Divides by 1024³, so "G" is in binary units. 91,440,000 bytes shows as about 0.085G.
            size = size * 1.0f / (1024 * 1024 * 1024f);
            sizeCallback.onValue(SizeFormatter.numberFormat.format(size) + "G");
        }
    }
}
