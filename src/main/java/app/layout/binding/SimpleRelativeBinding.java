/*
 * Wraps a relative layout holding an image and a bold text view, exposing only the root as
 * rootLayout.
 */
package app.layout.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelmero.opencamera.view.textview.AppUIBoldTextView;

public final class SimpleRelativeBinding {
    public final RelativeLayout rootLayout;

    public SimpleRelativeBinding(RelativeLayout root, ImageView imageView,
                                 AppUIBoldTextView boldTextView) {
        this.rootLayout = root;
    }
}
