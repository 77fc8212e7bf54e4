/*
 * Keeps only the image view. The rounded root layout and the small text view passed to the
 * constructor are not kept, so this holder has no root reference.
 */
package app.layout.binding;

import android.widget.ImageView;

import com.pelmero.opencamera.view.RadiusRelativeLayout;
import com.pelmero.opencamera.view.textview.AppUITextView;

public final class IconBinding {
    public final ImageView iconView;

    public IconBinding(
            RadiusRelativeLayout p_rootview,
            ImageView p1_imageview,
            AppUITextView p1_smalltext) {
        this.iconView = p1_imageview;
    }

}
