/*
 * Draws the current AdjustState into a surface. init builds the drawer and pipeline. Each render
 * picks a texture from the session's ImageLoader, runs it through FilterPipeline unless bypassed,
 * and draws it with AdjustDrawer. release frees the GL programs and filters. render and release
 * use the objects init creates, so init must run first; ready reports whether it has run and
 * release has not.
 */
package app.edit.render2;

import android.opengl.GLES20;
import android.util.Log;

import app.render.filter.ClarityFilter;
import app.render.filter.SharpenFilter;
import app.render.filter.VignetteFilter;
import app.render.filter.WhiteBalanceFilter;

import app.render.adjust.AdjustRenderer;
import app.shader.CopyProgram;

import util.Holder;

import app.gl.RenderFrame;

import media.gl.engine.egl.resource.ExternalTexture;
import media.gl.engine.egl.resource.RenderTarget;
import media.gl.engine.egl.resource.Texture;
import media.gl.engine.util.geom.Size;
import app.edit.render.EditSession;
import app.edit.render.ImageLoader;

public class VideoRenderer {
    public VideoRenderer()
    {
    }

    public FilterPipeline filters;

    public AdjustDrawer adjustDrawer;

    /**
     * While null, render draws nothing.
     */
    public AdjustState params;

    public boolean ready;

    public void init() {
        adjustDrawer = new AdjustDrawer();
        adjustDrawer.filter.init();
        adjustDrawer.initialized = true;
        filters = new FilterPipeline();
        ready = true;
    }

    public void release()
    {
        // The flag makes the filter's release run once, even if release is called twice.
        if (adjustDrawer.initialized) {
            adjustDrawer.initialized = false;
            adjustDrawer.filter.release();
        }

        CopyProgram program = filters.copyProgram;
        int programId = program.programId;
        // A zero id means the program was never made or is already deleted. Resetting it to 0
        // keeps a second release from deleting again.
        if (programId != 0) {
            GLES20.glDeleteProgram(programId);
            program.programId = 0;
        }

        // Only filters that were already created get released.
        AdjustRenderer adjustRenderer = filters.adjustRenderer;
        Object whiteBalance = Holder.of(adjustRenderer.whiteBalance).value;
        if (whiteBalance != null) {
            ((WhiteBalanceFilter) whiteBalance).release();
        }
        Object sharpen = Holder.of(adjustRenderer.sharpen).value;
        if (sharpen != null) {
            ((SharpenFilter) sharpen).release();
        }
        Object vignette = Holder.of(adjustRenderer.vignette).value;
        if (vignette != null) {
            ((VignetteFilter) vignette).release();
        }
        Object clarity = Holder.of(adjustRenderer.clarity).value;
        if (clarity != null) {
            ((ClarityFilter) clarity).release();
        }
        filters.adjustRenderer.release();

        ready = false;
    }

    // 渲染
    public void render(RenderTarget surface, int x, int y, int width, int height)
    {
        if(params == null) return;
        Log.d("VRenderer", "render: 触发绘制");

        ImageLoader loader = EditSession.instance.imageLoader;

        Texture texture;
        // fullSize picks the full source texture, otherwise the scaled one. Either reference is read
        // under the loader's lock.
        if (params.fullSize) {
            try {
                loader.lock.lock();
                texture = loader.sourceTexture;
            } finally {
                loader.lock.unlock();
            }
        } else {
            try {
                loader.lock.lock();
                texture = loader.scaledTexture;
            } finally {
                loader.lock.unlock();
            }
        }

        // The transform is shared by reference, so changes to params.transform show up on the next
        // render without reassigning it.
        adjustDrawer.transform = params.transform;

        filters.adjustRenderer.renderArgs = params.args;

        FilterPipeline pipeline = this.filters;

        RenderFrame frame = null;
        try {
            // With bypass, the loader texture goes straight to the drawer with no adjustments.
            if (!params.bypass) {
                pipeline.adjustRenderer.renderArgs = params.args;
                frame = pipeline.renderFrame(texture);
                // Wrap the filtered frame so the drawer can sample it as a texture.
                ExternalTexture frameTexture = new ExternalTexture();
                frameTexture.internalFormat = GLES20.GL_RGBA;
                frameTexture.format = GLES20.GL_RGBA;
                frameTexture.type = GLES20.GL_UNSIGNED_BYTE;
                Size size = frameTexture.size;
                // The drawer reads these dimensions to set up its crop, so they must match the
                // filtered frame.
                size.width = frame.width;
                size.height = frame.height;
                // This borrows frame's texture id, so frame must stay alive until
                // drawFrame returns.
                frameTexture.ids[0] = frame.textureId;
                texture = frameTexture;
            }

            adjustDrawer.drawFrame(surface, texture, x, y, width, height);

        } finally {
            // The pipeline's output frame is returned to the pool even if drawing throws.
            if (frame != null) frame.unlock();
        }
    }
}
