package app.filter.stage.impl;

import app.filter.stage.StageChain;
import app.gl.OffscreenTargets;
import app.gl.RenderFrame;
import app.gl.filter.CopyPass;
import app.pass.mix.MixPass;

public class TrailStage extends StageChain {
    public boolean hasFrame    = false;
    public boolean resetPending= false;
    public boolean needsReset  = false;
    public boolean disposed    = false;
    public RenderFrame previousFrame;
    public CopyPass copyPass;
    public MixPass     trailPass;

    public TrailStage(OffscreenTargets targets) {
        super(targets);
        passes.add(copyPass = new CopyPass());
        passes.add(trailPass = new MixPass());
    }

    @Override
    public RenderFrame process(RenderFrame input, int w, int h) {
        // Locked on every call. Only the accumulate branch unlocks it, and that happens just
        // before the input is replaced by trailOut.
        input.lock();
        if (hasFrame) {
            // A pending needsReset drops the accumulated trail before this frame, so the trail
            // restarts from this input.
            if (needsReset) {
                if (previousFrame != null) context.recycle(previousFrame);
                previousFrame = null;
                needsReset    = false;
            }

            boolean hasTrailBase = previousFrame != null;
            // On the first frame with no trail, the input is drawn through copyPass into
            // previousFrame and returned unchanged.
            if (!hasTrailBase) {
                // Initial capture
                previousFrame = context.obtain(w, h);
                // draw input into previousFrame
                context.bind(previousFrame);
                copyPass.draw(input.textureId);
                context.unbind();
            } else {
                // accumulate new over previous
                RenderFrame tempAcc = context.obtain(w, h);
                context.bind(tempAcc);
                trailPass.drawTrail(
                        previousFrame.textureId,
                        input.textureId,
                        0.04f
                );
                context.unbind();

                // previousFrame is recycled only after drawTrail has read it. tempAcc then becomes
                // the new accumulated base.
                context.recycle(previousFrame);
                previousFrame = tempAcc;

                // draw the accumulated frame and emit it
                RenderFrame trailOut = context.obtain(w, h);
                context.bind(trailOut);
                copyPass.draw(
                        previousFrame.textureId
                );
                context.unbind();

                input.unlock();
                input = trailOut;
            }
        }

        // Drop the trail when a reset was requested
        if (resetPending) {
            // This check runs whether or not hasFrame is set. The next frame with hasFrame starts
            // a new trail from its input.
            resetPending = false;
            context.recycle(previousFrame);
            previousFrame = null;
            needsReset    = false;
        }

        return input;
    }

    @Override
    public void release() {
        // Recycles the accumulated frame, so a later process call starts again with an initial
        // capture.
        super.release();
        if (previousFrame != null) {
            context.recycle(previousFrame);
            previousFrame = null;
        }
        disposed = false;
    }
}
