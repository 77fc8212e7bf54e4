/*
 * Stage that owns an ordered list of render passes; release calls release on each non-null pass,
 * then empties the list, so subclasses add passes in their constructors and call super.release
 * first.
 */
package app.filter.stage;

import app.gl.OffscreenTargets;
import app.pass.RenderPass;

import java.util.LinkedList;
import java.util.List;

public abstract class StageChain extends Stage {
    public final List<RenderPass> passes = new LinkedList<>();

    public StageChain(OffscreenTargets context) {
        super(context);
    }

    public void release() {
        for (RenderPass pass : passes) {
            if (pass != null) pass.release();
        }
        passes.clear();
    }
}
