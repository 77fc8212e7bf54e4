/*
 * Singleton that drives a time-lapse recording. start builds an ExportConfig from the camera
 * settings, creates a FrameRenderer and an ExportTask that write to a temporary mp4, and schedules
 * a SegmentTask timer at the capture interval. state moves from -1 (idle) to 1 (recording) to 2
 * (stopping), and VideoSaveCallback sets it back to -1 when the result arrives. Each rendered
 * frame posts refreshCount, which updates the on-screen counter and stops at frameLimit. Both stop
 * paths put the pool's blank bitmap on the queue so a renderer blocked on take() wakes.
 */
package app.ui.timelapse;

import android.graphics.PointF;

import com.pelmero.opencamera.CameraApplication;
import com.pelmero.opencamera.activity.MainActivity;

import app.camera.CameraController;
import app.camera.core.CameraSettings;
import app.camera.core2.ValueCallback;
import app.core.AppContext;
import app.util.ThreadPool;
import app.util.ToastHolder;
import app.util.media.AppUtils;
import videokit.export.ExportConfig;
import videokit.export.ExportResult;
import videokit.export.ExportTask;

import java.io.File;
import java.io.IOException;
import java.util.Timer;

/**
 * 延时摄影录制控制类
 */
public class VideoRecorder {
    /**
     * Receives every export result whose code is neither 1000 nor 1001.
     */
    public ValueCallback<ExportResult> listener;

    // 状态：-1 空闲, 1 录制中, 2 正在停止
    public volatile int state = -1;
    /**
     * Compared with ==, while the count starts at 1 after the first frame, so a limit of 0 or less
     * never triggers this stop.
     */
    public int frameLimit; // 达到该帧数时自动停止录制

    public FrameRenderer renderer;

    public CameraController camera;
    /**
     * Replaced with a new task on every start.
     */
    public ExportTask encoder = new ExportTask();

    public Timer segmentTimer;

