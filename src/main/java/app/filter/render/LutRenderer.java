/*
 * Applies a colour lookup table to a frame on the GPU. The LUT image is decoded into a bitmap,
 * uploaded once into a texture and kept until the filter changes by name or clear runs. apply
 * draws through a LookupFilter over the full-screen quad, with intensity taken from strength. The
 * frame is returned unchanged when no LUT is set, the download check fails or the image could not
 * be loaded.
 */
package app.filter.render;

import android.graphics.Bitmap;
import android.text.TextUtils;

import app.gl.DrawShape;
import app.gl.GlContextHolder;
import app.gl.RenderFrame;
import app.gl.util.TextureLoader;
import app.gpu.filter.LookupFilter;

import com.pelmero.opencamera.bean.filter.LutFilter;
import com.pelmero.utils.PngProcess;

import app.util.media.AppUtils;

import java.io.File;
import java.nio.FloatBuffer;

public class LutRenderer {
    public LutFilter lutFilter;
    public RenderFrame lutTexture;
    public final LookupFilter renderer;
    public float strength = 1.0f;

    public LutRenderer() {
        renderer = new LookupFilter();
        renderer.init();
    }

    public RenderFrame apply(RenderFrame frame) {
        if (lutFilter == null || !lutFilter.updateDownloadState()) {
            return frame;
        }
        loadLut();
        // loadLut leaves the texture null when the bitmap is missing or recycled, and the frame
        // then passes through.
        if (lutTexture == null || lutTexture.textureId <= 0) {
            return frame;
        }

        DrawShape shape = renderer.shape;
        FloatBuffer buf = GlContextHolder.fullQuad;
        // When no shared quad exists, the shape keeps whatever coordinate buffer it already had.
        if (buf != null) {
            shape.coordBuffer = buf;
            buf.position(0);
        }

        renderer.intensity = strength;
        renderer.lutFrame = lutTexture;

        return renderer.render(frame);
    }

    public final void loadLut() {
        // A filter with no asset path frees any old texture so a stale LUT is not drawn.
        if (lutFilter == null || TextUtils.isEmpty(lutFilter.getResAssetPath())) {
            releaseTexture();
            return;
        }

        // Once loaded, the texture is reused on every frame until releaseTexture clears it.
        if (lutTexture == null) {
            // A CCD filter's LUT lies in its unpacked resources; the other LUTs ship as assets.
            String file = lutFilter.getResPath();
            Bitmap bmp = new File(file).exists() ? PngProcess.a.bp(file)
                    : PngProcess.a.b(lutFilter.getResAssetPath());
            if (bmp == null || bmp.isRecycled()) {
                return;
            }

            lutTexture = GlContextHolder.getInstance().obtain(bmp.getWidth(), bmp.getHeight());
            TextureLoader.upload(lutTexture.textureId, bmp);
            lutTexture.textureAttached = true;

            // The pixels now live in the texture, so the bitmap is freed right after upload.
            bmp.recycle();
        }
    }

    public void clear() {
        lutFilter = null;
        releaseTexture();
        renderer.destroy();
    }

    public final void releaseTexture() {
        if (lutTexture != null) {
            GlContextHolder.getInstance().recycle(lutTexture);
            lutTexture = null;
        }
    }

    public void setFilter(LutFilter filter, float strength) {
        boolean eitherSet = lutFilter != null || filter != null;
        // True when either side is null or the names differ; only then is the texture dropped and
        // reloaded, otherwise just strength changes.
        boolean nameChanged = lutFilter == null || filter == null || !AppUtils.equalsNonBlank(lutFilter.name, filter.name);
        if (eitherSet && nameChanged) {
            lutFilter = filter;
            releaseTexture();
            loadLut();
        }
        lutFilter = filter;
        this.strength = strength;
    }
}
