/*
 * Lists frame rate choices labelled like "24fps" and marks the selected one through the text
 * view's selected state. Its values come from the shared ShutterOptions.presets list, which is
 * filled with default rates the first time an adapter is built.
 */
package app.filter.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.layout.binding.RelativeBoldBinding;
import app.ui.timelapse.ShutterOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FpsAdapter extends app.filter.ui.SingleSelectAdapter<Integer>
{
    @NonNull
    @Override
    public app.filter.ui.SingleSelectAdapter<Integer>.BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FpsAdapter.FpsViewHolder(
                RelativeBoldBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false)
        );
    }

    @Override
    public void onBindViewHolder(@NonNull app.filter.ui.SingleSelectAdapter<Integer>.BaseHolder holder, int position) {
        Integer data = dataList.get(position);
        holder.bind(position, data);
    }

    public FpsAdapter() {
        super(new ArrayList<>());
        // The shared fps presets are created once on first use
        if (ShutterOptions.presets == null) {
            ShutterOptions.presets = new ArrayList<>();
            List<Integer> presets = Arrays.asList(new Integer[]{12, 24, 25, 30, 48, 50, 60});
            ShutterOptions.presets.addAll(presets);
        }
        // Each adapter copies the current presets into its own list, so later edits to the shared
        // list reach only adapters built afterwards.
        dataList.addAll(ShutterOptions.presets);
    }

    public class FpsViewHolder extends app.filter.ui.SingleSelectAdapter<Integer>.BaseHolder {
        public final RelativeBoldBinding binding;

        public FpsViewHolder(RelativeBoldBinding binding) {
            super(binding.rootLayout);
            this.binding = binding;
        }

        @Override
        public void bind(int position, Integer fps) {
            binding.boldText.setText(fps + "fps");
            // equals is used, not identity, because the items are boxed Integers.
            binding.boldText.setSelected(fps.equals(selectedData));
            binding.rootLayout.setOnClickListener(view -> {
                // A tap on the current rate is ignored, so the select listener fires only on a
                // change.
                if (fps.equals(selectedData)) {
                    return;
                }
                FpsAdapter.this.select(fps);
            });
        }
    }
}
