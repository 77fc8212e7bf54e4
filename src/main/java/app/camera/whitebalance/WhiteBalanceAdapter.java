/*
 * Single-select RecyclerView adapter for white balance modes, showing only an icon per row.
 * onCreateViewHolder inflates a row and wraps its icon in a WhiteBalanceHolder. bind draws the
 * mode's icon, marks it selected when it is the base class's selectedData, and attaches a click
 * handler that passes an unselected mode to the base class's select.
 */
package app.camera.whitebalance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.filter.ui.SingleSelectAdapter;
import app.layout.binding.ImagePanelBinding;

import java.util.ArrayList;

import org.oganapp.hdcamera.R;

public class WhiteBalanceAdapter extends SingleSelectAdapter {

    /**
     * The context is unused; rows come from the list given later through setData.
     */
    public WhiteBalanceAdapter(Context mContext) {
        super(new ArrayList());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ch, parent, false);
        RelativeLayout rootLayout = (RelativeLayout) view;
        ImageView iconView = view.findViewById(R.id.iv_wb_icon);
        if (iconView == null) {
            // The row layout must contain iv_wb_icon, and the exception names that id when it is
            // missing.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.iv_wb_icon)));
        }
        return new WhiteBalanceHolder(new ImagePanelBinding(rootLayout, rootLayout, iconView));
    }

    public class WhiteBalanceHolder extends SingleSelectAdapter.BaseHolder {
        public final ImagePanelBinding binding;

        public WhiteBalanceHolder(ImagePanelBinding imagePanelBinding) {
            super(imagePanelBinding.rootLayout);
            this.binding = imagePanelBinding;
        }

        @Override
        public void bind(int position, Object data) {
            WhiteBalanceMode whiteBalanceMode = (WhiteBalanceMode) data;

            if (whiteBalanceMode != null) {

                // The id -1 entry is the placeholder WhiteBalanceSelector puts at the front, drawn
                // with a fixed drawable instead of its own iconRes.
                if (whiteBalanceMode.id == -1) {
                    binding.iconView.setImageResource(R.drawable.ou);
                } else {
                    binding.iconView.setImageResource(whiteBalanceMode.iconRes);
                }

                // Selection is by object identity, so only the exact instance held in selectedData
                // is shown selected.
                binding.iconView.setSelected(whiteBalanceMode == selectedData);

                binding.rootLayout.setOnClickListener(v -> {

                    // Clicks on the already selected mode are ignored.
                    if (whiteBalanceMode != selectedData) {
                        select(whiteBalanceMode);
                    }


                });


            }

        }

    }


}
