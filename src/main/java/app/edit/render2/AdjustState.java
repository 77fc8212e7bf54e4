package app.edit.render2;

import cocos.pelmero.artegine.egl.renderer.args.AdjustRenderArgs;

import app.edit.transform.TransformState;

/**
 * Per-frame parameters: adjustment args, the transform, bypass to skip the adjustments, and fullSize
 * to draw the full source texture.
 */
public class AdjustState {

    public AdjustRenderArgs args;
    public TransformState transform;

    public boolean bypass, fullSize;

    public AdjustState() {
        args = new AdjustRenderArgs();
        transform = new TransformState();
    }

    /**
     * args and transform get new objects built from other's, so reassigning fields on the copy
     * leaves other as it was; bypass and fullSize are kept.
     */
    public AdjustState(AdjustState other) {
        args = new AdjustRenderArgs(other.args);
        transform = new TransformState(other.transform);
        bypass = other.bypass;
        fullSize = other.fullSize;
    }

    public void setBypass(boolean v) {
        this.bypass = v;
    }
}
