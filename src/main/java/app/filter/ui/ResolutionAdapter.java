/*
 * Lists video resolution choices stored as indices, turns each index into a label when binding,
 * and highlights the selected one. The list starts empty, so its items arrive through setData.
 */
package app.filter.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.layout.binding.RelativeBoldBinding;

import java.util.ArrayList;

public class ResolutionAdapter extends app.filter.ui.SingleSelectAdapter<Integer>
{
    public ResolutionAdapter() {
        super(new ArrayList<>());
    }

    @NonNull
    @Override
    public app.filter.ui.SingleSelectAdapter<Integer>.BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ResolutionAdapter.ResolutionViewHolder(
                RelativeBoldBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false)
        );
    }

    @Override
    public void onBindViewHolder(@NonNull app.filter.ui.SingleSelectAdapter<Integer>.BaseHolder holder, int position) {
        Integer data = dataList.get(position);
        holder.bind(position, data);
    }

    public class ResolutionViewHolder extends app.filter.ui.SingleSelectAdapter<Integer>.BaseHolder {
        public final RelativeBoldBinding binding;

        public ResolutionViewHolder(RelativeBoldBinding binding) {
            super(binding.rootLayout);
            this.binding = binding;
        }

        @Override
        public void bind(int position, Integer resolutionIndex) {
            TextView label = binding.boldText;
            // Mapping: 0 is "4k", 1 is "1080p", 2 is "720p" and 3 is "480p"; any other index gets
            // an empty label.
            int index = resolutionIndex;
            label.setText(index == 0 ? "4k"
                    : index == 1 ? "1080p" : index == 2 ? "720p" : index == 3 ? "480p" : "");
            // Boxed Integers are compared with equals, matching how the click below sets
            // selectedData.
            binding.boldText.setSelected(resolutionIndex.equals(selectedData));
            binding.rootLayout.setOnClickListener(view -> onResolutionClick(resolutionIndex, view));
        }

        public void onResolutionClick(Integer resolutionIndex, View view) {
            // A tap on the current resolution is ignored, so the select listener hears only real
            // changes.
            if (resolutionIndex.equals(selectedData)) {
                return;
            }
            ResolutionAdapter.this.setSelected(resolutionIndex, true);
        }
    }
}
