/*
 * Shows string choices as text cells with single selection. It builds the binding by hand from an
 * inflated layout and fails fast if the label view is absent. A cell is highlighted when its
 * position is the selected one, and a click on a different value selects it through select.
 */
package app.ui.options;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmero.opencamera.view.textview.AppUITextView;

import app.camera.core.binding.ItemTextOptionBinding;
import app.filter.ui.SingleSelectAdapter;

import java.util.List;

import org.oganapp.hdcamera.R;

public class StringOptionAdapter extends SingleSelectAdapter<String> {
   public StringOptionAdapter(List<String> items) {
      super(items);
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ((SingleSelectAdapter.BaseHolder) holder).bind(position, this.dataList.get(position));
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // attachToParent is false because RecyclerView attaches the row itself.
      RelativeLayout root = (RelativeLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.ca, parent, false);
      AppUITextView label = root.findViewById(R.id.tv_value);
      // tv_value is required. getResourceName puts the full resource name in the exception
      // message, so the missing view can be identified.
      if (label == null) {
         String missingId = root.getResources().getResourceName(R.id.tv_value);
         throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      } else {
         ItemTextOptionBinding binding = new ItemTextOptionBinding(root, root, label);
         return new StringOptionHolder(binding);
      }
   }

   @Override
   public void bindHolder(SingleSelectAdapter.BaseHolder holder, int position) {
      holder.bind(position, this.dataList.get(position));
   }

   public class StringOptionHolder extends SingleSelectAdapter.BaseHolder {
      public final ItemTextOptionBinding binding;

      public StringOptionHolder(ItemTextOptionBinding binding) {
         super(binding.getRoot());
         this.binding = binding;
      }

      @Override
      @SuppressLint("SetTextI18n")
      public void bind(int position, Object data) {
         String value = (String)data;
         if(value != null) {
            // Only the row at getSelectedPosition is marked selected, so rows that repeat the same
            // text are not all highlighted.
            boolean isSelected = position == StringOptionAdapter.this.getSelectedPosition();
            this.binding.getRoot().setSelected(isSelected);
            this.binding.label.setText(value);
            this.binding.getRoot().setOnClickListener((View view) -> {
                // Comparison is by text. If two rows hold the same string and one is selected,
                // clicking the other does nothing.
                if(!value.equals(StringOptionAdapter.this.selectedData)) {
                   StringOptionAdapter.this.select(value);
                }
            });
         }
      }
   }
}
