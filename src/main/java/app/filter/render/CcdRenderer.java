/*
 * Renders a CCD-style look on a frame: the filter's adjust chain runs first, then its LUT at the
 * same strength, then its overlay (when present) at the overlay's own opacity. The frame passes
 * through untouched while no filter is set or its download state check fails. setFilter rebuilds
 * the adjust chain only when the filter changes by name.
 */
package app.filter.render;

import com.pelmero.opencamera.bean.filter.CCDFilter;

import app.gl.RenderFrame;
import app.util.media.AppUtils;

public class CcdRenderer {
    public CCDFilter ccdFilter;
    public final LutRenderer lutRenderer;
    public final AdjustChain adjustChain;
    public final OverlayRenderer overlayRenderer;
    public float strength = 1.0f;

    public CcdRenderer() {
        lutRenderer = new LutRenderer();
        adjustChain = new AdjustChain();
        overlayRenderer = new OverlayRenderer();
    }
    public RenderFrame apply(RenderFrame f) {
        if (ccdFilter == null || !ccdFilter.updateDownloadState()) {
            return f;
        }

        adjustChain.strength = strength;
        f = adjustChain.apply(f);
        lutRenderer.setFilter(ccdFilter.getLutFilter(), strength);
        f = lutRenderer.apply(f);

        if (ccdFilter.overlay != null) {
            overlayRenderer.setFilter(ccdFilter.getOverlayFilter(), ccdFilter.overlay.opacity);
            f = overlayRenderer.apply(f);
        }

        return f;
    }

    public void setFilter(CCDFilter filter, float strength) {
        boolean eitherSet = ccdFilter != null || filter != null;
        // True when either side is null or the names differ; the same name with a new strength
        // keeps the existing steps and only updates strength.
        boolean nameChanged = ccdFilter == null || filter == null || !AppUtils.equalsNonBlank(ccdFilter.name, filter.name);
        if (eitherSet && nameChanged) {
            ccdFilter = filter;
            adjustChain.setAdjusts(filter != null ? filter.adjusts : null);
        }
        ccdFilter = filter;
        this.strength = strength;
    }
}
