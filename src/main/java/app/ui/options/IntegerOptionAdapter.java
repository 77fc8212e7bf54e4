/*
 * Shows integer choices as cells with single selection, on top of SingleSelectAdapter's dataList,
 * selectedData and selection calls. The cell text comes from CameraSettings.getSlowShutterLabel
 * for the value rather than the raw number, and a zero value shows an icon instead. A click on an
 * item other than the current one selects it through setSelected(data, true).
 */
package app.ui.options;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.camera.core.binding.ItemNumberBinding;
import app.camera.core.CameraSettings;
import app.filter.ui.SingleSelectAdapter;

import java.util.List;

public class IntegerOptionAdapter extends SingleSelectAdapter<Integer> {
   public IntegerOptionAdapter(List<Integer> items) {
      super(items);
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ((SingleSelectAdapter.BaseHolder) holder).bind(position, this.dataList.get(position));
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // attachToParent is false because RecyclerView adds the view itself.
      ItemNumberBinding binding = ItemNumberBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
      return new IntegerOptionHolder(binding);
   }

   @Override
   public void bindHolder(SingleSelectAdapter.BaseHolder holder, int position) {
      holder.bind(position, this.dataList.get(position));
   }

   public class IntegerOptionHolder extends SingleSelectAdapter.BaseHolder {
      public final ItemNumberBinding binding;

      public IntegerOptionHolder(ItemNumberBinding binding) {
         super(binding.getRoot());
         this.binding = binding;
      }

      @Override
      @SuppressLint("SetTextI18n")
      public void bind(int position, Object data) {
         Integer integer = (Integer)data;
         // A null item skips every update, so a recycled cell keeps what it last showed and its
         // old click listener.
         if(integer != null) {
            // Zero shows the icon instead of a number. Hidden views are INVISIBLE, so both views
            // keep their layout space.
            boolean hideValue = integer == 0;
            // The highlight follows the position, not the value, so equal values at two positions
            // are not both marked.
            boolean isSelected = position == IntegerOptionAdapter.this.getSelectedPosition();
            this.binding.getRoot().setSelected(isSelected);
            this.binding.label.setVisibility(hideValue?View.INVISIBLE:View.VISIBLE);
            this.binding.icon.setVisibility(hideValue?View.VISIBLE:View.INVISIBLE);
            if(!hideValue) {
               this.binding.label.setText(CameraSettings.getSlowShutterLabel(integer) + "");
            }

            this.binding.getRoot().setOnClickListener((View view) -> {
                this.selectItem(integer, view);
            });
         }
      }

      public void selectItem(Integer data, View view) {
         // equals is called on the clicked value, so a null selectedData still counts as different
         // and the click selects.
         if(!data.equals(IntegerOptionAdapter.this.selectedData)) {
            IntegerOptionAdapter.this.setSelected(data, true);
         }
      }
   }
}
