/*
 * Holds one set of image-adjustment render inputs: a map of adjustment values keyed by Long, a
 * 24-entry HSL array, a CurveSet of tone curves, two disable flags and two changed flags. The copy
 * constructor and copyValueFrom copy map entries and HSL values, and build a new CurveSet from the
 * source's curves. setCurvePointData and updateHslValues raise the matching changed flag, which
 * only its own setter can lower. equals and hashCode cover every field including the flags, while
 * the isTheSame methods compare only values, with curves checked channel by channel through
 * equalsCurveValue.
 */
package cocos.pelmero.artegine.egl.renderer.args;

import android.graphics.PointF;

import app.curve.CurveChannel;
import app.curve.CurveSet;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class AdjustRenderArgs {
    /**
     * Both disable flags are read through their getters and count in equals and hashCode, but
     * isTheSameValue, isTheSameValueToRender and isTheSameAs ignore them.
     */
    public boolean disabledRender;
    public boolean disabledPartialAdjustRender;
    /**
     * Starts true, so a new instance reports its curves as changed; setCurvePointData sets it
     * again.
     */
    public boolean curvePointDataChanged = true;
    public Map<Long, Double> adjustValuesMap = new HashMap<>();
    public CurveSet curvePointData;
    /**
     * The no-argument constructor fills these with 0.5, the value isHslDefaultValue checks for.
     * Every copy writes into this array rather than replacing it.
     */
    public float[] hslValues = new float[24];

    public boolean hslValueChanged = true;

    /**
     * Copies values but not flags: both disable flags start false and both changed flags start
     * true. The source HSL array is copied at its own length, so it must hold no more than 24
     * values. A null source curve becomes a freshly reset CurveSet, so the copy never holds null
     * curves.
     */
    public AdjustRenderArgs(AdjustRenderArgs adjustRenderArgs) {
        System.arraycopy(adjustRenderArgs.getHslValues(), 0, this.hslValues, 0, adjustRenderArgs.getHslValues().length);
        for (Map.Entry<Long, Double> entry : adjustRenderArgs.getAdjustValuesMap().entrySet()) {
            adjustValuesMap.put(entry.getKey(), entry.getValue());
        }
        if (adjustRenderArgs.getCurvePointData() != null) {
            this.curvePointData = new CurveSet(adjustRenderArgs.getCurvePointData());
        } else {
            this.curvePointData = new CurveSet();
            this.curvePointData.reset();
        }
    }

    public AdjustRenderArgs() {
        Arrays.fill(hslValues, 0.5f);
        curvePointData = new CurveSet();
        curvePointData.reset();
    }

    /**
     * Merges the source's entries into this map, so keys present only here keep their values,
     * unless the source map is empty and every existing key is reset. For example, this map
     * holding {7: 30.0, 9: 80.0} and an empty source gives {7: 0.0, 9: 50.0}. Flags are left
     * unchanged, and the source's HSL array must hold at least 24 values.
     */
    public void copyValueFrom(AdjustRenderArgs adjustRenderArgs) {
        for (Map.Entry<Long, Double> entry : adjustRenderArgs.getAdjustValuesMap().entrySet()) {
            adjustValuesMap.put(entry.getKey(), entry.getValue());
        }
        if (adjustRenderArgs.getAdjustValuesMap().size() == 0) {
            // keys 15, 7, 36 and 4 reset to 0, all others to 50
            for (Long gpuImageAdjustType : adjustValuesMap.keySet()) {
                if (gpuImageAdjustType != 15L && gpuImageAdjustType != 7L
                        && gpuImageAdjustType != 36L && gpuImageAdjustType != 4L) {
                    adjustValuesMap.put(gpuImageAdjustType, 50.0);
                } else {
                    adjustValuesMap.put(gpuImageAdjustType, 0.0);
                }
            }
        }
        System.arraycopy(adjustRenderArgs.getHslValues(), 0, this.hslValues, 0, this.hslValues.length);
        if (adjustRenderArgs.getCurvePointData() != null) {
            this.curvePointData = new CurveSet(adjustRenderArgs.getCurvePointData());
        } else {
            this.curvePointData = new CurveSet();
            this.curvePointData.reset();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact class, so a subclass instance never equals this one.
        if (o == null || AdjustRenderArgs.class != o.getClass()) return false;

        AdjustRenderArgs adjustRenderArgs = (AdjustRenderArgs) o;
        // All seven fields count, so two instances with equal values but different changed flags
        // are not equal.
        return !(disabledRender != adjustRenderArgs.disabledRender ||
                disabledPartialAdjustRender != adjustRenderArgs.disabledPartialAdjustRender ||
                curvePointDataChanged != adjustRenderArgs.curvePointDataChanged ||
                hslValueChanged != adjustRenderArgs.hslValueChanged ||
                !Objects.equals(curvePointData, adjustRenderArgs.curvePointData) ||
                !Objects.equals(adjustValuesMap, adjustRenderArgs.adjustValuesMap) ||
                !Arrays.equals(hslValues, adjustRenderArgs.hslValues));
    }

    /**
     * Compares the extra-points flag and the point counts, then points and LUT entries by exact
     * float equality. The LUT loop runs over v1's size and indexes v2 at the same positions, so
     * v2 must hold at least as many LUT entries as v1, or get throws.
     */
    public boolean equalsCurveValue(CurveChannel v1, CurveChannel v2) {
        if (v1 == null && v2 == null) {
            return true;
        }
        if (v1 == null || v2 == null) {
            return false;
        }
        if (v1.hasExtraPoints() != v2.hasExtraPoints()) {
            return false;
        }
        if (v1.points.size() != v2.points.size()) {
            return false;
        }
        for (int i = 0; i < v1.points.size(); i++) {
            PointF pointF1 = v1.points.get(i);
            PointF pointF2 = v2.points.get(i);
            if (pointF1.x != pointF2.x) {
                return false;
            }
            if (pointF1.y != pointF2.y) {
                return false;
            }
        }

        for (int i = 0; i < v1.getLut().size(); i++) {
            PointF pointF1 = v1.getLut().get(i);
            PointF pointF2 = v2.getLut().get(i);
            if (pointF1.x != pointF2.x) {
                return false;
            }
            if (pointF1.y != pointF2.y) {
                return false;
            }
        }
        return true;
    }

    public Map<Long, Double> getAdjustValuesMap() {
        return adjustValuesMap;
    }

    public CurveSet getCurvePointData() {
        return curvePointData;
    }

    public float[] getHslValues() {
        return hslValues;
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares, with the HSL array hashed by content
        // to match Arrays.equals.
        int hashCode = Objects.hash(disabledRender, disabledPartialAdjustRender,
                curvePointData, curvePointDataChanged, adjustValuesMap, hslValueChanged);
        hashCode = 31 * hashCode + (hslValues == null ? 0 : Arrays.hashCode(hslValues));
        return hashCode;
    }

    public boolean isCurvePointDataChanged() {
        return curvePointDataChanged;
    }

    public boolean isDisabledPartialAdjustRender() {
        return disabledPartialAdjustRender;
    }

    public boolean isDisabledRender() {
        return disabledRender;
    }

    /**
     * Each value must lie within 1e-3 of 0.5: 0.5008 passes, 0.502 fails. A null array counts as
     * default.
     */
    public boolean isHslDefaultValue() {
        if (hslValues == null) {
            return true;
        }
        for (int i = 0; i < hslValues.length; i++) {
            if (Math.abs(hslValues[i] - 0.5f) > 1e-3) {
                return false;
            }
        }
        return true;
    }

    public boolean isHslValueChanged() {
        return hslValueChanged;
    }

    /**
     * Curves compare point by point (isTheSameValueToRender), so two copies of one state are the
     * same. Never true while this curve is null, even when the other curve is null too.
     */
    public boolean isTheSameAs(AdjustRenderArgs adjustRenderArgs) {
        if (!isTheSameValue(adjustRenderArgs)) {
            return false;
        }
        return curvePointData != null && isTheSameValueToRender(adjustRenderArgs);
    }

    /**
     * Equal sizes plus every key of the other map found here with an equal value means both maps
     * hold the same entries; a key absent here yields null, which fails the check. Double.equals
     * is exact, so NaN matches NaN but 0.0 does not match -0.0. HSL arrays must also match
     * exactly, with no tolerance.
     */
    public boolean isTheSameValue(AdjustRenderArgs adjustRenderArgs) {
        Map<Long, Double> otherValues = adjustRenderArgs.getAdjustValuesMap();
        if (otherValues.size() != adjustValuesMap.size()) {
            return false;
        }
        for (Map.Entry<Long, Double> entry : otherValues.entrySet()) {
            Double value = adjustValuesMap.get(entry.getKey());
            if (!entry.getValue().equals(value)) {
                return false;
            }
        }
        return Arrays.equals(hslValues, adjustRenderArgs.getHslValues());
    }

    /**
     * After isTheSameValue, compares the selected channel and the master, red, green and blue
     * channels. When this instance has no curves, the other matches if it has none either or its
     * curves report isIdentity.
     */
    public boolean isTheSameValueToRender(AdjustRenderArgs adjustRenderArgs) {
        if (!isTheSameValue(adjustRenderArgs)) {
            return false;
        }
        if (this.curvePointData == null) {
            return adjustRenderArgs.curvePointData == null || adjustRenderArgs.curvePointData.isIdentity();
        }
        return this.curvePointData.selected == adjustRenderArgs.getCurvePointData().selected &&
                equalsCurveValue(this.curvePointData.master, adjustRenderArgs.getCurvePointData().master) &&
                equalsCurveValue(this.curvePointData.red, adjustRenderArgs.getCurvePointData().red) &&
                equalsCurveValue(this.curvePointData.green, adjustRenderArgs.getCurvePointData().green) &&
                equalsCurveValue(this.curvePointData.blue, adjustRenderArgs.getCurvePointData().blue);
    }

    /**
     * Stores the given map itself, not a copy, so the caller's later changes show up here; no
     * changed flag is set.
     */
    public void setAdjustValuesMap(Map<Long, Double> adjustValuesMap) {
        this.adjustValuesMap = adjustValuesMap;
    }

    public void setCurvePointDataChanged(boolean curvePointDataChanged) {
        this.curvePointDataChanged = curvePointDataChanged;
    }

    /**
     * Stores the reference and marks the curve as changed. Only setCurvePointDataChanged clears
     * that flag.
     */
    public void setCurvePointData(CurveSet curvePointData) {
        this.curvePointData = curvePointData;
        this.curvePointDataChanged = true;
    }

    public void setDisabledPartialAdjustRender(boolean disabledPartialAdjustRender) {
        this.disabledPartialAdjustRender = disabledPartialAdjustRender;
    }

    public void setDisabledRender(boolean disabledRender) {
        this.disabledRender = disabledRender;
    }

    public void setHslValueChanged(boolean hslValueChanged) {
        this.hslValueChanged = hslValueChanged;
    }

    /**
     * Copies exactly 24 values, so values must hold at least that many. It always marks HSL as
     * changed, even when the values are equal.
     */
    public void updateHslValues(float[] values) {
        System.arraycopy(values, 0, this.hslValues, 0, this.hslValues.length);
        this.hslValueChanged = true;
    }
}
