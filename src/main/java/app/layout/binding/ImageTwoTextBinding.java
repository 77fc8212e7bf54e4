/*
 * Holds a relative-layout root, an image view and two regular text views.
 */
package app.layout.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelmero.opencamera.view.textview.AppUITextView;

public final class ImageTwoTextBinding {
    public final RelativeLayout rootLayout;
    public final ImageView imageView;
    public final AppUITextView textOne;
    public final AppUITextView textTwo;
    /**
     * textOne and textTwo share a type, so they bind by the order the caller passes them.
     */
    public ImageTwoTextBinding(RelativeLayout root, ImageView imageView,
                               AppUITextView textOne,
                               AppUITextView textTwo) {
        this.rootLayout = root;
        this.imageView = imageView;
        this.textOne = textOne;
        this.textTwo = textTwo;
    }
}
