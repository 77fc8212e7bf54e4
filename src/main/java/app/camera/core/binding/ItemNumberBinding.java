/*
 * Inflates one number row and keeps its label and icon, found by the tv_value and iv_tl_icon ids.
 */
package app.camera.core.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.oganapp.hdcamera.R;

/** One row of the slow-shutter length and time-lapse total-time lists: a number, or an icon for none (R.layout.h7_item_number). */
public final class ItemNumberBinding {
    public final RelativeLayout rootView;
    public final TextView label;
    public final ImageView icon;

    public ItemNumberBinding(RelativeLayout rootView, TextView label, ImageView icon) {
        this.rootView = rootView;
        this.label = label;
        this.icon = icon;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ItemNumberBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The row is inflated against parent but not attached, so the root gets parent's layout
        // params. When attachToParent is true the root is then added to parent, which needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.h7_item_number, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The root must be a RelativeLayout for the cast to succeed.
        return new ItemNumberBinding((RelativeLayout) root, root.findViewById(R.id.tv_value), root.findViewById(R.id.iv_tl_icon));
    }
}
