/*
 * Implements the camera preview as a SurfaceView that owns a RenderThread, an EGL window surface
 * and two SurfaceTextures, one for plain camera frames and one for the mosaic renderer. When the
 * surface is created, initSurface runs on the render thread to build the EGL surface and GL
 * objects, then schedules controller.onSurfaceReady. Each frame-available callback calls
 * requestRender, which posts drawFrame to the same thread. drawFrame either runs the camera filter
 * and filter chain into offscreen frames, or drives MosaicRenderer and, in panorama mode, tracks
 * panning speed for PanoramaSensor. When the surface is destroyed, release is queued on the render
 * thread before it quits. Touch events drive exposure-handle dragging, tap-to-focus, tap capture
 * and panel dismissal through the shared CameraController.
 */
package camera.preview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.MediaRecorder;
import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import app.gl.GlContextHolder;
import app.gl.OffscreenTargets;
import app.gl.RenderFrame;
import gpu.util.TextureReader;

import com.android.camera.panorama.MosaicRenderer;
import com.pelmero.opencamera.activity.MainActivity;

import app.camera.core.CameraSettings;
import app.camera.core.FunctionModeManager;
import app.callback.UiConstants;
import app.util.AspectRectUtil;
import app.util.ThreadPool;

import panorama.motion.PanoramaSensor;
import panorama.motion.PanoramaSensor.PanoramaListener;
import app.device.CameraInfo;
import app.mode.engine.CameraEngine;
import app.gl.EglCore;
import app.gl.GlHelper;
import app.gl.RenderThread;
import app.gl.filter.CameraFilter;
import app.gl.filter.CopyPass;
import app.gl.filter.TexFilter;
import app.gl.chain.FilterChain;
import app.camera.CameraController;
import app.camera.TouchRunnable;

import java.util.ArrayList;

/**
 * The only constructor takes a CameraController in addition to the Context, so lint's check for
 * the standard view constructors is suppressed.
 */
@SuppressLint("ViewConstructor")
public class PreviewView extends SurfaceView implements PreviewTarget {
    /**
     * While true, drawFrame still latches the newest texture image but presents a black screen
     * instead of the preview.
     */
    public boolean drawSwitching = false;
    /**
     * -1 means no OES texture exists yet; setupTextures creates one only at -1, and release resets
     * the field to -1.
     */
    public int cameraTexId = -1;
    public EglCore eglCore;
    public EGLSurface eglSurface;
    public SurfaceTexture cameraTexture;
    /**
     * Comes from GlContextHolder.getInstance(); every frame obtained from it in this class is
     * unlocked once its texture has been read.
     */
    public OffscreenTargets offscreenTargets;
    public CameraFilter cameraFilter;
    public FilterChain filterChain;
    public CopyPass copyPass;
    public RenderThread renderThread;
    public final CameraController controller;
    /**
     * Filled by controller.measure and then passed to super.onMeasure as the width and height
     * specs.
     */
    public final int[] measuredSize = new int[2];
    /**
     * Reused on every frame and overwritten from whichever SurfaceTexture drawFrame is drawing.
     */
    public final float[] texMatrix = new float[16];
    /**
     * Guards resume so that filterChain.onResume runs only after a matching pause.
     */
    public boolean paused = false;
    public SurfaceTexture mosaicTexture;
    /**
     * -1 until MosaicRenderer.init supplies a texture id; release resets it to -1.
     */
    public int mosaicTexId = -1;

    public PreviewView(Context context, CameraController controller) {
        super(context);
        this.controller = controller;
        SurfaceHolder holder = this.getHolder();
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder h) {
                // A thread still alive from an earlier surface is reused; surfaceDestroyed nulls
                // the field, so a recreated surface gets a fresh thread.
                if (renderThread == null) renderThread = new RenderThread("Preview Render", null, 0);

                // initSurface and later draws use this thread's EglCore, so they must run on the
                // render thread.
                eglCore = renderThread.eglCore;
                renderThread.post(() -> initSurface(h, controller));
            }

