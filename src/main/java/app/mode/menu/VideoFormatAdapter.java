/*
 * Feeds a single-select list of video format codes. Construction fills dataList with three default
 * codes and runs fetchModes on the executor. fetchModes queries CameraSettings for the front or
 * back camera and posts applyModes, which swaps in the returned list. Each row is bound by
 * VideoFormatHolder: it reads a per-name support flag from the default preference store, colours
 * the row and sends taps to onItemClick. onItemClick calls setSelected only for a supported code
 * that is not already selected.
 */
package app.mode.menu;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import app.camera.core.CameraSettings;
import app.filter.ui.SingleSelectAdapter;
import app.layout.binding.RelativeBoldBinding;
import app.util.ThreadPool;
import app.util.ToastHolder;
import app.util.store.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import org.oganapp.hdcamera.R;

/**
 * Lists video format codes. An item's label and its "unsupported" flag both come from the
 * name that getVideoFormatName returns for the code.
 */
public class VideoFormatAdapter extends SingleSelectAdapter<Integer> {

    /**
     * Used for the colour state list and the toast string.
     */
    public final Context context;

    public VideoFormatAdapter(Context context) {
        super(new ArrayList<>());
        this.context = context;
        // Placeholder codes are shown at once, and the supported set replaces them when the
        // background query finishes.
        loadModes(false);
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RelativeBoldBinding binding = RelativeBoldBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new VideoFormatHolder(binding);
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        // position indexes dataList directly, so the list must not change between a notify and the
        // bind that follows it.
        holder.bind(position, dataList.get(position));
    }

    public class VideoFormatHolder extends BaseHolder {

        public final RelativeBoldBinding binding;

        public VideoFormatHolder(RelativeBoldBinding binding) {
            super(binding.rootLayout);
            this.binding = binding;
        }

        @Override
        public void bind(int position, Integer val) {
            // Both the label and the preference key below are built from this name.
            String text = CameraSettings.getVideoFormatName(val);
            // The flag is keyed by the display text, so codes that share a name share the flag.
            boolean isNotSupport = PreferenceStore.getInstance().getDefaultStore().mmkv.getBoolean("not_support_" + text, false);
            binding.boldText.setText(text);
            // Unsupported items are greyed out and never shown as selected.
            if (isNotSupport) {
                binding.boldText.setTextColor(Color.LTGRAY);
                binding.boldText.setSelected(false);
            } else {
                binding.boldText.setTextColor(ContextCompat.getColorStateList(context, R.color.h5_text));
                // equals compares the Integer values. Using == would compare object identity,
                // which fails for boxed values outside the small-integer cache.
                binding.boldText.setSelected(val.equals(selectedData));
            }
            // The listener captures isNotSupport and text as they were at bind time. A support
            // flag written to the store later only takes effect after the row is bound again.
            binding.rootLayout.setOnClickListener(vv -> onItemClick(isNotSupport, text, val, vv));
        }

        public void onItemClick(boolean isNotSupport, String text, Integer item, View v) {
            // Tapping an unsupported item only shows a toast naming it. The selection is
            // unchanged.
            if (isNotSupport) {
                ToastHolder.show(context.getString(R.string.n9, text));
                return;
            }
            // Tapping the current selection is ignored, so setSelected runs only when the choice
            // actually changes.
            if (item.equals(selectedData)) {
                return;
            }
            VideoFormatAdapter.this.setSelected(item, true);
        }
    }

    /**
     * front selects which camera's formats fetchModes asks for.
     */
    public void loadModes(boolean front) {
        // Codes 0, 2 and 3 stand in until fetchModes delivers the device's list.
        dataList.clear();
        dataList.add(0);
        dataList.add(2);
        dataList.add(3);
        // The placeholder list is shown right away, before the query starts.
        notifyDataSetChanged();

        // The query runs on the executor. Its result comes back through ThreadPool.postDelayed
        // rather than being applied on the executor thread.
        Runnable r = () -> fetchModes(front);
        ThreadPool.executor.execute(r);
    }

    public void applyModes(List<Integer> modes) {
        // The list is stored without copying, so a later loadModes clears this same object in
        // place.
        dataList = modes;
        notifyDataSetChanged();
    }

    public void fetchModes(boolean front) {
        // Runs on the executor thread. Nothing is written to dataList here; the result is only
        // captured for applyModes.
        List<Integer> list = CameraSettings.getSupportedVideoFormats(front);
        Runnable r = () -> applyModes(list);
        ThreadPool.postDelayed(r, 0L);
    }
}
