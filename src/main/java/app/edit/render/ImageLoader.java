/*
 * Decodes a photo from a file path or content URI on a handler thread and turns it into two OpenGL
 * textures. One comes from the full decoded bitmap and is used for display; the other is resized
 * to about four million pixels and is used for processing. requestLoad replaces any queued load
 * message. WorkHandler runs loadAndUploadImage under the lock, waits on glFinish, and posts 0 or 1
 * to callbackHandler. A second message type frees the bitmaps and textures under the same lock. GL
 * calls need a current EGL context, and makeCurrent binds eglSurface for that.
 */
package app.edit.render;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import b.a.a.PathUtils;

import c.t.EditorUtils;

import app.util.AppUtil;
import app.util.media.AppUtils;

import app.gl.EglCore;
import media.gl.engine.egl.resource.AbstractTexture;
import media.gl.engine.egl.resource.GlTexture;
import media.gl.engine.egl.resource.Texture;
import media.gl.engine.util.geom.Size;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.locks.ReentrantLock;

public class ImageLoader {
    public final String tag = ImageLoader.class
            .getSimpleName();

    public EGLSurface eglSurface;

    /**
     * Serializes loading and releasing. WorkHandler takes it around loadAndUploadImage and
     * flushAndRelease, and because it is reentrant, flushAndRelease can take it again from the
     * error path.
     */
    public final ReentrantLock lock = new ReentrantLock();

    public EglCore eglCore;

    public Thread workThread;
    public HandlerThread handlerThread;
    public Handler workHandler;
    public Handler callbackHandler;

    public void releaseEgl() {
        // The context is unbound first because EGL defers destroying a surface that is still
        // current, and only then are the surface and the EglCore freed.
        eglCore.makeNothingCurrent();
        EGL14.eglDestroySurface(eglCore.eglDisplay, eglSurface);

        eglCore.release();
    }

    public void makeCurrent() {
        eglCore.makeCurrent(eglSurface);
    }

    public final void checkWorkThread() {
        // 仅比较线程，结果未使用
        Thread.currentThread().equals(workThread);
    }

    /**
     * Each item is freed and its field set to null, so a second call skips what is already freed.
     * loadAndUploadImage relies on this when it calls it at the start and on every failure.
     */
    public void releaseResources() {
        if (null != sourceBitmap) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
        if (null != sourceTexture) {
            ((AbstractTexture) sourceTexture).release();
            sourceTexture = null;
        }
        if (null != scaledBitmap) {
            scaledBitmap.recycle();
            scaledBitmap = null;
        }
        if (null != scaledTexture) {
            ((AbstractTexture) scaledTexture).release();
            scaledTexture = null;
        }
    }

    public static class LoadRequest {
        public Callback callback;

        public LoadRequest(Callback callback, long imageLoadRequestTime) {
            this.callback = callback;
        }
    }

    public void requestLoad(Callback callback) {
        lastRequestTime = System.currentTimeMillis();
        // Dropping the queued but unstarted load collapses a burst of requests into the latest
        // one. The dropped requests' callbacks are never called, while a load that is already
        // running still reports to its own callback.
        workHandler.removeMessages(234);
        Message message = workHandler.obtainMessage(234);
        LoadRequest request = new LoadRequest(callback, lastRequestTime);
        message.obj = request;

        workHandler.sendMessage(message);
    }

    /**
     * Exceptions are logged under the class tag and swallowed; Errors still propagate.
     */
    public void runSafely(Runnable r) {
        try {
            r.run();
        } catch (Exception e) {
            Log.e(tag, "runInWorkThread: ", e);
        }
    }

    public interface Callback {
        /**
         * @param result 0 成功
         */
        void onResult(int result);
    }

    public String path;

    public volatile long lastRequestTime;

    public volatile boolean running;
    public volatile boolean paused;

    public Bitmap sourceBitmap;
    public volatile Texture sourceTexture;
    public Bitmap scaledBitmap;
    public volatile Texture scaledTexture;

