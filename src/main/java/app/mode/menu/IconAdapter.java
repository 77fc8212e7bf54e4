/*
 * Single-select list adapter for mode icons. Each item is an integer key mapped to a drawable
 * through iconResIds. Tapping an item that is not already selected passes it to the base class's
 * setSelected.
 */
package app.mode.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.filter.ui.SingleSelectAdapter;
import app.layout.binding.ModeIconBinding;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.oganapp.hdcamera.R;

public class IconAdapter extends SingleSelectAdapter<Integer> {

    /**
     * Fixed key-to-drawable table, filled once in the static block. Keys with no entry bind no
     * image.
     */
    public static final Map<Integer, Integer> iconResIds = new LinkedHashMap<>();

    static {
        iconResIds.put(0, R.drawable.k7);
        iconResIds.put(1, R.drawable.k5);
        iconResIds.put(2, R.drawable.k6);
        iconResIds.put(3, R.drawable.k4);
    }

    /**
     * Starts with an empty list; items are supplied later through the base class.
     */
    public IconAdapter() {
        super(new ArrayList<>());
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ModeIconBinding binding = ModeIconBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new IconHolder(binding);
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        holder.bind(position, dataList.get(position));
    }

    public class IconHolder extends BaseHolder {

        public final ModeIconBinding binding;

        public IconHolder(ModeIconBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public void bind(int position, Integer val) {
            // A null item sets no image, selection state or click listener, so a recycled view
            // keeps whatever it showed before.
            if (val != null) {
                Integer resId = iconResIds.get(val);
                if (resId != null) {
                    binding.iconImage.setImageResource(resId);
                }
                // Compared with equals, so any Integer equal to selectedData is marked selected.
                binding.getRoot().setSelected(val.equals(selectedData));
                binding.getRoot().setOnClickListener(vv -> onItemClick(val, vv));
            }
        }

        public void onItemClick(Integer item, View v) {
            // Tapping the already selected item returns early, so setSelected is not called again.
            if (item.equals(selectedData)) {
                return;
            }
            IconAdapter.this.setSelected(item, true);
        }
    }

}
