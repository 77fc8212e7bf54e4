/*
 * Runs one frame through the adjustments. The source texture is copied into a pooled offscreen
 * frame, that frame goes to AdjustRenderer, and the result is copied into a second pooled frame,
 * which is returned. The caller must unlock the returned frame; VideoRenderer does this after
 * drawing.
 */
package app.edit.render2;

import app.render.adjust.AdjustRenderer;
import app.shader.CopyProgram;

import app.gl.GlContextHolder;
import app.gl.OffscreenTargets;
import app.gl.RenderFrame;

import media.gl.engine.egl.resource.GlTexture;
import media.gl.engine.egl.resource.Texture;

public class FilterPipeline {
    public final AdjustRenderer adjustRenderer = new AdjustRenderer();
    public final CopyProgram copyProgram = new CopyProgram();

    public RenderFrame renderFrame(Texture target)
    {
        OffscreenTargets glHolder = GlContextHolder.getInstance();

        glHolder.boundFrames.clear();

        RenderFrame input = GlContextHolder.getInstance().obtain(target.width(), target.height());
        glHolder.bind(input);
        // The texture must be a GlTexture, or this cast throws ClassCastException.
        copyProgram.draw(((GlTexture) target).textureId());
        glHolder.unbind();

        RenderFrame adjusted = adjustRenderer.applyAdjustments(input);

        RenderFrame output = GlContextHolder.getInstance().obtain(target.width(), target.height());
        glHolder.bind(output);
        copyProgram.draw(adjusted.textureId);
        glHolder.unbind();

        // The output copy now holds the adjusted pixels, so the adjusted frame can go back.
        adjusted.unlock();
        if (glHolder.boundFrames.size() < glHolder.framePool.capacity()) {
            // At most a tenth of the pool's capacity at a time.
            int trimCount = (int) Math.min(glHolder.framePool.capacity() - glHolder.boundFrames.size(), glHolder.framePool.capacity() * 0.1f);
            glHolder.framePool.trim(trimCount);
        }
        return output;
    }
}
