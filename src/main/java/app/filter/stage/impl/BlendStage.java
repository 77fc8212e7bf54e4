package app.filter.stage.impl;

import app.filter.stage.StageChain;
import app.gl.OffscreenTargets;
import app.gl.RenderFrame;
import app.pass.WarpPass;
import app.pass.composite.FramePass;
import app.pass.composite.GradientBlurPass;
import app.pass.composite.LightenPass;
import app.pass.mix.MixPass;

public class BlendStage extends StageChain {
    public final Tuning tuning = new Tuning();
    public boolean hasCachedFrame = false;
    public boolean active   = false;
    public boolean fadeOut  = false;
    public boolean dirty    = false;

    public RenderFrame cachedFrame;
    public GradientBlurPass      gradientBlurPass;
    public LightenPass      lightenPass;
    public FramePass     maskPass;
    public WarpPass warpPass;
    public MixPass    blendPass;

    public BlendStage(OffscreenTargets targets) {
        super(targets);
        passes.add(gradientBlurPass = new GradientBlurPass());
        passes.add(lightenPass = new LightenPass());
        passes.add(maskPass = new FramePass());
        passes.add(warpPass = new WarpPass());
        passes.add(blendPass = new MixPass());
    }

    @Override
    public RenderFrame process(RenderFrame input, int camW, int camH) {
        // Input is locked on every call, but only the active branch unlocks it, once warpPass has
        // read it.
        input.lock();
        if (active) {
            // cachedFrame is obtained once and kept across frames. hasCachedFrame marks the first
            // frame after that, the only one whose mask pass seeds it.
            if (cachedFrame == null) {
                cachedFrame  = context.obtain(camW, camH);
                hasCachedFrame = true;
            }

            RenderFrame sectionB = context.obtain(camW, camH);
            context.bind(sectionB);
            warpPass.draw(input.textureId, tuning.amount);
            context.unbind();

            input.unlock();

            // Mask pass renders section B into the cached frame
            if (hasCachedFrame) {
                // This is true only on the first frame after cachedFrame is obtained, because the
                // flag is cleared at the end of the active branch.
                context.bind(cachedFrame);
                maskPass.draw(sectionB.textureId);
                context.unbind();
            }

            // Section D = gradient blur pass with the X anchor
            RenderFrame sectionD = context.obtain(camW, camH);
            context.bind(sectionD);
            gradientBlurPass.draw(
                    sectionB.textureId,
                    (float) camW, (float) camH,
                    tuning.anchorX,
                    true
            );
            context.unbind();

            // Section E = lighten pass over section D and the cached frame
            RenderFrame sectionE = context.obtain(camW, camH);
            context.bind(sectionE);
            lightenPass.draw(
                    sectionD.textureId,
                    cachedFrame.textureId
            );
            context.unbind();
            // sectionD is unlocked only after lightenPass has read it into sectionE.
            sectionD.unlock();

            // Gradient blur pass with the Y anchor back into the cached frame
            context.bind(cachedFrame);
            // This overwrites cachedFrame, so it must run after lightenPass has read the
            // previous contents into sectionE.
            gradientBlurPass.draw(
                    sectionE.textureId,
                    (float) camW, (float) camH,
                    tuning.anchorY,
                    false
            );
            context.unbind();
            sectionE.unlock();

            // Final mix of section B and the cached frame into a new frame
            input = context.obtain(camW, camH);
            // Replaces the caller's frame with a new one. The original was already unlocked once
            // warpPass had used it.
            context.bind(input);
            blendPass.draw(
                    sectionB.textureId,
                    cachedFrame.textureId,
                    1.0f
            );
            context.unbind();
            // sectionB is unlocked last because both the mask pass and blendPass read it.
            sectionB.unlock();

            // Stop after this frame when fading out
            if (fadeOut) active = false;
            // With fadeOut set, this frame is still blended, and only later frames pass through.
            // cachedFrame stays held until release.
            if (hasCachedFrame) hasCachedFrame = false;
        }
        // --- return either the untouched frame or the blended one ---
        return input;
    }

    @Override
    public void release() {
        // Recycling cachedFrame and nulling it makes the next active frame obtain and reseed a
        // fresh one.
        super.release();
        if (cachedFrame != null) {
            context.recycle(cachedFrame);
            cachedFrame = null;
        }
        dirty = false;
    }
}
