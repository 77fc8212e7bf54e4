/*
 * Offers five fixed delay choices for the slow-shutter dialog. The constructor builds the
 * DelayOption list and hands it to setData. Each row shows the icon, the label and one of a
 * selected/unselected mark pair, and a click on a different option calls select. Selection is by
 * object identity against selectedData.
 */
package app.ui.options.slowshutter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.camera.core.binding.ItemDelayOptionBinding;
import app.filter.ui.SingleSelectAdapter;

import java.util.ArrayList;
import java.util.List;

import org.oganapp.hdcamera.R;

public class DelayOptionAdapter extends SingleSelectAdapter<DelayOption> {
   /**
    * Holds the same list built in the constructor and passed to setData.
    */
   public List<DelayOption> items;

   /**
    * Five fixed choices. The length field gets 1 to 4 in list order and 0 for the last entry, not
    * the number shown in the label.
    */
   public DelayOptionAdapter(Context context) {
      this.items = new ArrayList();
      this.items.add(new DelayOption(R.drawable.dy, "3s", 1));
      this.items.add(new DelayOption(R.drawable.dy, "5s", 2));
      this.items.add(new DelayOption(R.drawable.dy, "15s", 3));
      this.items.add(new DelayOption(R.drawable.dy, "30s", 4));
      // The fifth entry's label comes from a string resource, and its length is 0.
      this.items.add(new DelayOption(R.drawable.dy, context.getString(R.string.a6v), 0));
      this.setData(this.items);
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ((SingleSelectAdapter.BaseHolder) holder).bind(position, this.dataList.get(position));
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      ItemDelayOptionBinding binding = ItemDelayOptionBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
      return new DelayOptionHolder(binding);
   }

   @Override
   public void bindHolder(SingleSelectAdapter.BaseHolder holder, int position) {
      holder.bind(position, this.dataList.get(position));
   }

   public class DelayOptionHolder extends SingleSelectAdapter.BaseHolder {
      public final ItemDelayOptionBinding binding;

      public DelayOptionHolder(ItemDelayOptionBinding binding) {
         super(binding.getRoot());
         this.binding = binding;
      }

      @Override
      public void bind(int position, Object data) {
         DelayOption delayOption = (DelayOption)data;
         if(delayOption != null) {
            this.binding.icon.setImageResource(delayOption.iconRes);
            this.binding.label.setText(delayOption.label);
            // Identity comparison works because the rows are the fixed instances created above; a
            // separately built DelayOption with the same fields would not match.
            boolean selected = delayOption == DelayOptionAdapter.this.selectedData;
            if(selected) {
               // Marks toggle with INVISIBLE, so the row keeps its size.
               this.binding.unselectedMark.setVisibility(View.INVISIBLE);
               this.binding.selectedMark.setVisibility(View.VISIBLE);
            } else {
               this.binding.unselectedMark.setVisibility(View.VISIBLE);
               this.binding.selectedMark.setVisibility(View.INVISIBLE);
            }

            this.binding.getRoot().setOnClickListener((View view) -> {
                // Clicking the row that is already selected does nothing.
                if(delayOption != DelayOptionAdapter.this.selectedData) {
                   DelayOptionAdapter.this.select(delayOption);
                }
            });
         }
      }
   }
}
