/*
 * Keeps a text option row's root and label. The constructor does no lookups, so it takes views
 * already found in the inflated row.
 */
package app.camera.core.binding;

import android.widget.RelativeLayout;

import com.pelmero.opencamera.view.textview.AppUITextView;

/** One row of a plain string option list (R.layout.ca). */
public final class ItemTextOptionBinding {
    public final RelativeLayout rootView;
    public final AppUITextView label;

    public ItemTextOptionBinding(RelativeLayout rootView, RelativeLayout sameRoot, AppUITextView label) {
        this.rootView = rootView;
        this.label = label;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }
}
