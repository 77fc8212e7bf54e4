/*
 * Scene-mode icons whose list starts empty and is filled through SingleSelectAdapter. Each value
 * is drawn with its icon from a shared static map, and the entry equal to selectedData is marked
 * selected. Tapping an entry that isn't already selected makes it the selection.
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

public class SceneIconAdapter extends SingleSelectAdapter<Integer> {
    // Scene mode value to its icon
    public static final Map<Integer, Integer> iconByMode;

    static {
        // LinkedHashMap keeps insertion order, so iterating the map yields the modes 0, 4, 1, 2,
        // 3, 5, 6.
        iconByMode = new LinkedHashMap<>();
        iconByMode.put(0, R.drawable.kc);
        iconByMode.put(4, R.drawable.k9);
        iconByMode.put(1, R.drawable.k8);
        iconByMode.put(2, R.drawable.kd);
        iconByMode.put(3, R.drawable.kb);
        iconByMode.put(5, R.drawable.ka);
        iconByMode.put(6, R.drawable.k_);
    }

    public SceneIconAdapter() {
        super(new ArrayList<>());
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new SceneIconViewHolder(ModeIconBinding.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        holder.bind(position, dataList.get(position));
    }

    public class SceneIconViewHolder extends SingleSelectAdapter<Integer>.BaseHolder {
        public final ModeIconBinding binding;

        public SceneIconViewHolder(ModeIconBinding binding) {
            super(binding.rootView);
            this.binding = binding;
        }

        @Override
        public void bind(int position, Integer item) {
            // A null entry is skipped, so the holder keeps whatever it showed before.
            if (item == null) {
                return;
            }
            Integer iconRes = iconByMode.get(item);
            // A value with no icon in the map leaves the previous image on a reused holder, but
            // its selection state and click handler are still updated.
            if (iconRes != null) {
                binding.iconImage.setImageResource(iconRes);
            }
            binding.rootView.setSelected(item.equals(selectedData));
            binding.rootView.setOnClickListener(view -> onItemClick(item, view));
        }

        /**
         * Tapping the already-selected icon does nothing.
         */
        public void onItemClick(Integer item, View view) {
            if (item.equals(selectedData)) {
                return;
            }
            setSelected(item, true);
        }
    }
}
