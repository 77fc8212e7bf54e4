package app.gl.chain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import app.gl.GlContextHolder;
import app.gl.OffscreenTargets;
import app.gl.RenderFrame;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilterChainTest {
    @Test
    public void framesThroughTheChainGoBackToThePoolOnce() {
        OffscreenTargets pool = GlContextHolder.getInstance();
        FilterChain chain = new FilterChain(pool);

        // Nothing to do: the input comes back with a reference of its own.
        RenderFrame in = pool.obtain(8, 8);
        RenderFrame out = chain.process(in, 8, 8);
        assertSame(in, out);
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
        GlContextHolder.releaseAll();
    }
}
