/*
 * Lists IntervalOption choices as icon-and-label cells with single selection. onCreateViewHolder
 * inflates the row and checks both required views before building the binding. bind marks the
 * selected position, shows the label, and shows the icon only when showIcon is set, swapping to
 * the selected drawable on the highlighted cell. A click on a different option calls select.
 */
package app.ui.timelapse;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmero.opencamera.view.textview.AppUITextView;

import app.camera.core.binding.ItemIconOptionBinding;
import app.filter.ui.SingleSelectAdapter;

import java.util.List;

import org.oganapp.hdcamera.R;

public class IconOptionAdapter extends SingleSelectAdapter<IntervalOption> {
   public IconOptionAdapter(List<IntervalOption> items) {
      super(items);
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ((SingleSelectAdapter.BaseHolder) holder).bind(position, this.dataList.get(position));
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // attachToParent is false; RecyclerView attaches the row.
      LinearLayout root = (LinearLayout)LayoutInflater.from(parent.getContext()).inflate(R.layout.cc, parent, false);
      ImageView icon = root.findViewById(R.id.iv_tl_icon);
      // The views are checked in order, so the first missing one throws with its full resource
      // name.
      if(icon == null) {
         String missingId = root.getResources().getResourceName(R.id.iv_tl_icon);
         throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      } else {
         AppUITextView label = root.findViewById(R.id.tv_value);
         if(label == null) {
            String missingId = root.getResources().getResourceName(R.id.tv_value);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
         } else {
            ItemIconOptionBinding binding = new ItemIconOptionBinding(root, root, icon, label);
            return new IconOptionHolder(binding);
         }
      }
   }

   @Override
   public void bindHolder(SingleSelectAdapter.BaseHolder holder, int position) {
      holder.bind(position, this.dataList.get(position));
   }

   public class IconOptionHolder extends SingleSelectAdapter.BaseHolder {
      public final ItemIconOptionBinding binding;

      public IconOptionHolder(ItemIconOptionBinding binding) {
         super(binding.getRoot());
         this.binding = binding;
      }

      @Override
      @SuppressLint("SetTextI18n")
      public void bind(int position, Object data) {
         IntervalOption option = (IntervalOption)data;
         if(option != null) {
            // The highlight follows the position. The same flag picks selectedIconRes over iconRes
            // below.
            boolean selected = position == IconOptionAdapter.this.getSelectedPosition();
            this.binding.getRoot().setSelected(selected);
            this.binding.label.setText(option.label);
            if(option.showIcon) {
               this.binding.icon.setVisibility(View.VISIBLE);
               this.binding.icon.setImageResource(selected?option.selectedIconRes:option.iconRes);
            } else {
               // INVISIBLE keeps the icon's space, so labels in cells without an icon line up with
               // those that have one.
               this.binding.icon.setVisibility(View.INVISIBLE);
            }

            this.binding.getRoot().setOnClickListener((View view) -> {
                // A click on the current selection is ignored; any other option is passed to
                // select.
                if(!option.equals(IconOptionAdapter.this.selectedData)) {
                   IconOptionAdapter.this.select(option);
                }
            });
         }
      }
   }
}
