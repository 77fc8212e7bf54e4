/*
 * Click handler for one mode row. It captures the holder, the row's ModeItem and its bind-time
 * position, moves the adapter's selection there, then reports it to the adapter's selectListener.
 */
package app.camera.modelist;

import android.view.View;

import app.filter.ui.SingleSelectAdapter;

public class ModeClickListener implements View.OnClickListener {
    public final ModeAdapter.ModeHolder holder;

    public final ModeItem item;

    public final int position;

    public ModeClickListener(ModeAdapter.ModeHolder holder, ModeItem item, int position) {
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        ModeAdapter modeAdapter = holder.adapter;
        // Clicking the already selected item does nothing: no redraw and no listener call.
        if (item == modeAdapter.selectedData) return;

        // select runs first so the listener sees selectedData and selectedIndex already updated.
        modeAdapter.select(position);
        SingleSelectAdapter.OnSelectListener onSelectListener = holder.adapter.selectListener;
        if (onSelectListener != null) {
            onSelectListener.onSelect(position, this.item);
        }

    }
}
