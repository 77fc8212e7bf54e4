package app.gl.chain;

import android.opengl.Matrix;

import app.camera.core.FilterManager;
import app.filter.render.CcdRenderer;
import app.filter.render.CompositeRenderer;
import app.filter.render.LutRenderer;
import app.filter.render.OverlayRenderer;
import app.filter.stage.impl.BlendStage;
import app.gl.GlHelper;
import app.gl.OffscreenTargets;
import app.gl.RenderFrame;
import app.gl.filter.TexFilter;

import com.pelmero.opencamera.bean.filter.CCDFilter;
import com.pelmero.opencamera.bean.filter.CompositeFilter;
import com.pelmero.opencamera.bean.filter.Filter;
import com.pelmero.opencamera.bean.filter.LutFilter;
import com.pelmero.opencamera.bean.filter.OverlayFilter;

/**
 * The per-frame chain after the camera (or time-lapse) image: rotation and flips, FilterManager's
 * selected filter at its intensity, the HDR stage while hdrEnabled. process does not take the
 * caller's reference to its input; the frame it returns carries one reference for the caller.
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
    public LutRenderer lutRenderer;
    public CcdRenderer ccdRenderer;
    public CompositeRenderer compositeRenderer;
    public OverlayRenderer overlayRenderer;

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
        FilterManager filters = FilterManager.getInstance();
        out = applyFilter(out, filters.getCurrentFilter(), filters.getIntensity());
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

    /**
     * Draws the filter with the renderer of its type (lut, ccd, composite, overlay) at intensity;
     * takes over input's reference like a filter's render. No filter passes the frame through.
     */
    public RenderFrame applyFilter(RenderFrame input, Filter filter, float intensity) {
        if (filter instanceof CCDFilter) {
            if (ccdRenderer == null) ccdRenderer = new CcdRenderer();
            ccdRenderer.setFilter((CCDFilter) filter, intensity);
            return ccdRenderer.apply(input);
        } else if (filter instanceof CompositeFilter) {
            if (compositeRenderer == null) compositeRenderer = new CompositeRenderer();
            compositeRenderer.setFilter((CompositeFilter) filter, intensity);
            return compositeRenderer.apply(input);
        } else if (filter instanceof OverlayFilter) {
            if (overlayRenderer == null) overlayRenderer = new OverlayRenderer();
            overlayRenderer.setFilter((OverlayFilter) filter, intensity);
            return overlayRenderer.apply(input);
        } else if (filter instanceof LutFilter) {
            if (lutRenderer == null) lutRenderer = new LutRenderer();
            lutRenderer.setFilter((LutFilter) filter, intensity);
            return lutRenderer.apply(input);
        }
        return input;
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
        if (lutRenderer != null) lutRenderer.clear();
        if (ccdRenderer != null) {
            ccdRenderer.lutRenderer.clear();
            ccdRenderer.overlayRenderer.clear();
            ccdRenderer.adjustChain.clearSteps();
        }
        if (compositeRenderer != null) {
            compositeRenderer.lutRenderer.clear();
            compositeRenderer.adjustChain.clearSteps();
        }
        if (overlayRenderer != null) overlayRenderer.clear();
    }
}
