/*
 * Pulls preview bitmaps from a shared blocking queue and draws each one onto the encoder's window
 * surface as one video frame. setup must run before draw, because it creates the filters and takes
 * the shared offscreen targets; release frees them, the current texture and every held GL context.
 * Each draw uploads the next bitmap as a texture, or reuses the last texture for a blank frame or
 * when the recorder is not in its recording state. It then center-crops the texture to the output
 * aspect offscreen, optionally mirrors it in a second pass, rotates it through the filter chain
 * and copies the result to the encoder surface. Only non-blank frames advance frameIndex and fire
 * frameCallback.
 */
package app.ui.timelapse;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.Matrix;

import app.camera.core.CameraSettings;
import app.camera.core2.ValueCallback;
import app.gl.GlHelper;
import app.gl.chain.FilterChain;
import app.gl.filter.CopyPass;
import app.gl.filter.ShaderFilter;
import app.util.AspectRectUtil;
import app.util.media.AppUtils;
import app.gl.EglCore;
import app.gl.GlContextHolder;
import app.gl.OffscreenTargets;
import app.gl.RenderFrame;
import videokit.egl.surface.EglSurfaceBase;
import videokit.egl.surface.WindowSurface;
import videokit.export.ExportConfig;
import videokit.export.FrameDrawer;

/**
 * 把队列中的预览图片绘制到编码器的输入画面
 */
public class FrameRenderer implements FrameDrawer {
    /**
     * GL id of the last uploaded bitmap texture. While it is -1 and no bitmap arrives, draw
     * renders nothing. It is reused for blank frames and replaced, with the old texture deleted,
     * when a new bitmap arrives.
     */
    public int textureId = -1;
    /**
     * Number of non-blank frames drawn since setup; VideoRecorder.getFrameCount reads it to decide
     * when to stop.
     */
    public int frameIndex = 0;
    /**
     * Camera rotation in degrees; draw rotates the quad by 360 - rotation and turns the filter
     * chain by rotation + 90.
     */
    public int rotation;
    public boolean mirrored;
    /**
     * Size of the last uploaded bitmap; setup sets it to the video size, and it is the input of
     * the aspect crop.
     */
    public int frameWidth = 1;
    public int frameHeight = 1;
    /**
     * Pool of offscreen render frames; every frame obtained in draw is unlocked once the next pass
     * has read it.
     */
    public OffscreenTargets glContext;
    public ShaderFilter drawFilter;
    public ShaderFilter previewFilter;
    public FilterChain rotationFilter;
    public CopyPass outputFilter;
    public ValueCallback<Integer> frameCallback;

    public FrameRenderer(int rotation, boolean mirrored) {
        this.rotation = rotation;
        this.mirrored = mirrored;
    }

    @Override
    public void release() {
        if (drawFilter != null) {
            drawFilter.release();
            drawFilter = null;
        }
        if (rotationFilter != null) {
            rotationFilter.destroy();
            rotationFilter = null;
        }
        if (outputFilter != null) {
            outputFilter.release();
            outputFilter = null;
        }

        if (glContext != null) {
            glContext.clear();
            glContext = null;
        }

        if (previewFilter != null) {
            previewFilter.release();
            previewFilter = null;
        }

        GlHelper.deleteTexture(textureId);
        GlContextHolder.releaseAll();
    }

