/*
 * Keeps three images, a linear layout and a plain and a bold text view from one linear layout in
 * final fields.
 */
package app.layout.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelmero.opencamera.view.textview.AppUIBoldTextView;
import com.pelmero.opencamera.view.textview.AppUITextView;

public final class ImageLinearBinding {
    public final ImageView imageOne;
    public final ImageView imageTwo;
    public final ImageView imageThree;
    public final LinearLayout linearOne;
    public final AppUITextView textView;
    public final AppUIBoldTextView boldText;

    /**
     * Four LinearLayout arguments appear; linearOne takes the sixth, linearOne, not
     * ll_focal_length_menu or container, so the order at call sites decides which layout is bound.
     */
    public ImageLinearBinding(LinearLayout ll_focal_length_menu, ImageView imageOne,
                              ImageView imageTwo,
                              ImageView imageThree,
                              LinearLayout container,
                              LinearLayout linearOne,
                              AppUITextView textView,
                              AppUIBoldTextView boldText) {
        // The three image views share a type and bind strictly in argument order.
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.linearOne = linearOne;
        this.textView = textView;
        this.boldText = boldText;
    }
}