            @Override
            public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
                // The resized surface is cleared to black and presented once before the engine
                // learns the new size.
                renderThread.post(() -> {
                   GlHelper.clearScreen(Color.BLACK);
                   eglCore.swapBuffers(eglSurface);
                   CameraEngine.getInstance().onSurfaceChanged(getContext(), width, height);
               });
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder h) {
                if (renderThread != null) {
                    // release is queued before quit is requested, because the GL objects it frees
                    // belong to the render thread's context.
                    renderThread.post(PreviewView.this::release);
                    renderThread.quit();
                    renderThread = null;
                }
                controller.surfaceReady = false;
                controller.updateSurface(false, null);
            }
        });
    }

    private void initSurface(SurfaceHolder h, CameraController controller) {
        // eglCore is null after release, so a late initSurface does nothing instead of building a
        // surface without an EGL core.
        if (eglCore == null) return;

        // The window surface is created and made current only once; later calls keep the existing
        // surface.
        if (eglSurface == null) {
            eglSurface = eglCore.createWindowSurface(h.getSurface());
            eglCore.makeCurrent(eglSurface);
        }

        setupTextures(PreviewView.this);
        // onSurfaceReady is handed to ThreadPool rather than run on the render thread that just
        // finished GL setup.
        ThreadPool.postDelayed(controller::onSurfaceReady, 0L);
    }

    /**
     * Can be called repeatedly: each resource is built only while its field still holds -1 or
     * null, so a second call recreates only what is missing. Both frame-available listeners call
     * requestRender, so each new camera or mosaic frame posts one drawFrame.
     */
    public static void setupTextures(PreviewView preview) {
        if (preview.cameraTexId == -1) preview.cameraTexId = GlHelper.createOesTexture();
        if (preview.cameraTexture == null) {
            preview.cameraTexture = new SurfaceTexture(preview.cameraTexId);
            preview.cameraTexture.setOnFrameAvailableListener(st -> preview.requestRender());
        }

        if (preview.offscreenTargets == null) {
            preview.offscreenTargets = GlContextHolder.getInstance();
        }

        if (preview.cameraFilter == null) preview.cameraFilter = new CameraFilter();
        if (preview.filterChain == null) preview.filterChain = new FilterChain(preview.offscreenTargets);
        if (preview.copyPass == null) preview.copyPass = new CopyPass();

        // mosaic 预览相关 SurfaceTexture
        if (preview.mosaicTexId == -1 || preview.mosaicTexture == null) {
            if (preview.mosaicTexId == -1) preview.mosaicTexId = MosaicRenderer.init();

            // Any existing mosaic SurfaceTexture is released before a new one is wrapped around
            // mosaicTexId.
            preview.releaseMosaicTexture();

            preview.mosaicTexture = new SurfaceTexture(preview.mosaicTexId);
            preview.mosaicTexture.setOnFrameAvailableListener(st -> preview.requestRender());
        }
    }

    /**
     * Converts the centre-crop rectangle for the surface's aspect ratio into normalized texture
     * coordinates, as (x, y) pairs in the order left-bottom, right-bottom, left-top, right-top.
     * Returns null only when there is no controller. For example, a crop rect of left 420, right
     * 1500, top 0, bottom 1080 on a 1920x1080 preview gives x values 0.21875 and 0.78125 and y
     * values 1 and 0.
     */
    private float[] getCoords() {
        if (controller == null) return null;
        CameraInfo.SizeEntry entry = controller.getPreviewSize();

        int w = entry.width;
        int h = entry.height;
        int surfaceW = getWidth();
        int surfaceH = getHeight();

        float[] coords = new float[8];
        // The ratio is float division, so a zero surface height gives an infinite or NaN ratio
        // instead of throwing.
        Rect aspect = AspectRectUtil.getCenterCropRect(w, h, (float) surfaceW / surfaceH);
        coords[0] = (float) aspect.left / w;
        coords[1] = (float) aspect.bottom / h;
        coords[2] = (float) aspect.right / w;
        coords[3] = (float) aspect.bottom / h;
        coords[4] = (float) aspect.left / w;
        coords[5] = (float) aspect.top / h;
        coords[6] = (float) aspect.right / w;
        coords[7] = (float) aspect.top / h;

        return coords;
    }

    public void pause() {
        paused = true;
        if (filterChain != null) filterChain.onPause();
    }

    /**
     * Only runs if pause came first, so a resume without a prior pause does not reach the filter
     * chain.
     */
    public void resume() {
        if (filterChain != null && paused) {
            paused = false;
            filterChain.onResume();
        }
    }

    /**
     * Runs on the render thread from surfaceDestroyed. Each resource is reset to its -1 or null
     * sentinel, so setupTextures could rebuild it. Nulling eglCore last makes any later
     * initSurface return at once.
     */
    public void release() {
        if (eglSurface != null) {
            eglCore.makeNothingCurrent();
            EGL14.eglDestroySurface(eglCore.eglDisplay, eglSurface);
            eglSurface = null;
        }

        if (cameraTexId != -1) {
            GlHelper.deleteTexture(cameraTexId);
            cameraTexId = -1;
        }

        if (cameraTexture != null) {
            cameraTexture.release();
            cameraTexture = null;
        }

        if (cameraFilter != null) {
            cameraFilter.release();
            cameraFilter = null;
        }

        if (filterChain != null) {
            filterChain.destroy();
            filterChain = null;
        }

        if (copyPass != null) {
            copyPass.release();
            copyPass = null;
        }

        if (offscreenTargets != null) {
             offscreenTargets.clear();
            offscreenTargets = null;
        }
        
        // 释放 mosaic 资源
        if (mosaicTexId != -1) {
            GlHelper.deleteTexture(mosaicTexId);
            mosaicTexId = -1;
        }
        
        if (mosaicTexture != null) {
            mosaicTexture.release();
            mosaicTexture = null;
        }
        releaseMosaicTexture();

        GlContextHolder.releaseAll();
        eglCore = null;
    }

    /**
     * Does nothing when no mosaic texture exists; both setupTextures and release call it.
     */
    public final void releaseMosaicTexture() {
        if (this.mosaicTexture != null) {
            this.mosaicTexture.release();
            this.mosaicTexture = null;
        }
    }

    /**
     * Skips the frame when the texture or SurfaceTexture for the current mode is missing.
     * Otherwise it latches the newest image and draws either the mosaic path or the camera filter
     * path. It ends with one swapBuffers for every case, including the black switching frame.
     */
    public final void drawFrame() {
        boolean isMosaicMode = FunctionModeManager.getInstance().isFunctionFour();

        SurfaceTexture st = isMosaicMode ? mosaicTexture : cameraTexture;
        if ((!isMosaicMode && cameraTexId == -1) || st == null || (isMosaicMode && mosaicTexId == -1)) {
            return;
        }

        try {
            // If updateTexImage throws, the exception is logged and drawing continues with
            // whatever image was latched before.
            st.updateTexImage();
        } catch (Exception e) {
            e.printStackTrace();
        }

        int w = getWidth();
        int h = getHeight();

        if (drawSwitching) {
            GlHelper.clearScreen(Color.BLACK);
        } else {
            st.getTransformMatrix(texMatrix);
            GLES20.glViewport(0, 0, w, h);

            // Null only without a controller; the mosaic branch falls back to default coordinates,
            // while the camera branch passes it to the filter as it is.
            float[] coords = getCoords();

            if (isMosaicMode) {
                // 清屏
                GlHelper.clearScreen(Color.BLACK);

                if (coords == null) coords = TexFilter.defaultCoords;

                // Mode 0 draws the mosaic preview with warping off and no CPU transfer or speed
                // tracking. Any other value turns warping on, copies the frame to the CPU and
                // updates PanoramaSensor.
                if (CameraEngine.panoramaMode == 0) {
                    MosaicRenderer.setWarping(false);
                    // Each y coordinate is flipped with 1 - v before preprocessing, so a bottom
                    // value of 1.0 is passed as 0.0.
                    MosaicRenderer.preprocess(
                            texMatrix,
                            coords[0], 1.0f - coords[1],
                            coords[2], 1.0f - coords[3],
                            coords[4], 1.0f - coords[5],
                            coords[6], 1.0f - coords[7]
                    );

                    drawPreview(w, h);
                } else {
                    MosaicRenderer.setWarping(true);
                    MosaicRenderer.preprocess(
                            texMatrix,
                            coords[0], 1.0f - coords[1],
                            coords[2], 1.0f - coords[3],
                            coords[4], 1.0f - coords[5],
                            coords[6], 1.0f - coords[7]
                    );

                    // 帧数据传到 CPU
                    MosaicRenderer.transferGPUtoCPU();

                    drawPreview(w, h);

                    // 计算拼接拍照时的移动速度
                    PanoramaSensor sensor = CameraEngine.getInstance().panoramaSensor;
                    if (sensor.enabled) {
                        long now = System.currentTimeMillis();
                        // frameTimes is a two-slot ring; writeIndex alternates 0, 1, 0, and
                        // lastIndex records the slot just written.
                        long[] frameTimes = sensor.frameTimes;
                        int index = sensor.writeIndex;
                        frameTimes[index] = now;
                        sensor.lastIndex = index;
                        sensor.writeIndex = (index + 1) % 2;
                        // Work is done only when the slot just written differs from the last
                        // processed slot.
                        if (index != sensor.processedIndex) {
                            sensor.processedIndex = index;
                            long frameTime = frameTimes[index];
                            // Frames go to the mosaic only while frameCount is below 200; indices
                            // 2, 5 and 9 of the returned array are read as x, y and the new frame
                            // count.
                            if (sensor.frameCount < 200) {
                                float[] result = sensor.mosaic.setSourceImageFromGPU();
                                sensor.frameCount = (int) result[9];
                                float x = result[2];
                                float y = result[5];
                                // A zero lastTime marks the first sample, which only sets the
                                // baseline position and time and computes no speed.
                                if (sensor.lastTime == 0.0f) {
                                    sensor.lastX = x;
                                    sensor.lastY = y;
                                    sensor.lastTime = frameTime;
                                } else {
                                    // 最近 3 帧的位移与耗时滑动求和
                                    int sample = sensor.sampleIndex;
                                    sensor.sumDx -= sensor.dxSamples[sample];
                                    sensor.sumDy -= sensor.dySamples[sample];
                                    sensor.sumDt -= sensor.dtSamples[sample];
                                    sensor.dxSamples[sample] = Math.abs(x - sensor.lastX);
                                    sensor.dySamples[sample] = Math.abs(y - sensor.lastY);
                                    // Timestamps are in milliseconds, so the difference is divided
                                    // by 1000 to give seconds.
                                    sensor.dtSamples[sample] = (frameTime - sensor.lastTime) / 1000.0f;
                                    sensor.sumDx += sensor.dxSamples[sample];
                                    sensor.sumDy += sensor.dySamples[sample];
                                    sensor.sumDt += sensor.dtSamples[sample];
                                    // Speed is the summed displacement, as a fraction of a quarter
                                    // frame, per summed second; for example sumDx 60 with
                                    // frameWidth 960 gives 60 / 240 = 0.25, and over sumDt 0.1
                                    // that is 2.5.
                                    sensor.speedX = sensor.sumDx / (sensor.frameWidth / 4) / sensor.sumDt;
                                    sensor.speedY = sensor.sumDy / (sensor.frameHeight / 4) / sensor.sumDt;
                                    sensor.lastX = x;
                                    sensor.lastY = y;
                                    sensor.lastTime = frameTime;
                                    // The slot cycles 0, 1, 2, so each new sample replaces the
                                    // oldest of the three.
                                    sensor.sampleIndex = (sensor.sampleIndex + 1) % 3;
                                }
                                PanoramaListener listener = sensor.listener;
                                if (listener != null) {
                                    // Positions are scaled by 4 / frame size, the inverse of the
                                    // quarter-frame divisor used for speed, and reported with a
                                    // false flag while frames are still being fed.
                                    listener.onProgress(false, sensor.speedX, sensor.speedY,
                                            sensor.lastX * 4.0f / sensor.frameWidth,
                                            sensor.lastY * 4.0f / sensor.frameHeight);
                                }
                            } else {
                                // Once frameCount reaches 200, no more frames are fed; the
                                // listener gets the last speed and position with a true flag.
                                PanoramaListener listener = sensor.listener;
                                if (listener != null) {
                                    listener.onProgress(true, sensor.speedX, sensor.speedY,
                                            sensor.lastX * 4.0f / sensor.frameWidth,
                                            sensor.lastY * 4.0f / sensor.frameHeight);
                                }
                            }
                        }
                    }
                }
            } else {
                // 走相机原始图像渲染流程
                RenderFrame frame = offscreenTargets.obtain(w, h);
                // The OES camera texture is drawn into an offscreen frame using the crop
                // coordinates and the SurfaceTexture matrix, run through the filter chain, and
                // then copied to the window surface.
                offscreenTargets.bind(frame);
                cameraFilter.setTexCoords(coords);
                cameraFilter.setTexMatrix(texMatrix);
                cameraFilter.draw(cameraTexId);

                offscreenTargets.unbind();

                // HDR is re-read from the controller on every frame and is false when there is no
                // controller.
                filterChain.hdrEnabled = controller != null && controller.isHdrEnabled();

                RenderFrame hdrFrame = filterChain.process(frame, w, h);

                frame.unlock();

                copyPass.draw(hdrFrame.textureId);

                hdrFrame.unlock();
            }
        }

        eglCore.swapBuffers(eglSurface);
    }

    /**
     * Advances MosaicRenderer and renders its preview into an offscreen frame at view size. When a
     * frame sink exists and the preview size is known, it also copies that frame into a
     * preview-sized frame and hands the read pixels to the sink. It then copies the view-sized
     * frame to the current surface.
     */
    public final void drawPreview(int w, int h) {
        MosaicRenderer.ready();

        MosaicRenderer.step();

        RenderFrame frame = offscreenTargets.obtain(w, h);
        offscreenTargets.bind(frame);
        MosaicRenderer.stepPreview();

        offscreenTargets.unbind();

        // 读取预览帧交给 frameSink
        boolean feedSink = FunctionModeManager.getInstance().isFunctionFour()
                && CameraEngine.getInstance().previewWidth > 0
                && CameraEngine.getInstance().previewHeight > 0
                && CameraEngine.getInstance().frameSink != null;
        if (feedSink) {
            RenderFrame previewFrame = offscreenTargets.obtain(
                    CameraEngine.getInstance().previewWidth,
                    CameraEngine.getInstance().previewHeight
            );
            offscreenTargets.bind(previewFrame);

            copyPass.draw(frame.textureId);
            offscreenTargets.unbind();
            CameraEngine.getInstance().frameSink.onFrame(
                    TextureReader.readPixels(previewFrame.textureId, 0, 0, previewFrame.width, previewFrame.height)
            );
            previewFrame.unlock();
            // The viewport is set back to the view size before the on-screen copy, because the
            // sink copy just rendered at preview size.
            GLES20.glViewport(0, 0, w, h);
        }

        copyPass.draw(frame.textureId);

        frame.unlock();
    }

    /**
     * Does nothing once surfaceDestroyed has cleared the render thread; otherwise each call queues
     * one drawFrame.
     */
    public void requestRender() {
        if (renderThread != null) renderThread.post(this::drawFrame);
    }

    public void setDrawSwitching(boolean switching) {
        drawSwitching = switching;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The controller turns the incoming specs into the values passed to super.onMeasure.
        controller.measure(measuredSize, widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(measuredSize[0], measuredSize[1]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!CameraEngine.getInstance().isCapturing()) {
            controller.uiHandler.removeCallbacksAndMessages(null);
            controller.appInterface.activity.runOnUiThread(new TouchRunnable(controller));
            boolean touchDisabled = !controller.touchEnabled;
            // When the gesture detector consumes the event, the scale detector, exposure handling
            // and tap-to-focus below are skipped.
            if (!controller.gestureDetector.onTouchEvent(e)) {
                controller.scaleGestureDetector.onTouchEvent(e);
                if (controller.camera == null) {
                    // With no camera, a finger lift while the camera is closed tries to open it.
                    if (e.getAction() == MotionEvent.ACTION_UP
                            && controller.cameraOpenState == CameraController.CameraOpenState.CAMERAOPENSTATE_CLOSED) {
                        controller.openCamera();
                    }
                } else if (e.getPointerCount() != 1) {
                    // Any multi-pointer event sets multiTouch, so the following finger lift is not
                    // treated as a tap.
                    controller.multiTouch = true;
                } else if (e.getAction() != MotionEvent.ACTION_UP) {
                    if (e.getAction() == MotionEvent.ACTION_DOWN && e.getPointerCount() == 1) {
                        controller.multiTouch = false;
                        controller.downX = e.getX();
                        controller.downY = e.getY();
                        if (!FunctionModeManager.modes.current.isRecordMode()
                                && !FunctionModeManager.modes.current.isBurstMode()
                                && !FunctionModeManager.modes.current.isNightMode()) {
                            int uiState = controller.uiState;
                            // In ui states 0, 1 and 3, a press counts as grabbing the exposure
                            // handle if it lies within twice the handle width horizontally and one
                            // handle height vertically of the offset handle position.
                            if (uiState == 1 || uiState == 0 || uiState == 3) {
                                // 按下位置是否落在曝光调节手柄上
                                Pair<Integer, Integer> handle = controller.getExposureHandlePosition();
                                float handleX = handle.first + UiConstants.exposureHandleOffset;
                                float handleY = handle.second;
                                if (Math.abs(controller.downX - handleX) <= UiConstants.exposureHandleWidth * 2.0F
                                        && Math.abs(controller.downY - handleY) <= UiConstants.exposureHandleHeight) {
                                    controller.exposureDragging = true;
                                    controller.exposureDragStartTime = System.currentTimeMillis();
                                }
                            }
                        }
                    } else if (e.getAction() == MotionEvent.ACTION_MOVE && e.getPointerCount() == 1) {
                        float y = e.getY();
                        if (!FunctionModeManager.modes.current.isRecordMode()) {
                            Pair<Integer, Integer> handle = controller.getExposureHandlePosition();
                            float dy = y - handle.second;
                            if (controller.exposureDragging) {
                                // While dragging, the exposure offset is half the vertical
                                // distance from the handle; a finger 40 px below the handle gives
                                // 20.
                                controller.setExposureOffset(dy / 2.0F);
                            }
                        }
                    }
                } else if (controller.exposureDragging) {
                    // Lifting the finger ends a drag and records the end time without acting as a
                    // tap.
                    controller.exposureDragging = false;
                    controller.exposureDragEndTime = System.currentTimeMillis();
                } else if (!controller.multiTouch) {
                    float x = e.getX();
                    float y = e.getY();
                    float dx = x - controller.downX;
                    float dy = y - controller.downY;
                    // 移动不超过 31dp 视为点击
                    float slop = controller.previewTarget.getView().getResources().getDisplayMetrics().density * 31.0F + 0.5F;
                    if (!(dy * dy + dx * dx > slop * slop)) {
                        MainActivity activity = controller.appInterface.activity;
                        activity.hidePopupPanel();
                        if (!FunctionModeManager.getInstance().isSecondaryMode()) {
                            if (FunctionModeManager.modes.current.isProMode()) {
                                activity.hideProPanel();
                            } else if (FunctionModeManager.modes.current.isFilterMode()) {
                                activity.dismissFilterPanel();
                            }
                        }
                        controller.setExposureOffset(0.0F);
                        // Continues only while capturing, or when no countdown is running.
                        if (controller.capturing || !controller.isCountingDown()) {
                            if (!controller.capturing) {
                                controller.resetControls();
                            }
                            controller.clearFocusArea();
                            boolean touchCapture = CameraSettings.getInstance().isTouchCapture();
                            // Setting a focus area needs a camera, no focus lock, touch enabled at
                            // press time, touch capture off and no picture in progress.
                            if (controller.camera != null && !controller.focusLocked && !touchDisabled
                                    && !touchCapture && !controller.camera.isTakingPicture()) {
                                controller.hasFocusArea = false;
                                float[] point = {e.getX(), e.getY()};
                                if (controller.camera != null) {
                                    controller.updateCameraMatrix();
                                    // previewToCameraMatrix is rebuilt as the inverse of the
                                    // refreshed camera-to-preview matrix before the tap point is
                                    // mapped.
                                    controller.cameraToPreviewMatrix.invert(controller.previewToCameraMatrix);
                                }
                                controller.previewToCameraMatrix.mapPoints(point);
                                float focusX = point[0];
                                float focusY = point[1];
                                // 以触点为中心的 100x100 区域，限制在 [-1000, 1000] 内
                                Rect rect = new Rect();
                                int centerX = (int) focusX;
                                int left = rect.left = centerX - 50;
                                int right = rect.right = centerX + 50;
                                int centerY = (int) focusY;
                                rect.top = centerY - 50;
                                rect.bottom = centerY + 50;
                                // An edge overflow shifts the square instead of shrinking it; a
                                // tap mapped to x -980 gives left -1030, so the rect becomes -1000
                                // to -900, still 100 wide.
                                if (left < -1000) {
                                    rect.left = -1000;
                                    rect.right = -900;
                                } else if (right > 1000) {
                                    rect.right = 1000;
                                    rect.left = 900;
                                }
                                if (rect.top < -1000) {
                                    rect.top = -1000;
                                    rect.bottom = -900;
                                } else if (rect.bottom > 1000) {
                                    rect.bottom = 1000;
                                    rect.top = 900;
                                }
                                ArrayList<CameraInfo.Area> areas = new ArrayList<>();
                                areas.add(new CameraInfo.Area(rect, 1000));
                                // The tap is recorded as the focus point when setFocusAreas
                                // returns true or focus areas are supported; focusTime is set only
                                // in the supported case.
                                if (controller.camera.setFocusAreas(areas) || controller.isFocusAreaSupported()) {
                                    controller.hasFocusArea = true;
                                    controller.focusX = focusX;
                                    controller.focusY = focusY;
                                    if (controller.isFocusAreaSupported()) {
                                        controller.focusTime = System.currentTimeMillis();
                                    }
                                }
                            }
                            // With touch capture on, an allowed tap takes a picture; otherwise it
                            // starts autofocus.
                            if (!controller.capturing && !touchDisabled && touchCapture) {
                                controller.appInterface.onTouchCapture();
                            } else if (!touchDisabled) {
                                controller.tryAutoFocus(false, true);
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    @Override
    public PreviewView getView() {
        return this;
    }

    @Override
    public void setPreviewDisplay(CameraInfo cameraInfo) {
        if (cameraInfo == null) return;
        try {
            // Binds the same SurfaceTexture that drawFrame reads for the current mode; a null
            // cameraInfo is ignored and exceptions are logged.
            cameraInfo.setPreviewTexture(FunctionModeManager.getInstance().isFunctionFour() ? mosaicTexture : cameraTexture);
            requestRender();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setVideoRecorder(MediaRecorder recorder) {
    }
}
