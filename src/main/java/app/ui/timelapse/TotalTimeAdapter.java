/*
 * Shows time-lapse total durations as selectable integer cells on top of SingleSelectAdapter.
 * onCreateViewHolder inflates an ItemNumberBinding row, and both bind paths hand the item to
 * TotalTimeHolder.bind. That sets the label or icon, the selected state and a click handler that
 * calls the base's select. The selection itself lives in the base, in selectedData and
 * getSelectedPosition.
 */
package app.ui.timelapse;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.camera.core.binding.ItemNumberBinding;
import app.filter.ui.SingleSelectAdapter;

import java.util.List;

public class TotalTimeAdapter extends SingleSelectAdapter<Integer> {
   public TotalTimeAdapter(List<Integer> items) {
      super(items);
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ((SingleSelectAdapter.BaseHolder) holder).bind(position, this.dataList.get(position));
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // attachToRoot is false because RecyclerView adds the row to the parent itself.
      ItemNumberBinding binding = ItemNumberBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
      return new TotalTimeHolder(binding);
   }

   /**
    * The base's bind hook; it does the same work as onBindViewHolder, so either path gives the
    * same row.
    */
   @Override
   public void bindHolder(SingleSelectAdapter.BaseHolder holder, int position) {
      holder.bind(position, this.dataList.get(position));
   }

   public class TotalTimeHolder extends SingleSelectAdapter.BaseHolder {
      public final ItemNumberBinding binding;

      public TotalTimeHolder(ItemNumberBinding binding) {
         super(binding.getRoot());
         this.binding = binding;
      }

      @Override
      @SuppressLint("SetTextI18n")
      public void bind(int position, Object data) {
         // The cast relies on the items being the List<Integer> passed to the constructor.
         Integer totalTime = (Integer)data;
         // A null entry leaves a recycled row showing stale content.
         if(totalTime != null) {
            // Negative values such as -1 show the icon instead of text.
            boolean hideValue = totalTime < 0;
            // Compares against the base's selected position, so at most one visible row is marked
            // selected.
            boolean isSelected = position == TotalTimeAdapter.this.getSelectedPosition();
            this.binding.getRoot().setSelected(isSelected);
            // INVISIBLE rather than GONE keeps both views' space, so a row does not change size
            // between text and icon.
            this.binding.label.setVisibility(hideValue?View.INVISIBLE:View.VISIBLE);
            this.binding.icon.setVisibility(hideValue?View.VISIBLE:View.INVISIBLE);
            if(!hideValue) {
               // At 60 or more it prints whole minutes with no unit, truncated: 300 gives "5" and
               // 90 gives "1".
               if(totalTime >= 60) {
                  this.binding.label.setText(totalTime / 60 + "");
               } else {
                  // Below 60 it prints seconds with a suffix, e.g. "30s".
                  this.binding.label.setText(totalTime + "s");
               }
            }

            // The listener is replaced on every bind and captures this row's value, so a recycled
            // row never selects its previous item.
            this.binding.getRoot().setOnClickListener((View view) -> {
                // Integer equals, so tapping the selected value again does nothing.
                if(!totalTime.equals(TotalTimeAdapter.this.selectedData)) {
                   TotalTimeAdapter.this.select(totalTime);
                }
            });
         }
      }
   }
}
