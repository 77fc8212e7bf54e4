/*
 * Shows the enabled function modes as tabs and selects a tab when it is tapped. Each item is an
 * index that maps to a label resource. A tab is marked selected by comparing its row position with
 * getSelectedPosition, and the selection is applied through the base setSelected, which notifies
 * the select listener.
 */
package app.filter.ui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.pelmero.opencamera.view.textview.AppUIBoldTextView;

import app.camera.core.FunctionModeManager;
import app.layout.binding.LinearBoldTextBinding;
import app.util.ClickThrottle;

import org.oganapp.hdcamera.R;

public class HomeTabAdapter extends SingleSelectAdapter<Integer> {
    public HomeTabAdapter(Context context) {
        // Uses the no-argument base constructor and loads the indices here. A null list just
        // yields no tabs, because getItemCount treats it as empty.
        dataList = FunctionModeManager.getEnabledFunctions(context);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.c3, parent, false);
        LinearLayout layout = (LinearLayout) view;
        AppUIBoldTextView tabName = view.findViewById(R.id.tv_tab_name);
        if (tabName == null) {
            String resourceName = view.getResources().getResourceName(R.id.tv_tab_name);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        LinearBoldTextBinding binding = new LinearBoldTextBinding((LinearLayout) view, layout, tabName);
        return new TabViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, final int position) {
        Integer data = dataList.get(position);
        holder.bind(position, data);
    }

    public class TabViewHolder extends BaseHolder {
        public final LinearBoldTextBinding binding;

        public TabViewHolder(LinearBoldTextBinding binding) {
            super(binding.linearRoot);
            this.binding = binding;
        }

        @Override
        public void bind(int position, Integer functionIndex) {
            if (functionIndex == null) {
                return;
            }

            Integer labelResId = FunctionModeManager.labelResIds.get(functionIndex);
            // An index with no label entry gets resource id 0.
            binding.boldText.setText(labelResId != null ? labelResId : 0);
            binding.boldText.setSelected(position == getSelectedPosition());

            binding.linearRoot.setOnClickListener(view -> onTabClick(functionIndex, view));
        }

        public void onTabClick(Integer functionIndex, View view) {
            // Only a tab other than the selected one changes the selection. A tap on the selected
            // tab returns early when ClickThrottle reports blocked; otherwise it only logs.
            if (ClickThrottle.isBlocked("HomeTabOnClick", 200L)) {
                if (functionIndex.equals(selectedData)) {
                    return;
                }
            }

            if (!functionIndex.equals(selectedData)) {
                setSelected(functionIndex, true);
            } else {
                Log.d("HomeTabAdapter", "functionIndex.equals(selectData) ");
            }
        }
    }
}
