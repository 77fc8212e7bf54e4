package app.gl.chain;

import android.opengl.Matrix;

import app.filter.stage.impl.BlendStage;
import app.gl.GlHelper;
import app.gl.OffscreenTargets;
import app.gl.RenderFrame;
import app.gl.filter.TexFilter;

/**
 * The per-frame chain after the camera (or time-lapse) image: rotation and flips, the HDR stage
 * while hdrEnabled. process does not take the caller's reference to its input; the frame it returns
 * carries one reference for the caller.
 */
public class FilterChain {
    public final OffscreenTargets targets;
    public boolean hdrEnabled;
    public boolean flipX;
    public boolean flipY;
    public int rotation;
    public boolean paused;
    public final TexFilter transform = new TexFilter();
    public final BlendStage hdrStage;

    public FilterChain(OffscreenTargets targets) {
        this.targets = targets;
        hdrStage = new BlendStage(targets);
    }

    public void setRotation(int degrees) {
        rotation = (degrees % 360 + 360) % 360;
    }

    public RenderFrame process(RenderFrame input, int width, int height) {
        RenderFrame out = input;
        out.lock();
        if (paused) return out;
        if (rotation != 0 || flipX || flipY) {
            float[] m = GlHelper.newMatrix();
            Matrix.rotateM(m, 0, rotation, 0f, 0f, 1f);
            Matrix.scaleM(m, 0, flipX ? -1f : 1f, flipY ? -1f : 1f, 1f);
            transform.matrix = m;
            RenderFrame turned = targets.obtain(width, height);
            targets.bind(turned);
            transform.draw(out.textureId);
            targets.unbind();
            out.unlock();
            out = turned;
        }
        // Switching HDR off lets the stage blend one more frame, then it passes frames through.
        if (hdrEnabled) {
            hdrStage.active = true;
            hdrStage.fadeOut = false;
        } else if (hdrStage.active) {
            hdrStage.fadeOut = true;
        }
        RenderFrame staged = hdrStage.process(out, width, height);
        out.unlock();
        return staged;
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }

    public void destroy() {
        transform.release();
        hdrStage.release();
    }
}
