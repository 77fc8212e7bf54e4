/*
 * Relays a selection from the white balance adapter to the owning WhiteBalanceSelector's callback.
 * The callback is read at selection time, so one set after construction is still used; with none
 * set, nothing happens.
 */
package app.camera.whitebalance;

import app.camera.core2.ValueCallback;
import app.filter.ui.SingleSelectAdapter;

public class WbCallbackAdapter implements SingleSelectAdapter.OnSelectListener {

    public final WhiteBalanceSelector owner;

    public WbCallbackAdapter(WhiteBalanceSelector selector) {
        this.owner = selector;
    }

    @Override public void onSelect(int position, Object data) {
        WhiteBalanceMode mode = (WhiteBalanceMode) data;
        ValueCallback<WhiteBalanceMode> callback = owner.callback;
        if (callback != null) {
            callback.onValue(mode);
        }

    }
}
