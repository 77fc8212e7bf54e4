/*
 * Holds a relative-layout root and its single image view.
 */
package app.layout.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

public final class ImageOnlyBinding {
    public final RelativeLayout rootLayout;
    public final ImageView imageView;

    public ImageOnlyBinding(RelativeLayout root, ImageView imageView) {
        this.rootLayout = root;
        this.imageView = imageView;
    }
}
