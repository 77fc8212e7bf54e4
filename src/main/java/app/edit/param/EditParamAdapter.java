/*
 * Recycler adapter for the list of adjustment parameters, with two row layouts chosen by mode: 0
 * uses layout by and any other value uses c6. Both holders read the current selection, the value
 * and the dirty flag from provider, which is cast to AdjustController on every bind. Clicks go to
 * clickListener, which is cast to EditParamSelectHandler. Each row shows its value label when the
 * value differs from the key's default.
 */
package app.edit.param;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.callback.ResultCallback;
import app.edit.render.AdjustController;
import app.edit.render.Adjustable;
import app.filter.ui.SingleSelectAdapter;
import app.layout.binding.ConstraintIconTextAltBinding;
import app.layout.binding.ConstraintIconTextBinding;
import app.util.media.AppUtils;

import app.config.AdjustDefaults;
import app.util.AspectRectUtil;

import c.t.Helpers;

import com.pelmero.opencamera.view.RadiusRelativeLayout;
import com.pelmero.opencamera.view.textview.AppUIBoldTextView;
import com.pelmero.opencamera.view.textview.AppUITextView;

import org.oganapp.hdcamera.R;

/**
 * 调整参数适配器
 */
public class EditParamAdapter extends SingleSelectAdapter<EditParamItem> {

    public int mode = 0;
    public EditParamAdapter(
            Context context,
            int mode
    ) {
        this.mode = mode;
    }

    /**
     * Both are set by the owner after construction and must be non-null before rows are bound or
     * clicked.
     */
    public ResultCallback<EditParamItem> clickListener;
    public Adjustable provider;

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // id of the first view missing from the inflated layout
        int missingId = R.id.tv_param_value;
        // Each branch checks the four views in order and stops at the first missing one, recording
        // its id for the error message.
        if (mode == 0) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.by, parent, false);
            ImageView iconImage = root.findViewById(R.id.iv_edit_icon);
            if (iconImage != null) {
                RadiusRelativeLayout iconContainer = root.findViewById(R.id.rl_edit_icon_container);
                if (iconContainer != null) {
                    AppUITextView titleText = root.findViewById(R.id.tv_param_name);
                    if (titleText != null) {
                        // If this lookup fails, missingId keeps its initial tv_param_value, since
                        // no else branch sets it.
                        AppUIBoldTextView boldTitleText = root.findViewById(R.id.tv_param_value);
                        if (boldTitleText != null) {
                            return new CompactParamHolder(new ConstraintIconTextBinding(
                                    (ConstraintLayout) root, iconImage, iconContainer, titleText, boldTitleText));
                        }
                    } else {
                        missingId = R.id.tv_param_name;
                    }
                } else {
                    missingId = R.id.rl_edit_icon_container;
                }
            } else {
                missingId = R.id.iv_edit_icon;
            }
            String resourceName = root.getResources().getResourceName(missingId);
            // A missing view means the layout does not match the binding, so creation fails at
            // once with the view's resource name instead of returning a holder with null views.
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // Reached only when mode is not 0, since the mode 0 branch always returns or throws.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.c6, parent, false);
        ImageView iconImage = root.findViewById(R.id.iv_edit_icon);
        if (iconImage != null) {
            RadiusRelativeLayout iconContainer = root.findViewById(R.id.rl_edit_icon_container);
            if (iconContainer != null) {
                AppUITextView textView = root.findViewById(R.id.tv_param_name);
                if (textView != null) {
                    AppUIBoldTextView boldTextView = root.findViewById(R.id.tv_param_value);
                    if (boldTextView != null) {
                        return new ParamHolder(new ConstraintIconTextAltBinding(
                                (ConstraintLayout) root, iconImage, iconContainer, textView, boldTextView));
                    }
                } else {
                    missingId = R.id.tv_param_name;
                }
            } else {
                missingId = R.id.rl_edit_icon_container;
            }
        } else {
            missingId = R.id.iv_edit_icon;
        }
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
       // dataList comes from SingleSelectAdapter. A null entry leaves the recycled row showing its
       // earlier content, because bind skips null items.
       holder.bind(position, dataList.get(position));
    }

    /**
     * Holder for mode 0 rows, built on ConstraintIconTextBinding.
     */
    public class CompactParamHolder extends BaseHolder {

        public final ConstraintIconTextBinding binding;

        public CompactParamHolder(ConstraintIconTextBinding binding) {
            super(binding.constraintRoot);
            this.binding = binding;
        }

        @Override
        public void bind(int position, EditParamItem item) {
            if (item != null) {

                // Selection is by identity, so an equal but different EditParamItem instance is
                // not seen as selected.
                boolean selected = item == ((AdjustController) provider).target;

                binding.titleText.setText(item.name);
                binding.iconImage.setImageResource(item.iconRes);
                AppUtils.setSelectedViews(selected, binding.constraintRoot);

                // The value is fetched by key from the controller on each bind, so a row must be
                // rebound to show a change.
                double value = ((AdjustController) provider).getAdjustValue(item.key);
                boolean isDefault = AspectRectUtil.doubleEqual(value, AdjustDefaults.getDefaultValue(item.key));
                // The value label is made invisible, keeping its space, when the value is the
                // default for this key. The selected row still shows it while the controller is not
                // dirty.
                AppUtils.showOrInvisibleViews(!isDefault || (selected && !((AdjustController) provider).dirty), binding.boldTitleText);
                int pct = Helpers.adjustValueLabel(item.key, value);

                // Shows the int from Helpers.adjustValueLabel, not the raw double.
                binding.boldTitleText.setText(pct + "");

                // 点击监听
                binding.constraintRoot.setOnClickListener(v -> ((EditParamSelectHandler) clickListener).onParamSelected(item, selected));
            }
        }

    }

    /**
     * Holder for all other modes, with the same binding logic on ConstraintIconTextAltBinding's
     * differently named views.
     */
    public class ParamHolder extends BaseHolder {

        public final ConstraintIconTextAltBinding binding;

        public ParamHolder(ConstraintIconTextAltBinding binding) {
            super(binding.constraintRoot);
            this.binding = binding;
        }

        @Override
        public void bind(int position, EditParamItem item) {
            if (item != null) {

                // selected is captured at bind time and passed to the click handler, so a click
                // reports the selection as of the last bind.
                boolean selected = item == ((AdjustController) provider).target;

                binding.textView.setText(item.name);
                binding.iconImage.setImageResource(item.iconRes);
                AppUtils.setSelectedViews(selected, binding.constraintRoot);

                double value = ((AdjustController) provider).getAdjustValue(item.key);
                boolean isDefault = AspectRectUtil.doubleEqual(value, AdjustDefaults.getDefaultValue(item.key));
                // For example, a selected row at its default value stays visible until the
                // controller becomes dirty, and then it hides.
                AppUtils.showOrInvisibleViews(!isDefault || (selected && !((AdjustController) provider).dirty), binding.boldTextView);
                int pct = Helpers.adjustValueLabel(item.key, value);

                binding.boldTextView.setText(pct + "");

                // 点击监听
                binding.constraintRoot.setOnClickListener(v -> ((EditParamSelectHandler) clickListener).onParamSelected(item, selected));
            }
        }

    }
    
}
