/*
 * Renders a composite filter: its LUT is applied first, then its adjust chain, both at one shared
 * strength, reversing the CCD renderer's order and with no overlay. The frame is returned as is
 * while no filter is set or its download state check fails. setFilter rebuilds the adjust steps
 * only when the filter changes by name.
 */
package app.filter.render;

import com.pelmero.opencamera.bean.filter.CompositeFilter;

import app.gl.RenderFrame;
import app.util.media.AppUtils;

public class CompositeRenderer {
    public CompositeFilter compositeFilter;
    public final LutRenderer lutRenderer;
    public final AdjustChain adjustChain;
    public float strength = 1.0f;

    public CompositeRenderer() {
        lutRenderer = new LutRenderer();
        adjustChain = new AdjustChain();
    }
    public RenderFrame apply(RenderFrame f) {
        if (compositeFilter == null || !compositeFilter.updateDownloadState()) {
            return f;
        }
        lutRenderer.setFilter(compositeFilter.getLutFilter(), strength);
        f = lutRenderer.apply(f);

        adjustChain.strength = strength;
        f = adjustChain.apply(f);

        return f;
    }

    public void setFilter(CompositeFilter filter, float strength) {
        boolean eitherSet = compositeFilter != null || filter != null;
        boolean nameChanged = compositeFilter == null || filter == null || !AppUtils.equalsNonBlank(compositeFilter.name, filter.name);
        // Adjust steps are rebuilt only on a name change or a null side, so equal names keep the
        // old filters.
        if (eitherSet && nameChanged) {
            compositeFilter = filter;
            adjustChain.setAdjusts(filter != null ? filter.adjusts : null);
        }
        compositeFilter = filter;
        this.strength = strength;
    }
}
