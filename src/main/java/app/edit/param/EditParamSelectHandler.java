/*
 * Click target for parameter rows that toggles the controller's target: a row already selected is
 * deselected and any other row is selected. Clicks are ignored while inAdjustArea is true.
 */
package app.edit.param;

import com.pelmero.opencamera.edit.bottompanel.EditPageBottomPanel;

import app.callback.ResultCallback;
import app.edit.render.AdjustController;

public class EditParamSelectHandler implements ResultCallback<EditParamItem> {

    public final EditPageBottomPanel panel;

    public EditParamSelectHandler(EditPageBottomPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onParamSelected(EditParamItem item, boolean selected) {
        // The controller is read from the panel on each click rather than stored.
        AdjustController adjustController = panel.adjustController;
        // 已选中则取消选中，否则选中该参数
        if (!adjustController.inAdjustArea) {
            if (selected) {
                adjustController.setTarget(null);
            } else {
                adjustController.setTarget(item);
            }
        }
    }

}