    /**
     * 存在两个加载任务，加载原图生成用于显示的纹理; 加载缩小一定数量倍的图生成用于算法处理的纹理
     */
    public boolean loadAndUploadImage() {
        releaseResources();

        // path is read once, so the whole decode uses one value even if path is reassigned
        // meanwhile.
        final String pathLocal = path;
        Bitmap bitmap = null;
        // 按最大像素数限制解码原图，并按方向信息旋转
        decode:
        {
            boolean exists;
            if (TextUtils.isEmpty(pathLocal)) {
                exists = false;
            } else {
                // A URI string is opened through the content resolver below, which reports a
                // missing one.
                exists = PathUtils.isUri(pathLocal) || new File(pathLocal).exists();
            }
            if (!exists) {
                Log.e("BitmapUtil", "decodeFileLimit: \u6587\u4ef6\u4e0d\u5b58\u5728 path->" + pathLocal);
                break decode;
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass only fills outWidth and outHeight and allocates no pixels. For a
            // URI, the descriptor is opened again for each pass because try-with-resources closes
            // it.
            options.inJustDecodeBounds = true;
            if (PathUtils.isUri(pathLocal)) {
                ContentResolver resolver = AppUtil.appContext.getContentResolver();
                Uri uri = Uri.parse(pathLocal);
                try (ParcelFileDescriptor descriptor = resolver.openFileDescriptor(uri, "r")) {
                    if (null == descriptor) {
                        break decode;
                    }
                    BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor(), null, options);
                } catch (FileNotFoundException e) {
                    Log.e("BitmapUtil", "decodeFileLimit: ", e);
                    break decode;
                } catch (IOException e) {
                    Log.e("BitmapUtil", "decodeFileLimit: ", e);
                    break decode;
                }
            } else {
                BitmapFactory.decodeFile(pathLocal, options);
            }

            options.inJustDecodeBounds = false;
            if (Build.VERSION.SDK_INT >= 26) {
                options.inPreferredColorSpace = ColorSpace.get(ColorSpace.Named.SRGB);
            }
            Size targetSize = EditorUtils.limitSize(16000000, options.outWidth * 1.0F / options.outHeight);
            int sampleSize = EditorUtils.computeSampleSize(options, targetSize.width, targetSize.height);
            options.inSampleSize = sampleSize;
            int sampledWidth = options.outWidth / sampleSize;
            int sampledPixels = options.outHeight / sampleSize * sampledWidth;
            double scale = 1.0;
            // If sampling still leaves more than 16,000,000 pixels, the density pair scales the
            // decode by the square root of the ratio. For example, 20,000,000 sampled pixels give
            // sqrt(0.8) ≈ 0.894 and an inTargetDensity of 894,427 against 1,000,000, which shrinks
            // each side to about 0.894 of its size and brings the total to about 16,000,000
            // pixels.
            if (sampledPixels > 16000000) {
                scale = (float) Math.sqrt(16000000 * 1.0 / sampledPixels);
            }
            options.inDensity = 1000000;
            options.inTargetDensity = (int) (1000000 * scale);

            Bitmap decoded;
            if (PathUtils.isUri(pathLocal)) {
                Uri uri = Uri.parse(pathLocal);
                ContentResolver resolver = AppUtil.appContext.getContentResolver();
                try (ParcelFileDescriptor descriptor = resolver.openFileDescriptor(uri, "r")) {
                    if (null == descriptor) {
                        Log.e("BitmapUtil", "decodeFileLimit: parcelFileDescriptor null");
                        break decode;
                    }
                    decoded = BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor(), null, options);
                } catch (Exception e) {
                    Log.e("BitmapUtil", "decodeFileLimit: ", e);
                    break decode;
                }
            } else {
                decoded = BitmapFactory.decodeFile(pathLocal, options);
            }

            if (null == decoded) {
                Log.e("BitmapUtil", "decodeFileLimit: decode failed.???" + pathLocal + " 16000000 " + scale);
                break decode;
            }
            // 0 is Bitmap.DENSITY_NONE, so the scaled decode is not resized again by density when
            // drawn.
            decoded.setDensity(0);
            try (ParcelFileDescriptor stream = PathUtils.isUri(pathLocal)
                    ? AppUtil.appContext.getContentResolver().openFileDescriptor(Uri.parse(pathLocal), "r")
                    : ParcelFileDescriptor.open(new File(pathLocal), ParcelFileDescriptor.MODE_READ_ONLY)) {
                // If the orientation cannot be read, the catch below only logs it and the
                // unrotated bitmap is kept.
                decoded = AppUtils.rotateBitmap(decoded, EditorUtils.readRotation(stream.getFileDescriptor()), true);
            } catch (Exception e) {
                Log.e("BitmapUtil", "decodeFileLimit: ", e);
            }
            bitmap = EditorUtils.normalizeBitmap(decoded);
        }
        // sourceBitmap is assigned even when null, so a failed decode leaves it null before the
        // early return.
        sourceBitmap = bitmap;

        if (null == bitmap) {
            releaseResources();
            return false;
        }

        // 生成用于算法处理的缩放后得纹理
        final int widthOri = bitmap.getWidth();
        final int heightOri = bitmap.getHeight();

        // Sizes the processing copy to about 2000*2000 pixels with the same aspect ratio. Smaller
        // images are scaled up. For example, 4000x3000 gives a ratio of 1.333, heightSquared
        // 3,000,000 and a root of 1732, so 2309x1732.
        final double whRatio = 1.f * widthOri / heightOri;
        final double heightSquared = 2000f * 2000f / whRatio;

