/*
 * Single-select RecyclerView adapter for ModeItems. onCreateViewHolder inflates a row and wraps it
 * in a ModeHolder, and onBindViewHolder hands each item to that holder. The holder draws the label
 * and picks the selected or normal icon by comparing the item with selectedData. A row click goes
 * through ModeClickListener to select, which moves the selection and redraws the old and new rows;
 * selectedIndex and the base class's selectedData are kept in step there.
 */
package app.camera.modelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmero.opencamera.view.textview.AppUIBoldTextView;

import app.filter.ui.SingleSelectAdapter;
import app.layout.binding.IconBoldTextBinding;
import app.util.media.AppUtils;

import java.util.ArrayList;

import org.oganapp.hdcamera.R;

public class ModeAdapter extends SingleSelectAdapter {

    /**
     * Stays at -1 until the first select(), and that -1 is still handed to notifyItemChanged().
     */
    public int selectedIndex = -1;

    /**
     * The context is unused; the adapter starts on an empty list, which ModeSelector.setDataList
     * later replaces by assigning dataList.
     */
    public ModeAdapter(Context mContext) {
        super(new ArrayList());

    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        ModeItem modeItem = (ModeItem) this.dataList.get(position);

        holder.bind(position, modeItem);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.c2, parent, false);
        RelativeLayout rootLayout = (RelativeLayout) view;
        // missingId follows the lookup in progress, so the exception names whichever of the two
        // required views was absent first.
        int missingId = R.id.iv_icon;
        ImageView iconImage = view.findViewById(R.id.iv_icon);
        if (iconImage != null) {
            missingId = R.id.tv_show_name;
            AppUIBoldTextView boldText = view.findViewById(R.id.tv_show_name);
            if (boldText != null) {
                return new ModeHolder(new IconBoldTextBinding(rootLayout, rootLayout, iconImage, boldText));
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

/**
 * Being an inner class, each holder is tied to the adapter that created it, which
 * ModeClickListener reaches through the adapter field.
 */
public class ModeHolder extends SingleSelectAdapter.BaseHolder {
    public final IconBoldTextBinding binding;
    // The adapter that owns this holder
    final ModeAdapter adapter = ModeAdapter.this;

    public ModeHolder(IconBoldTextBinding iconBoldTextBinding) {
        super(iconBoldTextBinding.rootLayout);
        this.binding = iconBoldTextBinding;
    }

    @Override
    public void bind(int position, Object data) {
        ModeItem modeItem = (ModeItem) data;

        if (modeItem != null) {

            binding.boldText.setText(modeItem.labelRes);

            // Selection is by identity, not equality, so only the exact ModeItem object held in
            // selectedData gets selectedIconRes and the selected state.
            if (modeItem == selectedData) {
                binding.iconImage.setImageResource(modeItem.selectedIconRes);
                AppUtils.setSelectedViews(true, binding.rootLayout);
            } else {
                binding.iconImage.setImageResource(modeItem.iconRes);
                AppUtils.setSelectedViews(false, binding.rootLayout);
            }

            // A fresh listener is attached on every bind so it carries the position this row was
            // last bound at.
            binding.rootLayout.setOnClickListener(new ModeClickListener(this, modeItem, position));
        }

    }

}

    public void select(int i) {

        // Keeping the old index lets that row be redrawn unselected once the fields have moved on.
        // Example: selecting 2 while 0 is selected rebinds row 0 with iconRes and row 2 with
        // selectedIconRes.
        int last = selectedIndex;
        selectedIndex = i;
        selectedData = dataList.get(i);

        // selectedIndex and selectedData are already updated before notifyItemChanged() and notifyItemRangeChanged() run.
        notifyItemChanged(last);


        // A count of one redraws only the newly selected row.
        notifyItemRangeChanged(i, 1);

    }

}
