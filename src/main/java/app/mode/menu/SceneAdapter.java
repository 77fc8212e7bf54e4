/*
 * Single-select adapter listing camera scene modes, each shown with an icon and a label from the
 * two static tables, plus a back entry that runs backAction. setData keeps only names found in
 * sceneIcons and inserts "back" into the list. The initial selection comes from the scene mode in
 * CameraSettings. Tapping a scene that is not selected passes it to setSelected in the base class.
 */
package app.mode.menu;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.camera.core.CameraSettings;
import app.filter.ui.SingleSelectAdapter;
import app.layout.binding.ConstraintIconBoldBinding;
import app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.oganapp.hdcamera.R;

public class SceneAdapter extends SingleSelectAdapter<String> {

    /**
     * Scene name to drawable. containsKey on this map decides which names setData keeps and which
     * ones bind as scenes.
     */
    public static final Map<String, Integer> sceneIcons = new LinkedHashMap<>();
    /**
     * Scene name to string resource. It has the same eleven keys as sceneIcons, so every kept name
     * has a label.
     */
    public static final Map<String, Integer> sceneLabels = new LinkedHashMap<>();

    static {
        sceneIcons.put("auto", R.drawable.kt);
        sceneIcons.put("action", R.drawable.kk);
        sceneIcons.put("portrait", R.drawable.ks);
        sceneIcons.put("landscape", R.drawable.ko);
        sceneIcons.put("night", R.drawable.kp);
        sceneIcons.put("night-portrait", R.drawable.kq);
        sceneIcons.put("beach", R.drawable.kl);
        sceneIcons.put("sunset", R.drawable.ku);
        sceneIcons.put("fireworks", R.drawable.kn);
        sceneIcons.put("party", R.drawable.kr);
        sceneIcons.put("candlelight", R.drawable.km);

        sceneLabels.put("auto", R.string.a4d);
        sceneLabels.put("action", R.string.a4c);
        sceneLabels.put("portrait", R.string.a4m);
        sceneLabels.put("landscape", R.string.a4i);
        sceneLabels.put("night", R.string.a4j);
        sceneLabels.put("night-portrait", R.string.a4k);
        sceneLabels.put("beach", R.string.a4f);
        sceneLabels.put("sunset", R.string.a4q);
        sceneLabels.put("fireworks", R.string.a4h);
        sceneLabels.put("party", R.string.a4l);
        sceneLabels.put("candlelight", R.string.a4g);
    }

    /**
     * Runs when the back item is tapped. If it is null, the tap does nothing.
     */
    public Runnable backAction;

    public SceneAdapter() {
        super(new ArrayList<>());
        // Seeds the selection so the current scene is highlighted on the first bind.
        selectedData = CameraSettings.getInstance().getSceneMode();
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ConstraintIconBoldBinding binding = ConstraintIconBoldBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new SceneHolder(binding);
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        holder.bind(position, dataList.get(position));
    }

    public class SceneHolder extends BaseHolder {

        public final ConstraintIconBoldBinding binding;

        public SceneHolder(ConstraintIconBoldBinding binding) {
            super(binding.constraintRoot);
            this.binding = binding;
        }

        @Override
        public void bind(int position, String val) {
            // The back item resets padding, text and selection state, because a recycled view may
            // have shown a scene before.
            if (val.equals("back")) {
                binding.iconImage.setImageResource(R.drawable.h_);
                binding.iconImage.setPadding(0, 0, 0, 0);
                binding.boldText.setText("");
                binding.iconImage.setSelected(false);
                binding.boldText.setSelected(false);
                binding.constraintRoot.setOnClickListener(vv -> {
                    // Read at tap time, so a backAction assigned after binding is still used.
                    Runnable action = backAction;
                    if (action != null) {
                        action.run();
                    }
                });
            } else if (sceneIcons.containsKey(val)) {
                // Scene icons get 8 dp of padding on every side, converted to pixels.
                int padding = DisplayUtil.dpToPx(8.0f);
                binding.iconImage.setPadding(padding, padding, padding, padding);
                binding.iconImage.setImageResource(sceneIcons.get(val));
                binding.boldText.setText(sceneLabels.get(val));
                boolean selected = val.equals(selectedData);
                binding.iconImage.setSelected(selected);
                binding.boldText.setSelected(selected);
                binding.constraintRoot.setOnClickListener(vv -> onItemClick(val, vv));
            }
        }

        public void onItemClick(String item, View v) {
            if (item.equals(selectedData)) {
                return;
            }
            SceneAdapter.this.setSelected(item, true);
        }
    }

    @Override
    public void setData(List<String> list) {
        // A null or empty list leaves the current data in place and skips the refresh.
        if (list == null || list.isEmpty()) {
            return;
        }
        // Works on a new copy, so the removals below do not touch the caller's list.
        dataList = new ArrayList<>();
        dataList.addAll(list);

        Iterator<String> iterator = dataList.iterator();
        while (iterator.hasNext()) {
            String val = iterator.next();
            // Drops empty strings and names without an icon. For example, ["auto", "", "snow",
            // "night"] becomes ["auto", "night"], and if every name is dropped the list ends up
            // holding only back.
            if (TextUtils.isEmpty(val) || !sceneIcons.containsKey(val)) {
                iterator.remove();
            }
        }

        // The back item goes at the fourth slot, or at the end of a shorter list
        if (dataList.size() < 4) {
            dataList.add("back");
        } else {
            dataList.add(3, "back");
        }

        // Redraws every row, since items were filtered and the back item was inserted.
        notifyDataSetChanged();
    }

}
