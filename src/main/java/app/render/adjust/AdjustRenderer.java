/*
 * Runs an image through a chain of adjustment filters, driven by the values held in an
 * AdjustRenderArgs. applyAdjustments first calls initFilter, which creates each filter once its
 * adjustment becomes active and then copies the current values into the filter's parameters. It
 * then prepares every filter that exists and renders them in a fixed order, with each filter
 * taking the previous filter's output. isAdjustDefault and getAdjustValue read the args' value map
 * and fall back to AdjustDefaults. The renderer's fields keep the filters between calls, and
 * release frees them.
 */
package app.render.adjust;

import android.util.Log;

import app.config.AdjustDefaults;
import app.curve.CurveSet;

import cocos.pelmero.artegine.egl.renderer.args.AdjustRenderArgs;

import app.render.filter.BrightnessFilter;
import app.render.filter.ClarityFilter;
import app.render.filter.ContrastFilter;
import app.render.filter.CurveFilter;
import app.render.filter.FadeFilter;
import app.render.filter.GammaFilter;
import app.render.filter.HighlightFilter;
import app.render.filter.HslFilter;
import app.render.filter.HueFilter;
import app.render.filter.SaturationFilter;
import app.render.filter.ShadowFilter;
import app.render.filter.SharpenFilter;
import app.render.filter.TintFilter;
import app.render.filter.VibranceFilter;
import app.render.filter.VignetteFilter;
import app.render.filter.WhiteBalanceFilter;

import app.gl.RenderFrame;

import util.Holder;

import java.util.Map;

/**
 * A null filter field means initFilter has not yet found a reason to create that filter. Once a
 * filter exists, it is updated and prepared on every later call.
 */
public class AdjustRenderer {

    /**
     * Set by the first applyAdjustments call that gets past the disabled check, and cleared by
     * release.
     */
    public boolean rendered;
    /**
     * Supplies every value the renderer reads. If it is null, applyAdjustments returns its input
     * unchanged and both lookup methods return defaults.
     */
    public AdjustRenderArgs renderArgs = new AdjustRenderArgs();
    /**
     * True when the last changed curve data was null or identity. It lets applyAdjustments skip a
     * curve filter that still exists from earlier non-identity data.
     */
    public boolean curveIdentity;

    public BrightnessFilter brightness;
    public ContrastFilter contrast;
    public SaturationFilter saturation;
    public TintFilter tint;
    public ClarityFilter clarity;
    public VibranceFilter vibrance;
    public GammaFilter gamma;

    public CurveFilter curve;
    public SharpenFilter sharpen;

    public VignetteFilter vignette;
    public FadeFilter fade;
    public HighlightFilter highlight;
    public ShadowFilter shadow;
    public HueFilter hue;
    public WhiteBalanceFilter whiteBalance;

    public HslFilter hsl;

