/*
 * Keeps the image view and the bold text view. The first relative layout, passed where other
 * holders pass their root, is not kept, and neither is the panel layout.
 */
package app.layout.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelmero.opencamera.view.textview.AppUIBoldTextView;

public final class IconTitleBinding {
    public final ImageView iconView;

    public final AppUIBoldTextView titleText;

    public IconTitleBinding(
            RelativeLayout p0_rootview2,
            ImageView p1_imageview,
            RelativeLayout p1_panellayout,
            AppUIBoldTextView p2_boldtext) {
        this.iconView = p1_imageview;

        this.titleText = p2_boldtext;
    }

}
