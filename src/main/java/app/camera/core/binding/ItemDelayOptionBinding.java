/*
 * Inflates one delay cell and finds its icon, label and two selection marks by id, keeping them so
 * the cell can be updated without further lookups.
 */
package app.camera.core.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.oganapp.hdcamera.R;

/** One cell of the slow-shutter tutorial's length grid (R.layout.h7_item_delay). */
public final class ItemDelayOptionBinding {
    public final LinearLayout rootView;
    public final ImageView icon;
    public final TextView label;
    public final View unselectedMark;
    public final View selectedMark;

    public ItemDelayOptionBinding(LinearLayout rootView, ImageView icon, TextView label, View unselectedMark, View selectedMark) {
        this.rootView = rootView;
        this.icon = icon;
        this.label = label;
        this.unselectedMark = unselectedMark;
        this.selectedMark = selectedMark;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemDelayOptionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attach set to false gives the root layout params from
        // parent without adding it. A later addView, or a list that adds the cell itself, then
        // keeps those params.
        View root = inflater.inflate(R.layout.h7_item_delay, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The cast needs a LinearLayout root, and findViewById returns null for any id the layout
        // lacks.
        return new ItemDelayOptionBinding((LinearLayout) root, root.findViewById(R.id.iv_delay_icon),
                root.findViewById(R.id.tv_value), root.findViewById(R.id.v_unselected), root.findViewById(R.id.v_selected));
    }
}
