/*
 * Builds and runs a chain of GPU filter steps from a list of Adjust entries. setAdjusts first
 * destroys any old steps, then creates one AdjustStep per adjust whose name maps to a filter,
 * keeping the list's order. apply feeds the frame through each step in turn, so each filter
 * renders the previous one's output. Before each render it pushes that adjust's current values,
 * scaled by the shared strength. apply does nothing useful until setAdjusts has built steps, and
 * strength must be set before each apply.
 */
package app.filter.render;

import app.util.media.AppUtils;
import support.helper.MathUtils;
import app.gl.RenderFrame;
import app.gpu.filter.AmbientFilter;
import app.gpu.filter.BaseFilter;
import app.gpu.filter.BlendFilter;
import app.gpu.filter.BlurFilter;
import app.gpu.filter.BrightnessFilter;
import app.gpu.filter.ContrastFilter;
import app.gpu.filter.CurveFilter;
import app.gpu.filter.ExposureFilter;
import app.gpu.filter.FadeFilter;
import app.gpu.filter.GhostFilter;
import app.gpu.filter.GlowFilter;
import app.gpu.filter.HighlightsShadowsFilter;
import app.gpu.filter.HslFilter;
import app.gpu.filter.HueFilter;
import app.gpu.filter.OverlayDrawFilter;
import app.gpu.filter.SaturationFilter;
import app.gpu.filter.SharpenFilter;
import app.gpu.filter.UnsharpMaskFilter;
import app.gpu.filter.VibranceFilter;
import app.gpu.filter.WhiteBalanceFilter;
import app.pass.adjust.StructurePass;

import com.pelmero.opencamera.bean.filter.entity.Adjust;

import java.util.ArrayList;
import java.util.List;

public class AdjustChain {
    /**
     * apply checks this list rather than steps, so a null or empty list passes the frame through
     * even when steps still exist.
     */
    public List<Adjust> adjusts;
    /**
     * Built by setAdjusts, and null after clearSteps or when the last setAdjusts got a null or
     * empty list.
     */
    public List<AdjustStep> steps;
    /**
     * Copied in by the owning renderer just before each apply; it scales every step's values.
     */
    public float strength;

    /**
     * Returns the input frame unchanged when there are no adjusts or no steps; otherwise returns
     * the last step's output.
     */
    public RenderFrame apply(RenderFrame f) {
        if (adjusts == null || adjusts.isEmpty()) {
            return f;
        }
        if (steps != null && !steps.isEmpty()) {
            for (AdjustStep s : steps) {
                // Structure gets one scalar from the first value, read as a 0..100 percentage: 50
                // at strength 0.8 gives 50 / 100 * 0.8 = 0.4.
                if (s.effect instanceof StructurePass) {
                    ((StructurePass) s.effect).strength = s.adjust.values[0] / 100.0f * strength;
                } else {
                    Adjust adj = s.adjust;
                    float[] values = adj.values;
                    float[] temp = new float[values.length];
                    // these adjusts are neutral at 0, all others at 0.5
                    boolean neutralAtZero = AppUtils.equalsNonBlank(adj.adjustName, "blur")
                            || AppUtils.equalsNonBlank(adj.adjustName, "dispersion")
                            || AppUtils.equalsNonBlank(adj.adjustName, "fade")
                            || AppUtils.equalsNonBlank(adj.adjustName, "grain")
                            || AppUtils.equalsNonBlank(adj.adjustName, "glow")
                            || AppUtils.equalsNonBlank(adj.adjustName, "hue")
                            || AppUtils.equalsNonBlank(adj.adjustName, "motion")
                            || AppUtils.equalsNonBlank(adj.adjustName, "radialBlur")
                            || AppUtils.equalsNonBlank(adj.adjustName, "unSharpMask")
                            || AppUtils.equalsNonBlank(adj.adjustName, "vhs2")
                            || AppUtils.equalsNonBlank(adj.adjustName, "vhsGrain")
                            || AppUtils.equalsNonBlank(adj.adjustName, "vhsMosaic")
                            || AppUtils.equalsNonBlank(adj.adjustName, "vhsEmboss")
                            || AppUtils.equalsNonBlank(adj.adjustName, "vhsRgbShift");
                    // Each value is mapped separately, so multi-value adjusts keep their per-slot
                    // layout in temp.
                    for (int i = 0; i < values.length; i++) {
                        float def = 0f;
                        if (!neutralAtZero) {
                            def = 0.5f;
                        }
                        // The neutral point is passed both as the reference and as the value added
                        // back, so strength acts around it rather than around zero for the
                        // 0.5-neutral adjusts.
                        temp[i] = MathUtils.scaleDiffAdd(values[i], def, strength, def);
                    }
                    // Values are set on every apply, so edits to the shared Adjust objects show up
                    // on the next frame.
                    s.effect.setValues(temp);
                }
                // Reassigning f chains the steps: each filter's input is the previous filter's
                // output.
                f = s.effect.render(f);
            }
        }
        return f;
    }

