/*
 * Runs a preview on three threads: a "Pre Event" scheduler from which every render request must be
 * made, a render thread owning the EGL context where the host draws frames onto the preview window
 * surface, and a "Pre Audio" executor that builds and frees the mixer and AudioTrack. The
 * constructor starts them and queues host attach and audio setup. setPreviewSurface swaps the
 * window surface and queues renders; seekTo and pause re-render the current position. destroy
 * pauses, drops listeners and the surface, then queues release of the render and audio threads on
 * the event thread.
 */
package f.j.a.preview;

import android.media.AudioManager;
import android.media.AudioTrack;
import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.ralvolix.render.audio.AudioMixer;

import sdk.media.core.audio.AudioFormat;
import video.editor.core.source.audio.AudioSourceImpl;
import app.gl.EglCore;
import app.gl.RenderThread;
import media.gl.engine.egl.resource.RenderTarget;
import media.gl.engine.egl.resource.SurfaceTarget;
import app.util.ThreadUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

public class PreviewController {
    public static final Set<String> blockedModels = new HashSet<>();

    static {
        blockedModels.add("SM-G5308W");
        blockedModels.add("OE106");
    }

    public static boolean debug = false;

    /**
     * Listeners get onPaused posted to their own handler when pause cancels a scheduled task.
     */
    public interface RenderListener {
        Handler getHandler();

        void onPaused();
    }

    // 状态
    public volatile long position; // 当前的时间线位置

    /**
     * Stored on every setPreviewSurface call; a render task does nothing while either size is zero
     * or negative.
     */
    public int surfaceWidth;
    public int surfaceHeight;
    public AudioFormat audioFormat;
    public AudioTrack audioTrack;

    // 配置 状态
    public long frameInterval = 30;
    public long lastRenderTime = -1L;

    /**
     * Set once by destroy; afterwards pause throws and setPreviewSurface returns at once.
     */
    public volatile boolean released;

    public RenderThread renderThread;
    public SurfaceTarget surfaceTarget;
    public boolean renderPending;
    /**
     * pause cancels it without interrupting and clears it under lock; isScheduled treats null,
     * cancelled and finished alike as not scheduled.
     */
    public volatile ScheduledFuture<?> pendingFuture;

    /**
     * context is handed to the render thread; eglCore is taken from that thread and used for every
     * surface and makeCurrent.
     */
    public final EglCore context;
    public final PreviewHost host;
    public final AudioSource audioSource;

    /**
     * Volatile because the render task reads it on the render thread while setPreviewSurface
     * writes it elsewhere.
     */
    public volatile Surface previewSurface;
    public volatile EGLSurface eglSurface;
    public ExecutorService audioExecutor;
    public volatile ScheduledExecutorService eventExecutor;

    public final int[] lock = new int[0];
    /**
     * Copy-on-write so the event thread can iterate while listeners are removed or cleared; adding
     * one twice keeps a single entry.
     */
    public final CopyOnWriteArraySet<RenderListener> listeners = new CopyOnWriteArraySet<>();

    /**
     * Made current on the render thread when the window surface is destroyed or a render fails, so
     * the context is not left bound to a dead surface.
     */
    public EGLSurface placeholderSurface;
    public EglCore eglCore;

    public interface PreviewHost {
        void onAttach(EglCore context);

        boolean isReady();

        void onDetach(EglCore context);

        interface HostCallback {
        }

        void setAudioSource(HostCallback callback);

        /**
         * 将帧 渲染到渲染器上
         */
        void renderFrame(EglCore context, final RenderTarget outputFrame, long timeUs, boolean forceVideoSamplingSupport);
    }

    public interface AudioSource {
    }

