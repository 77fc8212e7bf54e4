package app.edit.render2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.opengl.GLES20;

import app.gl.GlContextHolder;
import app.gl.RenderFrame;

import java.util.Collections;

import media.gl.engine.egl.resource.GlTexture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilterPipelineTest {
    @Test
    public void adjustedImageLeavesNoFrameBehind() {
        FilterPipeline pipeline = new FilterPipeline();
        pipeline.textureCache.renderArgs.getAdjustValuesMap().put(0L, 70.0);
        pipeline.textureCache.renderArgs.getAdjustValuesMap().put(1L, 30.0);
        pipeline.textureCache.renderArgs.getAdjustValuesMap().put(5L, 50.0);
        GlTexture image = new GlTexture();
        image.allocate(16, 12, null, GLES20.GL_RGBA, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE);

        RenderFrame out = pipeline.renderFrame(image);
        // Only adjustments off their default get a filter.
        assertNotNull(pipeline.textureCache.brightness);
        assertNotNull(pipeline.textureCache.contrast);
        assertNull(pipeline.textureCache.saturation);
        assertEquals(16, out.width);
        out.unlock();
        assertEquals(Collections.emptyList(), GlContextHolder.getInstance().boundFrames);
        GlContextHolder.releaseAll();
    }
}
