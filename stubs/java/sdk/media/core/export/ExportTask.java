package sdk.media.core.export;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import sdk.media.core.model.track.AudioTrackConfig;

/**
 * Stand-in for the media SDK's export task (the SDK is the maker's and cannot be had). Each start
 * runs on its own thread: the input track's file is copied to the output path in ten steps (with
 * no input track an empty file is written), progress goes to the progress listener, a failure to
 * the error listener, and the result code and output path to the callback. Nothing is encoded.
 */
public class ExportTask {
    public static final int RESULT_DONE = 1000;
    public static final int RESULT_FAILED = 1001;
    public static final int RESULT_CANCELLED = 1002;
    static final int STEPS = 10;

    public interface ProgressListener {
        void onProgress(float progress);
    }

    public interface ErrorListener {
        void onError(int code, String message);
    }

    public interface Callback {
        void onResult(int code, String outputPath);
    }

    AudioTrackConfig source;
    volatile ProgressListener progressListener;
    volatile ErrorListener errorListener;
    volatile boolean cancelled;
    volatile boolean released;
    public Thread thread;

    public void setListeners(ProgressListener progressListener, ErrorListener errorListener) {
        this.progressListener = progressListener;
        this.errorListener = errorListener;
    }

    public void start(ExportConfig config, Callback callback) {
        if (released) {
            return;
        }
        cancelled = false;
        thread = new Thread(() -> run(config, callback), getClass().getSimpleName());
        thread.start();
    }

    public void cancel() {
        cancelled = true;
    }

    /** Cancels a running export; no listener or callback is called after this. */
    public void release() {
        released = true;
        cancelled = true;
        progressListener = null;
        errorListener = null;
    }

    void run(ExportConfig config, Callback callback) {
        AudioTrackConfig input = config.track != null ? config.track : source;
        File output = new File(config.outputPath);
        int code = RESULT_DONE;
        try (InputStream in = input == null ? null : new FileInputStream(input.path);
             OutputStream out = new FileOutputStream(output)) {
            long total = input == null ? 0 : new File(input.path).length();
            long copied = 0;
            byte[] buffer = new byte[8192];
            for (int step = 1; step <= STEPS && !cancelled; step++) {
                long end = total * step / STEPS;
                while (copied < end) {
                    int n = in.read(buffer, 0, (int) Math.min(buffer.length, end - copied));
                    if (n < 0) {
                        throw new IOException("unexpected end of " + input.path);
                    }
                    out.write(buffer, 0, n);
                    copied += n;
                }
                ProgressListener listener = progressListener;
                if (listener != null && !cancelled) {
                    listener.onProgress(step / (float) STEPS);
                }
            }
            if (cancelled) {
                code = RESULT_CANCELLED;
            }
        } catch (IOException e) {
            code = RESULT_FAILED;
            ErrorListener listener = errorListener;
            if (listener != null) {
                listener.onError(code, e.toString());
            }
        }
        if (code != RESULT_DONE) {
            output.delete();
        }
        if (!released && callback != null) {
            callback.onResult(code, config.outputPath);
        }
    }
}
