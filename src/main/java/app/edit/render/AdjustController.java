/*
 * Keeps a numeric adjustment value for each parameter key and tracks which parameter the user has
 * selected in the photo editor. The constructor takes the render args from an AdjustState and sets
 * every listed parameter to its default. Selecting a parameter, either directly or through the
 * value callback, marks the controller dirty and posts a UI-update event on the default EventBus.
 */
package app.edit.render;

import app.config.AdjustDefaults;

import c.t.EditorUtils;

import cocos.pelmero.artegine.egl.renderer.args.AdjustRenderArgs;

import com.pelmero.opencamera.edit.EditEvent;

import app.edit.param.EditParamItem;
import app.edit.render2.AdjustState;
import app.camera.core2.ValueCallback;
import app.main.camera.edit.history.AdjustRecord;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Map;

public class AdjustController implements Adjustable, ValueCallback<EditParamItem> {
    public AdjustRenderArgs renderArgs;
    public Map<Long, Double> adjustValues;

    public AdjustController(AdjustState adjustState) {
        this.renderArgs = adjustState.args;
        // adjustValues is whatever map getAdjustValuesMap returns, and the loop below writes into
        // that same map.
        adjustValues = renderArgs.getAdjustValuesMap();

        List<EditParamItem> adjustDataList = EditorUtils.getAdjustParams();
        for (EditParamItem item : adjustDataList) {
            long key = item.key;
            double defaultValue = AdjustDefaults.getDefaultValue(key);
            // put replaces any value already stored, so every parameter from getAdjustParams
            // starts at its default.
            adjustValues.put(key, defaultValue);
        }
    }

    public EditParamItem target;
    public boolean applied;
    public boolean ready;

    public boolean dirty;
    public AdjustRecord.Pending pending;
    /** True while the slider is dragged: list taps are ignored meanwhile. */
    public boolean inAdjustArea;

    public void setTarget(EditParamItem item) {

        this.target = item;

        // dirty is set on every call, even when the same item or null is passed again.
        this.dirty = true;

        EventBus.getDefault().post(EditEvent.EVENT_UPDATE_UI);
    }


    /**
     * A tap on the preview passes null, which closes the current parameter.
     */
    @Override
    public void onValue(EditParamItem item) {
        setTarget(item);
    }

    public double getAdjustValue(long key) {
        final Double adjustValue = adjustValues.get(key);
        if (null != adjustValue) {
            return adjustValue;
        }

        // Returning the looked-up Double directly would unbox null and throw, so a key missing
        // from the map falls back to its default instead.
        return AdjustDefaults.getDefaultValue(key);
    }

}