    public static VideoRecorder getInstance() {
        return VideoRecorder.InstanceHolder.instance;
    }

    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first accessed, which the class loader does only once.
         */
        public static final VideoRecorder instance = new VideoRecorder();
    }

    public static void postRefresh(Integer frameIndex) {
        // refreshCount is deferred through ThreadPool with zero delay instead of running on the
        // renderer's thread; the passed index is not read.
        ThreadPool.postDelayed(VideoRecorder::refreshCount, 0L);
    }

    public static void refreshCount() {
        MainActivity topActivity = AppContext.Holder.instance.activity;
        topActivity.recordCountView.setCount(-2, InstanceHolder.instance.getFrameCount());
        // Recording stops when the frame count equals frameLimit, which start() reads from
        // ShutterOptions.currentFrameCount().
        final boolean exceeded = InstanceHolder.instance.getFrameCount() == InstanceHolder.instance.frameLimit;
        if (exceeded) {
            InstanceHolder.instance.stopRecording();
        }
    }

    /**
     * 取消计时器并停止编码器
     */
    public void release() {
        // The timer is cancelled first, so no segment tick fires after the encoder stops.
        cancelTimer();
        stopEncoder();
    }

    public final void cancelTimer() {
        if (segmentTimer != null) {
            segmentTimer.cancel();
        }
    }

    public final void stopEncoder() {
        // Skipped when there is no encoder or its state is 3.
        if (encoder != null && encoder.state != 3) {
            encoder.cancel(); // 停止编码

            // 状态修改为“正在停止”状态
            setState(2);

            // 放入空白帧, 唤醒等待中的渲染线程
            BitmapPool bitmapPool = BitmapPool.Holder.instance;
            try {
                bitmapPool.bitmapQueue.put(bitmapPool.blankBitmap);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public int getState() {
        // Synchronized on this, the same monitor that setState, stopRecording and finishEncoder
        // hold.
        synchronized (this) {
            return state;
        }
    }

    public int getFrameCount() {
        return renderer != null ? renderer.frameIndex : 0;
    }

    public boolean isRecording() {
        return getState() == 1;
    }

    public boolean isIdle() {
        return getState() == -1;
    }

    /**
     * 切换状态
     */
    public void setState(int newState) {
        synchronized (this) {
            state = newState;
        }
    }

    /**
     * The queue is cleared before the encoder starts, so bitmaps left from an earlier run are
     * never drawn.
     */
    public void start(CameraController cameraDevice, ValueCallback<ExportResult> stateCallback) {
        camera = cameraDevice;
        listener = stateCallback;
        frameLimit = ShutterOptions.currentFrameCount();
        setState(1);
        BitmapPool.Holder.instance.bitmapQueue.clear();

        // The external cache dir is used when available, otherwise the internal cache, with the
        // current time in milliseconds as the file name.
        String tempVideoPath = CameraApplication.context.getExternalCacheDir() != null ? CameraApplication.context.getExternalCacheDir().getAbsolutePath() : CameraApplication.context.getCacheDir().getAbsolutePath();
        tempVideoPath += File.separator + System.currentTimeMillis() + ".mp4";

        try {
            AppUtils.createFile(tempVideoPath);
            int rotation = camera.getRotation();
            PointF sizes = CameraSettings.getVideoSize(CameraSettings.getInstance().getTimeLapseSize(camera.isMirrored()));
            int viewWidth = (int) sizes.x;
            int viewHeight = (int) sizes.y;
            // Sideways rotations swap the sides, so a 1920x1080 size at rotation 90 records
            // 1080x1920.
            if (rotation == 90 || rotation == 270) {
                viewWidth = (int) sizes.y;
                viewHeight = (int) sizes.x;
            }
            int fps = CameraSettings.getInstance().getTimeLapseFps();
            float maxDuration = ShutterOptions.currentVideoSeconds();
            // Seconds times 1e6 give microseconds, so 10 s becomes 10,000,000. A negative duration
            // means no limit: Float.MAX_VALUE * 1e6 overflows to infinity, which the long cast
            // clamps to Long.MAX_VALUE.
            ExportConfig config = ExportConfig.Factory.create(viewWidth, viewHeight, tempVideoPath, false, "", "",
                    (long) ((maxDuration < 0 ? Float.MAX_VALUE : maxDuration) * 1E06F), fps, false);
            // 每绘制一帧刷新界面计数
            renderer = new FrameRenderer(rotation, camera.isMirrored());
            renderer.frameCallback = VideoRecorder::postRefresh;
            encoder = new ExportTask();
            encoder.setRenderer(renderer, null);
            encoder.start(config, new VideoSaveCallback(this, tempVideoPath));
        } catch (IOException e) {
            // 创建临时文件失败
            ToastHolder.reportError();
            e.printStackTrace();
            // If the file cannot be created, the recorder returns to idle and no timer is
            // scheduled.
            setState(-1);
            return;
        }

        // The interval setting times 1000 gives milliseconds, so an interval of 2 gives 2000 ms.
        final long intervalAdjust = (long) (CameraSettings.getInstance().getTimeLapseInterval() * 1000);
        cancelTimer();
        this.segmentTimer = new Timer();
        // The first tick comes after one interval, then one every interval.
        this.segmentTimer.schedule(new SegmentTask(this), intervalAdjust, intervalAdjust);
    }

    public void stopRecording() {
        synchronized (this) {
            cancelTimer();
            // The timer is cancelled on every call, but the encoder is stopped only from the
            // recording state, so repeated calls do nothing more.
            if (getState() != 1) {
                return;
            }

            int frameCount = getFrameCount();
            // With no frame drawn there is nothing to save, so the encoder is cancelled instead of
            // finished.
            if (frameCount < 1) {
                // 如果一帧都没有录制, 直接取消编码
                stopEncoder();
            } else {
                // 状态变成正在停止中
                finishEncoder();
            }
        }
    }

    public final void finishEncoder() {
        synchronized (this) {
            if (encoder != null && encoder.state != 3) {
                ExportTask task = encoder;
                task.finish(); // 结束编码并输出视频
                synchronized (task.lock) {
                    // The condition holds only when task.state is 1.
                    if (task.state != 2 && task.state != 0 && task.state == 1) {
                        task.finishRequested = true;
                    }
                }

                // 状态修改为“正在停止”状态
                setState(2);
                // 放入空白帧, 唤醒等待中的渲染线程
                BitmapPool bitmapPool = BitmapPool.Holder.instance;
                try {
                    bitmapPool.bitmapQueue.put(bitmapPool.blankBitmap);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