        float exactHeight = (float) Math.sqrt(heightSquared);

        // max(1, ...) keeps each side at least one pixel when the aspect ratio exceeds 4,000,000:1
        // either way and the root would truncate to zero.
        final int scaledWidth = Math.max(1, (int) (float) (exactHeight * whRatio));
        final int scaledHeight = Math.max(1, (int) exactHeight);

        if (scaledWidth == bitmap.getWidth() && scaledHeight == bitmap.getHeight()) {
            // releaseResources recycles both sourceBitmap and scaledBitmap, so they must never be
            // the same object; a copy is used when the sizes already match.
            scaledBitmap = EditorUtils.clonePremultiplied(bitmap);
        } else {
            Bitmap tmp = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
            // createScaledBitmap may return its input unchanged, which is the same aliasing case
            // handled above.
            if (tmp == bitmap) {
                tmp = EditorUtils.clonePremultiplied(bitmap);
            }
            scaledBitmap = tmp;
        }

        scaledTexture = new GlTexture();
        GlTexture textureLoader = new GlTexture();

        Texture scaledTextureTmp;
        // This is a staging texture: it is allocated, filled, and copied, and only the copy is
        // kept. If allocation fails, everything loaded so far is released and the method returns
        // false.
        if (!textureLoader.allocate(scaledBitmap.getWidth(), scaledBitmap.getHeight(),
                null,
                GLES20.GL_RGBA,
                GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE)) {

            releaseResources();
            return false;
        }

        try {
            textureLoader.upload(scaledBitmap, 0, 0);
            scaledTextureTmp = textureLoader.copy(true);
        } finally {
            // The staging texture is released in finally, so it is freed even when upload or copy
            // throws.
            textureLoader.release();
        }
        scaledTexture = scaledTextureTmp;

        // 生成显示纹理
        textureLoader = new GlTexture();

        Texture texTmp;

        // The display texture follows the same staging pattern at the full bitmap size. A failure
        // here also frees the scaled texture that was already built.
        if (!textureLoader.allocate(bitmap.getWidth(), bitmap.getHeight(),
                null,
                GLES20.GL_RGBA,
                GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE)) {
            releaseResources();
            return false;
        }

        try {
            textureLoader.upload(bitmap, 0, 0);
            texTmp = textureLoader.copy(true);
        } finally {
            textureLoader.release();
        }
        sourceTexture = texTmp;

        return true;
    }

    public class WorkHandler extends Handler {
        public WorkHandler(Looper looper) {
            super(looper);
        }

        public final void flushAndRelease() {
            try {
                lock.lock();
                // 仅比较线程，结果未使用
                Thread.currentThread().equals(handlerThread);

                releaseResources();

                // glfinish 保证所有资源释放完毕
                GLES20.glFinish();
            } finally {
                lock.unlock();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadRequest loadRequest;
            try {
                // requestLoad sends message 234, which carries a LoadRequest. Message 123 only
                // frees resources, and any other code is ignored.
                if (msg.what == 234) {
                    loadRequest = (LoadRequest) msg.obj;
                } else if (msg.what == 123) {
                    flushAndRelease();
                    return;
                } else {
                    return;
                }
            } catch (Throwable throwable) {
                Log.e(tag, "handleMessage: ", throwable);
                return;
            }

            try {
                try {
                    lock.lock();
                    // 仅比较线程，结果未使用
                    Thread.currentThread().equals(handlerThread);

                    boolean loaded = loadAndUploadImage();
                    // Waits for the uploads to finish on the GPU before the result is posted, so
                    // the callback sees complete textures.
                    GLES20.glFinish();

                    if (loaded) {
                        postResult(loadRequest, 0);
                    } else {
                        postResult(loadRequest, 1);
                    }
                } finally {
                    lock.unlock();
                }

            } catch (Throwable throwable) {
                // The lock was already unlocked by the inner finally. flushAndRelease takes it
                // again to free partial results, then failure is reported as 1.
                try {
                    Log.e(tag, "handleMessage: ", throwable);
                    flushAndRelease();
                    postResult(loadRequest, 1);
                } catch (Throwable throwable1) {
                    Log.e(tag, "handleMessage: ", throwable1);
                }
            }
        }

        public final void postResult(LoadRequest loadRequest, int result) {
            // The callback runs on callbackHandler's thread, and a null callback is skipped.
            callbackHandler.post(() -> {
                ImageLoader.Callback callback = loadRequest.callback;
                if (null != callback) {
                    callback.onResult(result);
                }
            });
        }
    }
}