    /**
     * Returns src itself when the args are missing or disabled, and also when no filter qualifies
     * to render below.
     */
    public RenderFrame applyAdjustments(RenderFrame src) {
        RenderFrame lastFrame = src;
        if (renderArgs == null || renderArgs.isDisabledRender()) {
            return src;
        }

        if (!rendered) {
            rendered = true;

        }

        // This must run before prepare so that filters created on this call, and the parameters
        // just written, are in place.
        initFilter();

        // Every existing filter is prepared, even one that the checks below will skip because its
        // value has returned to its default.
        if (brightness != null) brightness.prepare();
        if (contrast != null) contrast.prepare();
        if (saturation != null) saturation.prepare();
        if (tint != null) tint.prepare();
        if (clarity != null) clarity.prepare();
        if (vibrance != null) vibrance.prepare();
        if (curve != null) curve.prepare();
        if (gamma != null) gamma.prepare();
        if (sharpen != null) sharpen.prepare();
        if (vignette != null) vignette.prepare();
        if (fade != null) fade.prepare();
        if (highlight != null) highlight.prepare();
        if (hue != null) hue.prepare();
        if (shadow != null) shadow.prepare();
        if (hsl != null) hsl.prepare();
        if (whiteBalance != null) whiteBalance.prepare();

        // Filters are chained in a fixed order; each one renders the previous output.
        if (brightness != null && !isAdjustDefault(0L)) {
            lastFrame = brightness.render(lastFrame);
        }
        if (contrast != null && !isAdjustDefault(1L)) {
            lastFrame = contrast.render(lastFrame);
        }
        // One tint filter serves two adjustments: key 2 feeds warmAmount and key 10 feeds
        // tintAmount. It renders if either value is off its default.
        if (tint != null && (!isAdjustDefault(2L) || !isAdjustDefault(10L))) {
            lastFrame = tint.render(lastFrame);
        }
        // Fade, gamma, highlight, vignette and hsl have no default check here, so once created
        // they stay in the chain.
        if (fade != null) {
            lastFrame = fade.render(lastFrame);
        }
        if (gamma != null) {
            lastFrame = gamma.render(lastFrame);
        }
        if (saturation != null && !isAdjustDefault(5L)) {
            lastFrame = saturation.render(lastFrame);
        }

        if (highlight != null) {
            lastFrame = highlight.render(lastFrame);
        }

        // Keys 8 and 9 feed blackLevel and brightLevel, so clarity renders if either one is off
        // its default.
        if (clarity != null && (!isAdjustDefault(9L) || !isAdjustDefault(8L))) {
            lastFrame = clarity.render(lastFrame);
        }

        if (vibrance != null && !isAdjustDefault(11L)) {
            lastFrame = vibrance.render(lastFrame);
        }


        if (hue != null && !isAdjustDefault(15L)) {
            lastFrame = hue.render(lastFrame);
        }

        if (whiteBalance != null && !isAdjustDefault(18L)) {
            lastFrame = whiteBalance.render(lastFrame);
        }

        if (vignette != null) {
            lastFrame = vignette.render(lastFrame);
        }
        if (shadow != null && !isAdjustDefault(22L)) {
            lastFrame = shadow.render(lastFrame);
        }

        if(hsl != null) {
            lastFrame = hsl.render(lastFrame);
        }

        // A curve filter that already exists is kept but skipped while the latest curve data is
        // identity.
        if(curve != null && !curveIdentity) {
            lastFrame = curve.render(lastFrame);
        }

        // Sharpen runs last, on the fully adjusted frame.
        if (sharpen != null) {
            lastFrame = sharpen.render(lastFrame);
        }

        return lastFrame;
    }

