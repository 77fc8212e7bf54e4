/*
 * Builds a GLRenderView by hand, lays it out at 200x100 and hands its surface-texture listener a
 * SurfaceTexture, as happens when the view's surface appears. The view then holds a
 * PreviewController whose frames go through view.renderer. No frame reaches the first-render
 * callback until renderer.params is set, and destroying the surface releases the controller and
 * clears the view's reference to it.
 */
package com.pelmero.opencamera.edit.gl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.view.View;

import app.edit.render.EditSession;
import app.edit.render.ImageLoader;
import app.edit.render2.AdjustState;
import app.gl.EglCore;

import f.j.a.preview.PreviewController;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import media.gl.engine.egl.resource.GlTexture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The editor's preview: the view's surface drives a PreviewController that draws the edit through VideoRenderer. */
@RunWith(RobolectricTestRunner.class)
public class GLRenderViewTest {
    @Test
    public void surfaceRendersTheEditOnceReadyAndTearsDownWithIt() throws Exception {
        EditSession session = EditSession.instance;
        session.eglCore = new EglCore(null);
        // An aspect ratio of 2 matches both the 20x10 photo and the 200x100 view, so the fitted
        // crop should span the whole view width.
        session.aspectRatio = 2f;
        session.imageLoader = new ImageLoader();
        GlTexture photo = new GlTexture();
        photo.allocate(20, 10, null, GLES20.GL_RGBA, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE);
        session.imageLoader.scaledTexture = photo;

        GLRenderView view = new GLRenderView(RuntimeEnvironment.getApplication(), null);
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 100);
        CountDownLatch first = new CountDownLatch(1);
        view.setFirstRenderCallback(first::countDown);
        SurfaceTexture texture = new SurfaceTexture(0);

        // Without params every frame is skipped.
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 200, 100);
        PreviewController controller = view.previewController;
        assertNotNull(controller);
        // Waits 300 ms and expects the latch untouched: with null params no frame may fire the
        // callback.
        assertTrue(!first.await(300, TimeUnit.MILLISECONDS));

        view.renderer.params = new AdjustState();
        view.renderer.params.args.getAdjustValuesMap().put(5L, 80.0);
        // The seek is posted to the controller's own event executor rather than run on the test
        // thread.
        controller.eventExecutor.execute(() -> controller.seekTo(0, null));
        // Generous: the first frame loads the whole pipeline's classes into the sandbox.
        assertTrue(first.await(120, TimeUnit.SECONDS));
        assertTrue(view.renderer.ready);
        // The drawer fitted the 2:1 photo into the whole 200x100 view; the saturation pass ran.
        assertEquals(200f, view.renderer.adjustDrawer.cropRect.width, 0.01f);
        assertNotNull(view.renderer.filters.adjustRenderer.saturation);

        // Destroying the surface must clear view.previewController and mark the old controller
        // released.
        view.getSurfaceTextureListener().onSurfaceTextureDestroyed(texture);
        assertNull(view.previewController);
        assertTrue(controller.released);
    }
}
