/*
 * Photo-mode choices given as Integer ids. Ids 0 to 5 show text labels, while -1 and -2 use an
 * image row, and only -2 opens a tutorial dialog listing every id. The adapter starts with the
 * list [0] and 0 selected, and setData ignores empty lists. Tapping a name row notifies the
 * listener and then selects the mode. A mode picked in the dialog comes back through onSelected,
 * which selects it without notifying the listener.
 */
package app.mode.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelmero.opencamera.dialog.tutorial.PhotoModeAllTutorialDialog;

import app.camera.core.CameraSettings;
import app.filter.ui.SingleSelectAdapter;
import app.layout.binding.RelativeBoldBinding;
import app.layout.binding.RelativeImageBinding;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.oganapp.hdcamera.R;

public class ModeListAdapter extends SingleSelectAdapter<Integer> {
    public final Context context;
    /**
     * Optional; only the name rows call it.
     */
    public ModeSelectListener listener;

    public ModeListAdapter(Context context) {
        // The starting list cannot be resized, so new data always replaces the list instead of
        // being added to it.
        super(Collections.singletonList(0));
        this.context = context;
        this.selectedData = 0;
    }

    // -1 and -2 use the tutorial item layout
    @Override
    public int getItemViewType(int position) {
        // Entries are unboxed for comparison, so they must be non-null.
        Integer item = dataList.get(position);
        if (item == -1 || item == -2) {
            return 1;
        }
        return 0;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 1) {
            // The c9 layout must contain iv_tutorial, or holder creation throws with that view's
            // resource name.
            View rootView = inflater.inflate(R.layout.c9, parent, false);
            ImageView imageView = rootView.findViewById(R.id.iv_tutorial);
            if (imageView == null) {
                String resourceName = rootView.getResources().getResourceName(R.id.iv_tutorial);
                throw new NullPointerException("Missing required view with ID: "
                        .concat(resourceName));
            }
            return new ModeMoreViewHolder(new RelativeImageBinding((RelativeLayout) rootView, imageView));
        }
        return new ModeNameViewHolder(RelativeBoldBinding.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        holder.bind(position, dataList.get(position));
    }

    @Override
    public void setData(List<Integer> ids) {
        // An empty list is ignored, so setData never empties the adapter. A non-empty list is kept
        // by reference, not copied.
        if (!ids.isEmpty()) {
            dataList = ids;
            notifyDataSetChanged();
        }
    }

    public class ModeNameViewHolder extends SingleSelectAdapter<Integer>.BaseHolder {
        public final RelativeBoldBinding binding;

        public ModeNameViewHolder(RelativeBoldBinding binding) {
            super(binding.rootLayout);
            this.binding = binding;
        }

        @Override
        public void bind(int position, Integer item) {
            int mode = item;
            // Labels for modes 0 to 5; any other value gets empty text.
            binding.boldText.setText(mode == 0 ? context.getString(R.string.or)
                    : mode == 1 ? context.getString(R.string.om)
                    : mode == 2 ? context.getString(R.string.oc)
                    : mode == 3 ? context.getString(R.string.oj)
                    : mode == 4 ? context.getString(R.string.oa) : mode == 5 ? context.getString(R.string.ob) : "");
            binding.boldText.setSelected(item.equals(selectedData));
            binding.rootLayout.setOnClickListener(view -> onItemClick(item, view));
        }

        public void onItemClick(Integer item, View view) {
            if (item.equals(selectedData)) {
                return;
            }
            // The listener runs before setSelected, while selectedData still holds the previous
            // mode.
            if (listener != null) {
                listener.onSelect(item);
            }
            setSelected(item, true);
        }
    }

    public class ModeMoreViewHolder extends SingleSelectAdapter<Integer>.BaseHolder {
        public final RelativeImageBinding binding;

        public ModeMoreViewHolder(RelativeImageBinding binding) {
            super(binding.rootLayout);
            this.binding = binding;
        }

        @Override
        public void bind(int position, Integer item) {
            // -1 hides the image and clears the click listener. -2 shows it and opens the
            // tutorial dialog.
            if (item == -1) {
                binding.imageView.setVisibility(View.INVISIBLE);
                binding.rootLayout.setOnClickListener(null);
            } else {
                binding.imageView.setVisibility(View.VISIBLE);
                binding.rootLayout.setOnClickListener(this::onMoreClick);
            }
        }

        public void onSelected(Integer item) {
            // Objects.equals allows a null value from the dialog without throwing.
            if (Objects.equals(item, selectedData)) {
                return;
            }
            setSelected(item, true);
        }

        public void onMoreClick(View view) {
            // The dialog receives the adapter's own dataList, including any -1 or -2 entries,
            // together with the photo mode from CameraSettings.
            PhotoModeAllTutorialDialog dialog = new PhotoModeAllTutorialDialog(context, dataList);
            dialog.photoMode = CameraSettings.getInstance().getPhotoMode();
            // A choice made in the dialog is applied through onSelected, which does not call the
            // listener.
            dialog.onModeSelected = this::onSelected;
            dialog.show();
        }
    }

    /**
     * Called with the newly tapped mode id before it becomes the selection.
     */
    public interface ModeSelectListener {
        void onSelect(int selected);
    }
}