    /**
     * Iterates a copy while destroying each step's effect, then empties and nulls the field;
     * setAdjusts calls this first so old GPU filters are released before new ones are created.
     */
    public final void clearSteps() {
        if (this.steps != null) {
            if (this.steps != null && !this.steps.isEmpty()) {
                List<AdjustStep> steps = new ArrayList<>(this.steps);
                for (AdjustStep step : steps) {
                    releaseStep(step);
                }
                steps.clear();
            }
            this.steps.clear();
            this.steps = null;
        }
    }

    /**
     * A step without an effect is skipped, so releasing it twice is harmless only if destroy
     * tolerates repeat calls.
     */
    public static void releaseStep(AdjustStep s) {
        if (s.effect != null) {
            s.effect.destroy();
        }
    }

    /**
     * Adjusts with a blank name or null values, and names with no case below, get no step, so
     * steps can be shorter than adjusts. When the list is null or empty, steps stays null after
     * clearSteps.
     */
    public void setAdjusts(List<Adjust> adjusts) {
        this.adjusts = adjusts;
        this.clearSteps();
        if (this.adjusts != null && !this.adjusts.isEmpty()) {
            this.steps = new ArrayList<AdjustStep>(adjusts.size());
            for (Adjust adjust : adjusts) {
                if (!AppUtils.isBlank(adjust.adjustName) && adjust.values != null) {
                    BaseFilter filter = null;
                    // Structure is matched before the switch; apply drives its StructurePass
                    // through a separate strength field instead of setValues.
                    if ("structure".equals(adjust.adjustName)) {
                        filter = new StructurePass();
                    } else {
                        switch (adjust.adjustName) {
                            case "brightness":   filter = new BrightnessFilter();   break;
                            case "contrast":     filter = new ContrastFilter();     break;
                            case "exposure":     filter = new ExposureFilter();     break;
                            case "vibrance":     filter = new VibranceFilter();     break;
                            case "saturation":   filter = new SaturationFilter();   break;
                            case "hue":          filter = new HueFilter();          break;
                            case "sharpen":      filter = new SharpenFilter();      break;
                            case "unSharpMask":  filter = new UnsharpMaskFilter();  break;
                            case "hsl":          filter = new HslFilter();          break;
                            case "whiteBalance": filter = new WhiteBalanceFilter(); break;
                            case "ambient":      filter = new AmbientFilter();      break;
                            case "fade":         filter = new FadeFilter();         break;
                            case "blur":         filter = new BlurFilter();         break;
                            case "curve":        filter = new CurveFilter();        break;
                            case "overlay":      filter = new OverlayDrawFilter();  break;
                            case "blend":        filter = new BlendFilter();        break;
                            case "highlightsShadows":
                                filter = new HighlightsShadowsFilter();
                                break;
                            case "ghost":        filter = new GhostFilter();        break;
                            case "glow":        filter = new GlowFilter();        break;
                        }
                    }
                    if (filter != null) {
                        AdjustStep step = new AdjustStep();
                        step.effect = filter;
                        step.adjust = adjust;
                        this.steps.add(step);
                    }
                }
            }
        }
    }

    /**
     * Keeps the filter next to the Adjust it came from, so apply can read that adjust's current
     * name and values on every frame.
     */
    public static class AdjustStep {
        public BaseFilter effect;
        public Adjust adjust;
    }

}
