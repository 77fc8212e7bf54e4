package app.filter.render;

import com.pelmero.opencamera.bean.filter.CompositeFilter;

import app.gl.RenderFrame;
import app.util.media.AppUtils;

public class CompositeRenderer {
    public CompositeFilter filter2;
    public final LutRenderer lutRenderer;
    public final AdjustChain adjustChain;
    public float strength = 1.0f;

    public CompositeRenderer() {
        lutRenderer = new LutRenderer();
        adjustChain = new AdjustChain();
    }
    /**
     * The LUT runs before the adjusts here, which is the reverse of CcdRenderer's order. Without a
     * ready filter the frame passes through.
     */
    public RenderFrame apply(RenderFrame f) {
        if (filter2 == null || !filter2.updateDownloadState()) {
            return f;
        }
        lutRenderer.setFilter(filter2.getLutFilter(), strength);
        f = lutRenderer.apply(f);

        adjustChain.strength = strength;
        f = adjustChain.apply(f);

        return f;
    }

    /**
     * Adjust steps are rebuilt only on a name change or a null on either side. Otherwise only the
     * filter reference and strength are updated.
     */
    public void setFilter(CompositeFilter filter, float strength) {
        boolean b0 = filter2 != null || filter != null;
        boolean b1 = filter2 == null || filter == null || !AppUtils.equalsNonBlank(filter2.name, filter.name);
        if (b0 && b1) {
            filter2 = filter;
            adjustChain.setAdjusts(filter != null ? filter.adjusts : null);
        }
        filter2 = filter;
        this.strength = strength;
    }
}
