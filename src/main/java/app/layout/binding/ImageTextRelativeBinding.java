/*
 * Keeps a relative-layout root, an image view, a regular text view and a bold text view in final
 * fields, each assigned from the argument of the same name.
 */
package app.layout.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelmero.opencamera.view.textview.AppUIBoldTextView;
import com.pelmero.opencamera.view.textview.AppUITextView;

public final class ImageTextRelativeBinding {
    public final RelativeLayout rootLayout;
    public final ImageView imageView;
    public final AppUITextView textView;
    public final AppUIBoldTextView boldTextView;

    public ImageTextRelativeBinding(RelativeLayout root, ImageView imageView,
                                    AppUITextView textView,
                                    AppUIBoldTextView boldTextView) {
        this.rootLayout = root;
        this.imageView = imageView;
        this.textView = textView;
        this.boldTextView = boldTextView;
    }
}
