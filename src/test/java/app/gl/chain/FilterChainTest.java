/*
 * Runs FilterChain over frames from the shared GlContextHolder pool, with FilterManager's
 * selection deciding which renderer runs. The selection can be a LUT filter, a CCD filter with
 * adjusts, a LUT and an overlay, a fitted overlay, or nothing. Resource PNGs are written under a
 * temporary folder that serves as FilterManager's cache directory. Once every caller has unlocked
 * its frames, the pool's boundFrames list shows which frames or textures are still held, and
 * framePool holds those returned for reuse.
 */
package app.gl.chain;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import app.camera.core.FilterManager;
import app.gl.GlContextHolder;
import app.gl.OffscreenTargets;
import app.gl.RenderFrame;

import com.pelmero.opencamera.bean.filter.CCDFilter;
import com.pelmero.opencamera.bean.filter.LutFilter;
import com.pelmero.opencamera.bean.filter.OverlayFilter;
import com.pelmero.opencamera.bean.filter.entity.Adjust;
import com.pelmero.opencamera.bean.filter.entity.Overlay;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilterChainTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    OffscreenTargets pool;
    FilterChain chain;
    FilterManager manager;

    @Before
    public void setUp() {
        pool = GlContextHolder.getInstance();
        chain = new FilterChain(pool);
        FilterManager.cacheDir = temp.getRoot();
        manager = FilterManager.getInstance();
    }

    @After
    public void tearDown() {
        // Destroying the chain and releasing the pool frees the textures the renderers kept.
        // Nulling the manager's instance keeps this test's selection and intensity from reaching
        // the next test.
        chain.destroy();
        FilterManager.instance = null;
        FilterManager.cacheDir = null;
        GlContextHolder.releaseAll();
    }

    static void writePng(File file) throws Exception {
        writePng(file, 4, 4);
    }

    /**
     * Creates the parent folders first, then saves a blank ARGB_8888 bitmap of the given size as a
     * PNG; only the size matters to the fitting checks.
     */
    static void writePng(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Builds a fit_center overlay whose PNG is written at its own getResPath, so the image the
     * renderer loads has the given width and height.
     */
    static OverlayFilter fitted(String name, int width, int height) throws Exception {
        OverlayFilter overlay = new OverlayFilter();
        overlay.name = name;
        overlay.categoryName = "Light";
        overlay.overlay = name + ".png";
        overlay.scaleType = "fit_center";
        writePng(new File(overlay.getResPath()), width, height);
        return overlay;
    }

    @Test
    public void selectedFilterIsDrawnByItsRendererAtTheManagersIntensity() throws Exception {
        // Intensity is set on the manager, not on a renderer; each renderer must pick it up when
        // the chain processes a frame.
        manager.intensity = 0.4f;

        LutFilter lut = new LutFilter();
        lut.name = "b1";
        lut.lut = "Basic/lut/b1.png";
        // The LUT path is relative, and the file is written under the temporary root that cacheDir
        // points to.
        writePng(new File(temp.getRoot(), lut.lut));
        manager.selectedFilter = lut;
        RenderFrame in = pool.obtain(8, 8);
        RenderFrame out = chain.process(in, 8, 8);
        // out is a new frame, so both frames must be unlocked before the pool is checked.
        assertNotSame(in, out);
        assertEquals(0.4f, chain.lutRenderer.renderer.intensity, 0f);
        in.unlock();
        out.unlock();
        // Only the LUT texture stays out of the pool.
        assertEquals(Collections.singletonList(chain.lutRenderer.lutTexture), pool.boundFrames);

        // A CCD filter: its adjusts, its LUT at the intensity, its overlay at the overlay's opacity.
        CCDFilter ccd = new CCDFilter();
        ccd.name = "f1";
        ccd.categoryName = "Film";
        ccd.res = "f1";
        ccd.lut = "l.png";
        ccd.overlay = new Overlay();
        ccd.overlay.pic = "o.png";
        ccd.overlay.mode = "screen";
        ccd.overlay.opacity = 0.5f;
        Adjust fade = new Adjust();
        fade.adjustName = "fade";
        fade.values = new float[] {0.2f};
        ccd.adjusts = Arrays.asList(fade);
        // The CCD filter's resources sit in the lut and overlay subfolders of its getResDir.
        writePng(new File(ccd.getResDir(), "lut/l.png"));
        writePng(new File(ccd.getResDir(), "overlay/o.png"));
        manager.selectedFilter = ccd;
        in = pool.obtain(8, 8);
        out = chain.process(in, 8, 8);
        assertEquals(0.4f, chain.ccdRenderer.lutRenderer.renderer.intensity, 0f);
        assertEquals(0.5f, chain.ccdRenderer.overlayRenderer.opacity, 0f);
        // The single fade adjust, with its one value, must become exactly one step of the adjust
        // chain.
        assertEquals(1, chain.ccdRenderer.adjustChain.steps.size());
        assertNotNull(chain.ccdRenderer.overlayRenderer.overlayTexture);
        in.unlock();
        out.unlock();
        // The order shows that earlier textures are kept: the plain LUT renderer's texture from
        // the first filter stays bound next to the CCD renderer's LUT and overlay textures.
        assertEquals(Arrays.asList(chain.lutRenderer.lutTexture, chain.ccdRenderer.lutRenderer.lutTexture,
                chain.ccdRenderer.overlayRenderer.overlayTexture), pool.boundFrames);

        // "None" passes the frame through.
        manager.selectedFilter = null;
        in = pool.obtain(8, 8);
        assertSame(in, chain.process(in, 8, 8));
    }

    @Test
    public void anotherOverlayOrFrameSizeIsFittedAfresh() throws Exception {
        float[] quad = new float[8];
        // The wide overlay is processed first, so the quad read below must be recomputed for the
        // tall one instead of kept.
        manager.selectedFilter = fitted("wide", 8, 4);
        chain.process(pool.obtain(8, 8), 8, 8);
        // A tall overlay after a wide one: it spans half the square frame's width.
        manager.selectedFilter = fitted("tall", 4, 8);
        chain.process(pool.obtain(8, 8), 8, 8);
        // The quad holds four x, y pairs in clip space, from -1 to 1. A 4x8 overlay fitted into an
        // 8x8 frame fills the height and half the width, so x runs from -0.5 to 0.5.
        chain.overlayRenderer.vertexBuffer.get(0, quad);
        assertArrayEquals(new float[] {-0.5f, 1, 0.5f, 1, -0.5f, -1, 0.5f, -1}, quad, 1e-6f);
        // A frame twice as wide: a quarter of its width.
        chain.process(pool.obtain(16, 8), 16, 8);
        // At 16x8 the overlay keeps the full height while the frame is twice as wide, which halves
        // the square case to x from -0.25 to 0.25.
        chain.overlayRenderer.vertexBuffer.get(0, quad);
        assertArrayEquals(new float[] {-0.25f, 1, 0.25f, 1, -0.25f, -1, 0.25f, -1}, quad, 1e-6f);
    }

    @Test
    public void framesThroughTheChainGoBackToThePoolOnce() {
        // Nothing to do: the input comes back with a reference of its own.
        RenderFrame in = pool.obtain(8, 8);
        RenderFrame out = chain.process(in, 8, 8);
        assertSame(in, out);
        // Both unlocks are needed because the pass-through output holds its own reference.
        // Afterwards nothing is bound, and the one 8x8 frame sits in framePool.
        in.unlock();
        out.unlock();
        assertEquals(Collections.emptyList(), pool.boundFrames);
        assertEquals(1, pool.framePool.frames.size());

        // Rotated with HDR on: a new frame; only the HDR stage's cached frame stays out.
        chain.hdrEnabled = true;
        chain.setRotation(90);
        in = pool.obtain(8, 8);
        out = chain.process(in, 8, 8);
        assertNotSame(in, out);
        in.unlock();
        out.unlock();
        // cachedFrame is the HDR stage's own reference, kept across frames, and every other frame
        // used must be back in the pool.
        assertEquals(Collections.singletonList(chain.hdrStage.cachedFrame), pool.boundFrames);

        // HDR off: the stage blends one last frame, then passes frames through.
        chain.hdrEnabled = false;
        chain.setRotation(0);
        in = pool.obtain(8, 8);
        out = chain.process(in, 8, 8);
        assertNotSame(in, out);
        out.unlock();
        out = chain.process(in, 8, 8);
        assertSame(in, out);
    }
}
