/*
 * Holds a relative-layout root with an icon image and a bold label.
 */
package app.layout.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelmero.opencamera.view.textview.AppUIBoldTextView;

public final class IconBoldTextBinding {
    public final RelativeLayout rootLayout;
    public final ImageView iconImage;
    public final AppUIBoldTextView boldText;

    /**
     * root and relativeLayout share a type; the first argument is the one stored as rootLayout.
     */
    public IconBoldTextBinding(RelativeLayout root, RelativeLayout relativeLayout,
                               ImageView iconImage, AppUIBoldTextView boldText) {
        this.rootLayout = root;
        this.iconImage = iconImage;
        this.boldText = boldText;
    }
}
