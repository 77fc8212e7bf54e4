/*
 * Keeps the root layout and the image view, while the second relative layout argument is not kept.
 * Both references are final.
 */
package app.layout.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

public final class ImagePanelBinding {
    public final RelativeLayout rootLayout;

    public final ImageView iconView;

    public ImagePanelBinding(
            RelativeLayout p_rootview,
            RelativeLayout p0_layout,
            ImageView p1_imageview) {
        this.rootLayout = p_rootview;

        this.iconView = p1_imageview;
    }

}