    /**
     * Does nothing when renderArgs is null. Curve tables are rebuilt only when their change flag
     * is set. The HSL values are copied when they are off their default or flagged as changed.
     * Each scalar adjustment creates its filter when first needed and then writes its parameter on
     * every call.
     */
    private void initFilter() {
        if (renderArgs != null) {

            // When the data is null or identity, only curveIdentity changes and the existing
            // filter is left as it is. Either way the flag is cleared below.
            if(renderArgs.isCurvePointDataChanged()) {
                CurveSet curveSet = renderArgs.getCurvePointData();
                if (curveSet != null && !curveSet.isIdentity()) {
                    if (curve == null) {
                        curve = new CurveFilter();
                    }
                    curveIdentity = false;

                    // Each of the four channel tables is built from its own point list.
                    curve.masterCurve = curve.buildCurve(curveSet.master.getPoints());
                    curve.dirty = true;

                    curve.redCurve = curve.buildCurve(curveSet.red.getPoints());
                    curve.dirty = true;

                    curve.greenCurve = curve.buildCurve(curveSet.green.getPoints());
                    curve.dirty = true;

                    curve.blueCurve = curve.buildCurve(curveSet.blue.getPoints());
                    curve.dirty = true;
                }else {
                    curveIdentity = true;
                }
                // The tables are built; they are rebuilt only after the next change.
                renderArgs.setCurvePointDataChanged(false);
            }


            if(!renderArgs.isHslDefaultValue() || renderArgs.isHslValueChanged()) {

                if (hsl == null) {
                    hsl = new HslFilter();
                }

                // arraycopy uses the source's length, so hsl.hslValues must be at least that long,
                // or an IndexOutOfBoundsException is thrown.
                float[] tmp = renderArgs.getHslValues();
                System.arraycopy(tmp, 0, hsl.hslValues, 0, tmp.length);
                renderArgs.setHslValueChanged(false);
            }

            // This map must not be null, because isAdjustDefault and the containsKey checks below
            // call methods on it.
            Map<Long, Double> adjustValues = renderArgs.getAdjustValuesMap();

            if(!isAdjustDefault(0L) && this.brightness == null) {
                brightness =  new BrightnessFilter();
            }
            if(brightness != null) {
                brightness.setIntensity(getAdjustValue(0L));
            }

            if(!isAdjustDefault(1L) && this.contrast == null) {
                contrast = new ContrastFilter();
            }
            if(contrast != null) {
                contrast.setIntensity(getAdjustValue(1L));
            }

            if(!isAdjustDefault(5L) && this.saturation == null) {
                saturation = new SaturationFilter();
            }
            if(saturation != null) {
                // A value of 0 gives -1, 50 gives 0, and 100 gives 1.
                saturation.saturation = (float) ((-1 + 2 * getAdjustValue(5L) / 100f));
            }

            // Tint and clarity are created as soon as their keys are present in the map, even if
            // the value equals the default. The other filters wait for a non-default value.
            if ((adjustValues.containsKey(10L) || adjustValues.containsKey(2L))
                    && this.tint == null) {
                tint = new TintFilter();
            }
            if (tint != null) {
                // A value of 50 gives 0 and 100 gives 0.3, so each amount spans -0.3 to 0.3 for
                // values from 0 to 100.
                tint.tintAmount = (float) (-0.3f + 0.6f * getAdjustValue(10L) / 100);
                tint.warmAmount = (float) (-0.3f + 0.6f * getAdjustValue(2L) / 100);
            }

            if ((adjustValues.containsKey(8L) || adjustValues.containsKey(9L))
                    && this.clarity == null) {
                clarity = new ClarityFilter();
            }
            if(clarity != null) {
                // For example, a value of 20 gives 0.2 * 5 = 1.0.
                clarity.blackLevel = (float) (getAdjustValue(8L) / 100) * 5.0f + 0.0f;
                clarity.brightLevel = (float) (getAdjustValue(9L) / 100) * 5.0f + 0.0f;
            }

            if(!isAdjustDefault(11L) && vibrance == null) {
                vibrance = new VibranceFilter();
            }

            if(vibrance != null) {
                // A value of 50 gives 0 and 100 gives 0.2.
                vibrance.vibrance = (float) (-0.2f + 0.4f * getAdjustValue(11L) / 100);
            }

            if (!isAdjustDefault(4L) && this.gamma == null) {
                this.gamma = new GammaFilter();
            }

            if(gamma != null) {
                // For example, a value of 50 gives a gamma of 1.5.
                gamma.gamma = (float)((0.0f + 0.03f * getAdjustValue(4L)));
            }

            if(!isAdjustDefault(36L) && sharpen == null) {
                sharpen = new SharpenFilter();
            }
            if(sharpen != null) {
                // For example, a value of 20 gives 1 + 0.3 = 1.3.
                sharpen.sharpness = (float) (1.0 + 0.015f * getAdjustValue(36L));
            }

            if(!isAdjustDefault(19L) && vignette == null) {
                vignette = new VignetteFilter();
            }
            if(vignette != null) {
                vignette.setStrength(getAdjustValue(19L));
            }

            if(!isAdjustDefault(3L) && fade == null) {
                fade = new FadeFilter();
            }
            if(fade != null) {
                // For example, a value of 25 gives a fade of 0.5.
                fade.fade = (float) ((0.0 + 0.02f * (getAdjustValue(3L))));
            }

            if(!isAdjustDefault(7L) && highlight == null) {
                highlight = new HighlightFilter();
            }

            if(highlight != null) {
                highlight.setHighlight(getAdjustValue(7L));
            }

            if(!isAdjustDefault(15L) && hue == null) {
                hue = new HueFilter();
            }

            // For example, 25 gives 360 - 90 = 270 degrees, which is about 4.712 radians, and 0
            // gives 360 % 360 = 0. Java's % keeps the sign, so 110 gives -36 degrees.
            if(hue != null) {
                // percentage to radians
                hue.hue = (float) ((((360.0 - 3.6f * getAdjustValue(15L)) % 360)) * Math.PI / 180);
            }

            if(!isAdjustDefault(22L) && shadow == null) {
                shadow = new ShadowFilter();
                // The first stage is enabled only when the filter is created, not on later
                // updates.
                shadow.firstStage.enabled = true;
            }

            if(shadow != null) {
                // Both stages get the same intensity. For example, a value of 40 gives 0.4 * 5.5 =
                // 2.2.
                float strength = (float) (getAdjustValue(22L) / 100 * 5.5);
                shadow.firstStage.intensity = strength;
                shadow.secondStage.intensity = strength;
            }

            if(!isAdjustDefault(18L) && whiteBalance == null) {
                whiteBalance = new WhiteBalanceFilter();
            }

            if(whiteBalance != null) {
                // A value of 0 gives -1.5, 50 gives 0, and 100 gives 1.5.
                whiteBalance.temperature = (float) getAdjustValue(18L) * 3 / 100f - 1.5f;
            }
        }
    }

