/*
 * Holds a relative-layout root, an image view and two regular text views picked from four text
 * arguments.
 */
package app.layout.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelmero.opencamera.view.textview.AppUIBoldTextView;
import com.pelmero.opencamera.view.textview.AppUITextView;

public final class ImageTextPairBinding {
    public final RelativeLayout rootLayout;
    public final ImageView imageView;
    public final AppUITextView textOne;
    public final AppUITextView textTwo;

    public ImageTextPairBinding(RelativeLayout root,
                              ImageView imageView,
                              AppUITextView extraText,
                              AppUITextView textView,
                              AppUITextView detailText,
                              AppUIBoldTextView boldTextTwo) {
        this.rootLayout = root;
        this.imageView = imageView;
        // textOne is bound to the fourth argument, textView, and textTwo to the fifth, detailText,
        // not to the third, extraText.
        this.textOne = textView;
        this.textTwo = detailText;
    }
}