    /**
     * The event executor exists before anything queues on it, eglCore and placeholderSurface are
     * read before the render thread starts, and init failures are only logged.
     */
    public PreviewController(final EglCore context, PreviewHost host, AudioSource audioSource) {
        this.context = context;
        this.host = host;
        this.audioSource = audioSource;
        this.eventExecutor = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r);
            thread.setName("Pre Event");
            return thread;
        });
        this.renderThread = new RenderThread("Pre Render", this.context, 0);
        this.eglCore = renderThread.eglCore;
        this.placeholderSurface = renderThread.placeholderSurface;
        renderThread.ensureStarted();
        renderThread.handler.post(() -> {
            try {
                initRenderer();
            } catch (Exception e) {
                Log.e("PreviewController", "init: ", e);
            }
        });
        this.audioExecutor = Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r);
            thread.setName("Pre Audio");
            return thread;
        });
        this.audioExecutor.execute(() -> {
            try {
                initAudio();
            } catch (Exception e) {
                Log.e("PreviewController", "init: ", e);
            }
        });
    }

    /**
     * 判断当前是否在event事件线程
     */
    public final void checkEventThread() {
        // Checks the thread name only, so any thread named as in the constructor's factory passes;
        // any other throws.
        if (!TextUtils.equals(Thread.currentThread().getName(), "Pre Event")) {
            throw new RuntimeException("???");
        }
    }

    public boolean isScheduled() {
        return pendingFuture != null && !pendingFuture.isCancelled() && !pendingFuture.isDone();
    }


    /**
     * With both handler and runnable it blocks until renderer and audio are released, then posts
     * runnable; calling it that way from the render or audio thread would wait on itself.
     */
    public void release(Handler handler, Runnable runnable) {
        // A one-slot array lets the lambdas share the latch; a count of 2 means one for the render
        // side and one for the audio side.
        CountDownLatch[] latches = new CountDownLatch[]{null};
        if (handler != null && runnable != null) {
            latches[0] = new CountDownLatch(2);
        }

        // Dropping queued render messages keeps any frame from running after the host is detached.
        renderThread.removeMessages(1001);
        renderThread.ensureStarted();
        // If the post is refused, the render side counts down here so await cannot hang.
        if (!renderThread.handler.post(() -> {
            try {
                releaseRenderer();
            } catch (Exception e) {
                Log.e("PreviewController", "release: ", e);
            } finally {
                if (latches[0] != null) latches[0].countDown();
            }
        }) && latches[0] != null) {
            latches[0].countDown();
        }
        // 退出渲染线程
        RenderThread thread = renderThread;
        // thread.release is queued after releaseRenderer and quitSafely still runs messages
        // already due, so the host detaches before the thread's own resources go.
        thread.quitRequested = true;
        Handler threadHandler = thread.handler;
        if (threadHandler != null) {
            threadHandler.post(() -> thread.release());
            thread.handler = null;
        }
        HandlerThread handlerThread = thread.thread;
        if (handlerThread != null) {
            handlerThread.quitSafely();
            thread.thread = null;
        }
        renderThread = null;

        // shutdown still runs the queued releaseAudio; without an executor the audio side counts
        // down at once.
        if (audioExecutor != null) {
            audioExecutor.execute(() -> {
                try {
                    releaseAudio();
                } finally {
                    if (latches[0] != null) latches[0].countDown();
                }
            });
            audioExecutor.shutdown();
            audioExecutor = null;
        } else {
            if (latches[0] != null) latches[0].countDown();
        }

        try {
            // An interrupt while waiting is rethrown unchecked and the runnable is not posted.
            if (latches[0] != null) latches[0].await();
            if (handler != null && runnable != null) {
                handler.post(runnable);
            }
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    public void removeListener(RenderListener listener) {
        listeners.remove(listener);
    }

    /**
     * 更新资源和UI预览
     * @param time    当前时间戳
     * @param callback   跟踪回调
     */
    public void seekTo(long time, Object callback) {
        // Must run on the event thread since requestRender checks it; clearing queued frames lets
        // only the latest seek render.
        if (debug) Log.e("PreviewController", "seekTo: time->" + time + " event thread");
        position = time;
        requestRender(position, false, true, callback);
    }


    /**
     * 初始化音频引擎的音轨
     */
    public final void initAudio() {
        // Builds only while the mixer is unset; audioSource must be an AudioSourceImpl or the cast
        // throws, which the constructor only logs. The mixer gets one sound from the config path
        // over the config duration.
        if (audioSource != null && ((AudioSourceImpl) audioSource).mixer == null) {
            AudioSourceImpl audioSourceImpl = (AudioSourceImpl) audioSource;
            audioSourceImpl.mixer = new com.ralvolix.render.audio.AudioMixer();
            audioSourceImpl.mixer.addSound(0, audioSourceImpl.config.path, 0L, 0L, audioSourceImpl.config.duration, 1.0F, 1.0F, null, null, true);
            AudioFormat audioFormat = AudioMixer.DEFAULT_FORMAT;
            this.audioFormat = audioFormat;
            int minBufferSize = AudioTrack.getMinBufferSize(audioFormat.sampleRate, audioFormat.channelConfig, audioFormat.encoding);
            this.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, this.audioFormat.sampleRate, this.audioFormat.channelConfig, this.audioFormat.encoding, minBufferSize, AudioTrack.MODE_STREAM);
        }

    }

    /**
     * 初始化 render host
     */
    public final void initRenderer() {
        // Attaches and hands over a PreviewHostCallback only while the host reports not ready, so
        // the call made by each render task is skipped otherwise.
        if (!host.isReady()) {
            host.onAttach(eglCore);
            host.setAudioSource(new PreviewHostCallback(this));
        }
    }

    public void pause() {
        if (released) throw new IllegalStateException("???");
        synchronized (lock) {
        }
        // Returns early when nothing is scheduled, so listeners hear onPaused only after a cancel.
        if (!isScheduled()) return;
        if (debug) Log.e("PreviewController", "pause:-----------------------------------------------------------------");
        synchronized (lock) {
            if (pendingFuture != null) {
                // false lets an already running task finish instead of interrupting it.
                pendingFuture.cancel(false);
                pendingFuture = null;

            }
        }
        // Listeners are told first, then the frame at the current position is rendered again to
        // show a still frame.
        eventExecutor.execute(() -> {
            if (debug)
                Log.e("PreviewController", "pause:------------------------------------------------------------- cb pause");
            //1.通知暂停
            for (RenderListener listener : listeners) {
                listener.getHandler().post(listener::onPaused);
            }
            //2.预览当前帧
            seekAndRender(position, false);
        });
    }

    /**
     * pause must run while released is still false or it throws; clearing listeners is queued
     * after pause's task, the surface goes on the caller's thread, then release is queued and
     * shutdown still runs it. A second call does nothing.
     */
    public void destroy() {
        if (!released) {
            pause();
            eventExecutor.execute(listeners::clear);
            released = true;
            destroySurface();
            // Without handler and runnable, release does not wait, so the event thread is not
            // blocked.
            eventExecutor.execute(() -> release(null, null));

            eventExecutor.shutdown();
            eventExecutor = null;
        }
    }

    /**
     * 释放音频资源
     */
    public final void releaseAudio() {
        // Track and mixer are checked and nulled separately, so a repeated call skips what is
        // already gone.
        if (audioSource != null) {
            if (audioTrack != null) {
                audioTrack.release();
                audioTrack = null;
            }
            AudioSourceImpl audioSourceImpl = (AudioSourceImpl) audioSource;
            if (audioSourceImpl.mixer != null) {
                audioSourceImpl.mixer.release();
                audioSourceImpl.mixer = null;
            }
        }
    }

    /**
     * 释放渲染host
     */
    public final void releaseRenderer() {
        host.onDetach(eglCore);
    }

    /**
     * 销毁当前预览的surface
     */
    public final void destroySurface() {
        // Does nothing without a window surface; the EGL surface is destroyed on the calling
        // thread, then the placeholder is made current on the render thread.
        if (eglSurface != null) {
            EGL14.eglDestroySurface(eglCore.eglDisplay, eglSurface);
            eglSurface = null;
            surfaceTarget = null;
            renderThread.removeMessages(1001);
            renderThread.ensureStarted();
            renderThread.handler.post(() -> {
                if (eglCore != null) {
                    eglCore.makeCurrent(placeholderSurface);
                }
            });
        }
    }

    public final void seekAndRender(long time, boolean isBitmap) {
        requestRender(time, isBitmap, true, null);
    }

    /**
     * 请求渲染
     */
    public final void requestRender(long time, boolean isBitmap, boolean clearMessage, Object callback) {
        // The task captures time, isBitmap and callback; on the render thread it skips when a
        // surface, target or size is missing, otherwise binds the window surface, renders, waits
        // with glFinish, swaps and posts an EventRunnable. A failure is logged and the placeholder
        // rebound.
        checkEventThread();
        renderPending = false;
        lastRenderTime = System.currentTimeMillis();
        // 清除尚未执行的渲染消息
        if (clearMessage) {
            // With clearMessage false earlier queued frames stay, which the repeated renders in
            // setPreviewSurface need.
            renderThread.removeMessages(1001);
        }

        Runnable renderTask = () -> {
            if (debug) Log.e("PreviewController", "requestRenderToPreview: 111");
            if (previewSurface == null || eglSurface == null || surfaceTarget == null || eglCore == null || surfaceWidth <= 0 || surfaceHeight <= 0)
                return;
            // 开始渲染任务
            if (debug) Log.e("PreviewController", "requestRenderToPreview: 222");
            try {
                eglCore.makeCurrent(eglSurface);
                initRenderer();
                surfaceTarget.setSize(surfaceWidth, surfaceHeight);
                host.renderFrame(eglCore, surfaceTarget, time, isBitmap);
                // 等待GLES渲染命令执行完毕
                GLES20.glFinish();
                // Presents the frame on the view's surface.
                eglCore.swapBuffers(eglSurface);
                // 发布消息
                ThreadUtils.mainHandler.post(new EventRunnable(this, time, callback));
            } catch (Throwable e) {
                Log.e("PreviewController", "requestRenderToPreview: ", e);
                try {
                    eglCore.makeCurrent(placeholderSurface);
                } catch (Throwable throwable) {
                    Log.e("PreviewController", "requestRenderToPreview: ", throwable);
                }
            }
        };
        renderThread.ensureStarted();
        // The task travels as obj of a message with code 1001, the code every removeMessages call
        // here drops.
        Message message = renderThread.handler.obtainMessage(1001);
        message.obj = renderTask;
        renderThread.handler.sendMessage(message);

    }

    /**
     * 设置预览的surface
     * @param previewSurface 渲染视图的surface
     * @param width          渲染视图宽度
     * @param height         渲染视图高度
     */
    public void setPreviewSurface(Surface previewSurface, int width, int height) {
        // Ignored after destroy; pause cancels any scheduled task first. Sizes are stored even
        // when the surface is unchanged; a different surface replaces the EGL surface and
        // SurfaceTarget, and null only clears them.
        if (released) return;
        pause();
        try {
            this.surfaceWidth = width;
            this.surfaceHeight = height;
            if (this.previewSurface != previewSurface) {
                destroySurface();
                this.previewSurface = previewSurface;
                if (this.previewSurface != null) {
                    eglSurface = eglCore.createWindowSurface(this.previewSurface);
                    surfaceTarget = new SurfaceTarget(eglCore, eglSurface, surfaceWidth, surfaceHeight);
                }
            }
            // All three renders below carry this same millisecond token as their callback tag.
            long token = System.currentTimeMillis();
            eventExecutor.execute(() -> {
                // 重复渲染3帧
                requestRender(position, false, false, token);
                requestRender(position, false, false, token);
                requestRender(position, false, false, token);
            });
        } catch (Exception e) {
            Log.e("PreviewController", "setPreviewSurface: ", e);
        }

    }


}
