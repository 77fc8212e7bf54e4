/*
 * Shows filter group tabs with at most one group highlighted, and runs onChangedCallback whenever
 * the selection is set. Each row holds a regular and a bold label, and bind makes visible only the
 * one that matches the selection; the new icon follows isNew. A tap on an unselected group goes
 * through the base select path into the overridden setSelected, which then runs the callback.
 * findGroupByName lets callers look up a group by its name.
 */
package app.filter.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.pelmero.opencamera.bean.FilterGroup;
import com.pelmero.opencamera.view.textview.AppUIBoldTextView;
import com.pelmero.opencamera.view.textview.AppUITextView;

import app.layout.binding.ImageTextRelativeBinding;

import java.util.ArrayList;
import java.util.List;

import org.oganapp.hdcamera.R;

public class FilterGroupAdapter extends SingleSelectAdapter<FilterGroup> {
    /**
     * Run after every setSelected, whether or not the select listener was called.
     */
    public Runnable onChangedCallback;

    public FilterGroupAdapter(Context context) {
        super(new ArrayList<>());
    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.c0, parent, false);
        // Tracks the view being looked up, so the exception names the first one missing.
        int missingId = R.id.iv_new;
        ImageView newIcon = view.findViewById(R.id.iv_new);
        if (newIcon != null) {
            missingId = R.id.tv_group_name_def;
            AppUITextView nameDefault = view.findViewById(R.id.tv_group_name_def);
            if (nameDefault != null) {
                missingId = R.id.tv_group_name_sel;
                AppUIBoldTextView nameSelected = view.findViewById(R.id.tv_group_name_sel);
                if (nameSelected != null) {
                    ImageTextRelativeBinding binding = new ImageTextRelativeBinding((RelativeLayout) view, newIcon, nameDefault, nameSelected);
                    return new GroupViewHolder(binding);
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, final int position) {
        FilterGroup group = dataList.get(position);
        holder.bind(position, group);
    }

    @Override
    public void setData(List<FilterGroup> dataList) {
        // Copies the items into a new list, so later changes to the caller's list do not alter the
        // adapter's contents.
        this.dataList = new ArrayList<>();
        this.dataList.addAll(dataList);
        super.setData(this.dataList);
    }

    /**
     * Returns the first group whose name equals the given one. Returns null for a null or empty
     * name, an empty list or no match.
     */
    public FilterGroup findGroupByName(String name) {
        if (!TextUtils.isEmpty(name) && getItemCount() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                FilterGroup group = dataList.get(i);
                if (group.name.equals(name)) {
                    return group;
                }
            }
        }

        return null;
    }

    @Override
    public void setSelected(FilterGroup group, boolean call) {
        super.setSelected(group, call);
        if (onChangedCallback != null) {
            onChangedCallback.run();
        }
    }

    public class GroupViewHolder extends BaseHolder {
        public final ImageTextRelativeBinding binding;

        public GroupViewHolder(ImageTextRelativeBinding binding) {
            super(binding.rootLayout);
            this.binding = binding;
        }

        @Override
        public void bind(int position, FilterGroup group) {
            if (group == null) {
                return;
            }

            binding.textView.setText(group.getDisplayName());
            // Identity compare with selectedData: the selected group shows only the bold label,
            // and the others show only the regular one.
            binding.textView.setVisibility(group == selectedData ? View.INVISIBLE : View.VISIBLE);

            binding.boldTextView.setText(group.getDisplayName());
            binding.boldTextView.setVisibility(group == selectedData ? View.VISIBLE : View.INVISIBLE);

            binding.imageView.setVisibility(group.isNew() ? View.VISIBLE : View.INVISIBLE);

            binding.rootLayout.setOnClickListener(view -> {
                // A tap on the selected group does nothing, so the callback is not rerun.
                if (group != selectedData) {
                    select(group);
                }
            });
        }
    }
}
