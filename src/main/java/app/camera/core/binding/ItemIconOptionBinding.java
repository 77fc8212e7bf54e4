/*
 * Keeps a time-lapse interval row's root, icon and label so the row can be filled without repeated
 * lookups.
 */
package app.camera.core.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelmero.opencamera.view.textview.AppUITextView;

/** One row of the time-lapse interval list (R.layout.cc). */
public final class ItemIconOptionBinding {
    public final LinearLayout rootView;
    public final ImageView icon;
    public final AppUITextView label;

    /**
     * Does no lookups; the caller passes views already found in the inflated row.
     */
    public ItemIconOptionBinding(LinearLayout rootView, LinearLayout sameRoot, ImageView icon, AppUITextView label) {
        this.rootView = rootView;
        this.icon = icon;
        this.label = label;
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
