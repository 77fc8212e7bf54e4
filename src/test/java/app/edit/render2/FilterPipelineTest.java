/*
 * Renders small allocated textures through FilterPipeline and its adjust renderer. Only
 * adjustments away from their defaults get a filter. Every intermediate frame goes back to the
 * GlContextHolder pool once the output is unlocked. Curve tables are rebuilt only when new curve
 * data is set, and AdjustDrawer places the photo inside a given box. GL tests end with releaseAll
 * because the holder is one shared instance.
 */
package app.edit.render2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.opengl.GLES20;

import app.curve.CurveSet;
import app.edit.render.EditSession;
import app.edit.transform.TransformState;

import app.gl.GlContextHolder;
import app.gl.RenderFrame;

import java.util.Collections;

import media.gl.engine.egl.resource.FrameBuffer;
import media.gl.engine.egl.resource.GlTexture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilterPipelineTest {
    @Test
    public void adjustedImageLeavesNoFrameBehind() {
        FilterPipeline pipeline = new FilterPipeline();
        pipeline.adjustRenderer.renderArgs.getAdjustValuesMap().put(0L, 70.0);
        pipeline.adjustRenderer.renderArgs.getAdjustValuesMap().put(1L, 30.0);
        pipeline.adjustRenderer.renderArgs.getAdjustValuesMap().put(5L, 50.0);
        GlTexture image = new GlTexture();
        image.allocate(16, 12, null, GLES20.GL_RGBA, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE);

        // The returned frame stays locked for the caller; unlocking it must leave boundFrames
        // empty, which shows the pipeline released every frame it used along the way.
        RenderFrame out = pipeline.renderFrame(image);
        // Only adjustments off their default get a filter.
        assertNotNull(pipeline.adjustRenderer.brightness);
        assertNotNull(pipeline.adjustRenderer.contrast);
        assertNull(pipeline.adjustRenderer.saturation);
        assertEquals(16, out.width);
        out.unlock();
        assertEquals(Collections.emptyList(), GlContextHolder.getInstance().boundFrames);
        GlContextHolder.releaseAll();
    }

    @Test
    public void curveTablesAreRebuiltOnlyAfterAChange() {
        FilterPipeline pipeline = new FilterPipeline();
        GlTexture image = new GlTexture();
        image.allocate(8, 8, null, GLES20.GL_RGBA, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE);
        CurveSet curves = new CurveSet();
        curves.reset();
        curves.master.points.add(1, new PointF(0.5f, 0.7f));
        pipeline.adjustRenderer.renderArgs.setCurvePointData(curves);
        pipeline.renderFrame(image).unlock();
        // The array itself is kept, so assertSame proves the second, unchanged frame reused the
        // table instead of building a new one.
        float[] table = pipeline.adjustRenderer.curve.masterCurve;
        pipeline.renderFrame(image).unlock();
        assertSame(table, pipeline.adjustRenderer.curve.masterCurve);
        // A new change is taken on the next frame.
        curves.master.points.get(1).y = 0.3f;
        // The point was changed in place; the test relies on passing the set again through
        // setCurvePointData to mark the curves as changed.
        pipeline.adjustRenderer.renderArgs.setCurvePointData(curves);
        pipeline.renderFrame(image).unlock();
        // Lowering the middle point from 0.7 to 0.3 must lower the table at entry 128, near x 0.5.
        assertTrue(pipeline.adjustRenderer.curve.masterCurve[128] < table[128]);
        GlContextHolder.releaseAll();
    }

    @Test
    public void drawerFitsThePhotoIntoABoxAwayFromTheCorner() {
        // The static session ratio is set to the photo's 2:1 (20x10) before drawing. The box is
        // offset from the 300x150 buffer's origin, so cropRect must carry that offset as well as
        // the box's size.
        EditSession.instance.aspectRatio = 2f;
        AdjustDrawer drawer = new AdjustDrawer();
        drawer.transform = new TransformState();
        GlTexture photo = new GlTexture();
        photo.allocate(20, 10, null, GLES20.GL_RGBA, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE);
        // A 200x100 box at (100, 50) holds the whole 2:1 photo.
        drawer.drawFrame(FrameBuffer.obtain(300, 150), photo, 100, 50, 200, 100);
        assertEquals(100f, drawer.cropRect.x, 0.01f);
        assertEquals(50f, drawer.cropRect.y, 0.01f);
        assertEquals(200f, drawer.cropRect.width, 0.01f);
        assertEquals(100f, drawer.cropRect.height, 0.01f);
    }
}
