/*
 * Relays a selection from the mode adapter to the owning ModeSelector's callback. The callback is
 * read at selection time, so one set after construction still receives it; with no callback set,
 * the selection is dropped.
 */
package app.camera.modelist;

import app.camera.core2.ValueCallback;
import app.filter.ui.SingleSelectAdapter;

public class ModeCallbackAdapter implements SingleSelectAdapter.OnSelectListener {

    public final ModeSelector owner;

    public ModeCallbackAdapter(ModeSelector selector) {
        this.owner = selector;
    }

    @Override public void onSelect(int position, Object data) {
        ModeItem mode = (ModeItem) data;
        ValueCallback<ModeItem> callback = owner.callback;
        if (callback != null) {
            callback.onValue(mode);
        }

    }
}