    @Override
    public void draw(ExportConfig config, EglSurfaceBase screenMat, long time) {
        final boolean blankFrame;
        int frameTexture = -1;
        int outWidth = config.width;
        int outHeight = config.height;

        if (VideoRecorder.InstanceHolder.instance.isRecording()) {
            BitmapPool bitmapPool = BitmapPool.Holder.instance;
            Bitmap bitmap = null;
            try {
                bitmap = bitmapPool.bitmapQueue.take();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // 空白帧表示沿用上一张纹理
            blankFrame = bitmap == null || bitmap == BitmapPool.Holder.instance.blankBitmap;
            // A blank bitmap, or none after an interrupted wait, redraws the last texture and is
            // not counted as a frame.
            if (blankFrame) {
                frameTexture = textureId;
            } else {
                // The new bitmap's size replaces the crop input, so frames of differing sizes are
                // each cropped correctly.
                frameWidth = bitmap.getWidth();
                frameHeight = bitmap.getHeight();
                // The bitmap is recycled right after upload, and the previous texture is deleted
                // before the id is replaced, so only one frame texture is held at a time.
                frameTexture = GlHelper.uploadBitmap(bitmap);
                AppUtils.recycleBitmap(bitmap);

                GlHelper.deleteTexture(textureId);// 释放原纹理
                textureId = frameTexture;// 替换纹理
            }
        } else {
            frameTexture = textureId;
            blankFrame = true;
        }

        // Nothing is drawn while no texture exists yet, for example when the first queued bitmap
        // is blank.
        if (frameTexture != -1) {
            // OpenGL 坐标系与图片坐标系不同
            GLES20.glViewport(0, 0, outWidth, outHeight);
            float[] matrix = GlHelper.newMatrix();
            // The quad is turned by 360 - rotation about the z axis. For rotation 90, 360 - 90 =
            // 270 selects translate(-1, 0). Rotation 0 gives 360, which matches no case, so no
            // shift is applied.
            Matrix.rotateM(matrix, 0, 360 - rotation, 0, 0, 1);

            switch (360 - rotation) {
                case 90:
                    Matrix.translateM(matrix, 0, 0f, -1f, 0f);
                    break;
                case 180:
                    Matrix.translateM(matrix, 0, -1f, -1f, 0f);
                    break;
                case 270:
                    Matrix.translateM(matrix, 0, -1f, 0f, 0f);
                    break;
            }

            // The first pass renders into an offscreen frame of the output size, which the second
            // pass reads as a texture.
            RenderFrame videoFrame = glContext.obtain(outWidth, outHeight);
            glContext.bind(videoFrame);
            {
                // 按输出宽高比裁剪纹理坐标
                float requestAspectRatio = (float) outWidth / outHeight;
                int width = frameWidth;
                int height = frameHeight;
                // For a portrait output the frame sides are swapped before cropping. For example,
                // an output of 720x1280 has aspect 0.5625, and a 1280x720 frame is then treated as
                // 720 wide and 1280 high.
                if (requestAspectRatio < 1) {// 这里逆转一下取预览的裁剪位置
                    int tempSizes = width;
                    width = height;
                    height = tempSizes;
                }
                Rect rect = AspectRectUtil.getCenterCropRectEven(width, height, requestAspectRatio);
                // The corners are paired as (left, bottom), (right, bottom), (left, top), (right,
                // top), each divided by width or height to give 0..1 texture coordinates. For
                // example, rect.left 100 in width 1000 gives 0.1.
                float[] texRectCoords = new float[8];
                texRectCoords[0] = rect.left / (float) width;
                texRectCoords[1] = (rect.bottom) / (float) height;
                texRectCoords[2] = (rect.right) / (float) width;
                texRectCoords[3] = (rect.bottom) / (float) height;
                texRectCoords[4] = (rect.left) / (float) width;
                texRectCoords[5] = (rect.top) / (float) height;
                texRectCoords[6] = (rect.right) / (float) width;
                texRectCoords[7] = (rect.top) / (float) height;

                drawFilter.setCoords(texRectCoords);
                drawFilter.setMatrix(matrix);
                drawFilter.setTexMatrix(GlHelper.identityMatrix);
                drawFilter.drawTexture(frameTexture);
                // Unbinding first is needed so the next pass can sample videoFrame's texture.
                glContext.unbind();
            }

            // The mirror matrix is applied only when this recording is mirrored and the
            // mirror-front setting is on.
            boolean mirror = CameraSettings.getInstance().isMirrorFront();
            RenderFrame outputFrame = glContext.obtain(outWidth, outHeight);
            glContext.bind(outputFrame);
            {
                if (mirrored && mirror) {
                    previewFilter.setTexMatrix(GlHelper.mirrorMatrix);
                }
                previewFilter.drawTexture(videoFrame.textureId);
                glContext.unbind();
                // videoFrame goes back to the pool only after its texture has been drawn into
                // outputFrame.
                videoFrame.unlock();
            }

            if (mirrored) {
                // 镜像时按方向设置翻转
                if (rotation != 0 && rotation != 180) {
                    rotationFilter.flipX = !mirror;
                } else {
                    rotationFilter.flipY = !mirror;
                }
            }
            // The chain turns by rotation + 90, so 90 gives 180, and returns a new frame that must
            // be unlocked after use.
            rotationFilter.setRotation(rotation + 90);
            RenderFrame filterFrame = rotationFilter.process(outputFrame, outWidth, outHeight);
            {
                outputFrame.unlock();
            }

            WindowSurface encoderScreen = ((WindowSurface) screenMat);
            // The encoder surface must be current for the copy to land in it; swapBuffers then
            // submits the frame to the encoder.
            encoderScreen.makeCurrent();
            {
                outputFilter.draw(filterFrame.textureId);
                encoderScreen.swapBuffers();
            }
            {
                filterFrame.unlock();
            }
        }

        // Blank frames never count, so the frame limit is reached only by real preview images.
        if (!blankFrame) {
            frameIndex++;
            if (frameCallback != null) {
                frameCallback.onValue(frameIndex);
            }
        }
    }

    @Override
    public void setup(EglCore eglCore, ExportConfig config, int videoWidth, int videoHeight) {
        frameIndex = 0;
        glContext = GlContextHolder.getInstance();
        drawFilter = new ShaderFilter();
        rotationFilter = new FilterChain(glContext);
        outputFilter = new CopyPass();
        previewFilter = new ShaderFilter();
        frameWidth = videoWidth;
        frameHeight = videoHeight;
    }
}
