/*
 * Base RecyclerView adapter for lists with one selected item, holding the items, the selected item
 * and an optional listener. RecyclerView's bind call goes through bindHolder to the BaseHolder
 * overload; subclasses override that overload, and by default it calls bind on the holder.
 * setSelected swaps the selection, refreshes the old and new rows and reports the new position to
 * the listener.
 */
package app.filter.ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class SingleSelectAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<T> dataList;
    public T selectedData;
    public OnSelectListener<T> selectListener;

    public SingleSelectAdapter() {
    }

    public SingleSelectAdapter(List<T> dataList) {
        this.dataList = dataList;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseHolder) holder, position);
    }

    public void bindHolder(@NonNull BaseHolder holder, int position) {
        // Dispatches to the BaseHolder overload that subclasses override, not back to the
        // RecyclerView one.
        onBindViewHolder(holder, position);
    }

    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        holder.bind(position, dataList.get(position));
    }

    public void setData(List<T> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return dataList == null ? 0 : dataList.size();
    }

    public void select(T data) {
        setSelected(data, true);
    }

    public void setSelected(T data, boolean call) {
        // The old position must be read before selectedData changes, because it is derived from
        // selectedData.
        int oldSelectedPos = -1;
        if (selectedData != null) {
            oldSelectedPos = getSelectedPosition();
        }
        selectedData = data;
        // Refresh both the previously and the newly selected item
        if (oldSelectedPos != -1) {
            notifyItemChanged(oldSelectedPos);
        }
        notifyItemChanged(getSelectedPosition());

        if (selectListener != null && call) {
            // The position comes from indexOf, so it is -1 when data is null or not in the list.
            // Passing call as false updates the rows without notifying.
            selectListener.onSelect(getSelectedPosition(), data);
        }
    }

    public int getSelectedPosition() {
        if (dataList != null && selectedData != null) {
            // indexOf uses equals, so among equal items the first match wins.
            return dataList.indexOf(selectedData);
        }
        return -1;
    }

    public abstract class BaseHolder extends RecyclerView.ViewHolder {
        public BaseHolder(@NonNull View itemView) {
            super(itemView);
        }

        public abstract void bind(int position, T t);
    }

    public interface OnSelectListener<T> {
        void onSelect(int position, T t);
    }
}