    /**
     * Returns true when the args are missing or the key is absent. A null entry counts as 0.0.
     * Double.compare treats -0.0 as different from a default of 0.
     */
    public final boolean isAdjustDefault(long adjustType) {
        if (renderArgs == null) {
            return true;
        }

        Map<Long, Double> valuesMap = renderArgs.getAdjustValuesMap();
        if (!valuesMap.containsKey(adjustType)) {
            return true;
        }

        Double adjustValue = valuesMap.get(adjustType);
        return Double.compare(adjustValue == null ? 0.0 : adjustValue.doubleValue(),
                AdjustDefaults.getDefaultValue(adjustType)) == 0;
    }

    /**
     * Unlike isAdjustDefault, a missing key or a null entry here yields the type's default rather
     * than 0.0.
     */
    public final double getAdjustValue(long adjustType) {
        int defaultValue = AdjustDefaults.getDefaultValue(adjustType);
        double adjustValue;
        if (renderArgs == null) {
            return defaultValue;
        }
        Double cachedAdjustValue;

        cachedAdjustValue = renderArgs.getAdjustValuesMap().get(adjustType);

        if (cachedAdjustValue != null) {
            adjustValue = cachedAdjustValue.doubleValue();
        } else {
            adjustValue = defaultValue;
        }

        return adjustValue;
    }

    /**
     * Clears rendered and calls release on each filter whose Holder value is non-null. The filter
     * fields themselves are not reset here.
     */
    public void release() {
        rendered = false;
        if (Holder.of(brightness).value != null) {
            Holder.of(brightness).value.release();
        }
        if (Holder.of(contrast).value != null) {
            Holder.of(contrast).value.release();
        }

        if (Holder.of(saturation).value != null) {
            Holder.of(saturation).value.release();
        }
        if (Holder.of(tint).value != null) {
            Holder.of(tint).value.release();
        }
        if (Holder.of(clarity).value != null) {
            Holder.of(clarity).value.release();
        }
        if (Holder.of(vibrance).value != null) {
            Holder.of(vibrance).value.release();
        }

        if (Holder.of(curve).value != null) {
            Holder.of(curve).value.release();
        }
        if (Holder.of(gamma).value != null) {
            Holder.of(gamma).value.release();
        }
        if (Holder.of(sharpen).value != null) {
            Holder.of(sharpen).value.release();
        }
        if (Holder.of(vignette).value != null) {
            Holder.of(vignette).value.release();
        }
        if (Holder.of(fade).value != null) {
            Holder.of(fade).value.release();
        }
        if (Holder.of(highlight).value != null) {
            Holder.of(highlight).value.release();
        }
        if (Holder.of(shadow).value != null) {
            Holder.of(shadow).value.release();
        }
        if (Holder.of(hue).value != null) {
            Holder.of(hue).value.release();
        }
        if (Holder.of(hsl).value != null) {
            Holder.of(hsl).value.release();
        }
        if (Holder.of(whiteBalance).value != null) {
            Holder.of(whiteBalance).value.release();
        }
        Log.i("GLContextOP", Thread.currentThread().getName() + ": AdjustRenderer release.");
    }

}
