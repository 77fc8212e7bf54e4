/*
 * Holds a relative-layout root and its image view.
 */
package app.layout.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

public final class RelativeImageBinding {
    public final RelativeLayout rootLayout;
    public final ImageView imageView;

    public RelativeImageBinding(RelativeLayout root, ImageView imageView) {
        this.rootLayout = root;
        this.imageView = imageView;
    }
}
