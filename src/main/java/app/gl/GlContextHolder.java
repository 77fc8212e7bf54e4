package app.gl;

import java.nio.FloatBuffer;

/**
 * Hands each GL thread its own frame pool.
 */
public class GlContextHolder {
    /** The full-screen quad (x, y per vertex in strip order) that filters draw with by default. */
    public static final FloatBuffer fullQuad = GlHelper.floatBuffer(GlHelper.FULL_QUAD);

    private static final ThreadLocal<OffscreenTargets> pools = new ThreadLocal<>();

    public static OffscreenTargets getInstance() {
        OffscreenTargets pool = pools.get();
        if (pool == null) {
            pool = new OffscreenTargets();
            pools.set(pool);
        }
        return pool;
    }

    /** Deletes this thread's idle frames and forgets its pool. */
    public static void releaseAll() {
        OffscreenTargets pool = pools.get();
        if (pool != null) pool.clear();
        pools.remove();
    }
}
