/*
 * Holds two images, three bold text views, a divider view and an inner relative layout from one
 * layout, set once by the constructor.
 */
package app.layout.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelmero.opencamera.view.textview.AppUIBoldTextView;

public final class ImageGridBinding {
    public final ImageView imageOne;
    public final ImageView imageTwo;
    public final RelativeLayout rootLayout;
    public final AppUIBoldTextView boldOne;
    public final AppUIBoldTextView boldTwo;
    public final AppUIBoldTextView boldThree;
    public final View dividerView;

    /**
     * Three RelativeLayout arguments come first and fifth; the rootLayout field takes the fifth,
     * rootLayout, not the first, rl_choose_server, so callers must keep this order.
     */
    public ImageGridBinding(RelativeLayout rl_choose_server, RelativeLayout imageLayout,
                           ImageView imageOne,
                           ImageView imageTwo,
                           RelativeLayout rootLayout,
                           AppUIBoldTextView boldOne,
                           AppUIBoldTextView boldTwo,
                           AppUIBoldTextView boldThree,
                           View dividerView) {
        // imageOne and imageTwo bind in argument order, as do boldOne, boldTwo and boldThree
        // below.
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.rootLayout = rootLayout;
        this.boldOne = boldOne;
        this.boldTwo = boldTwo;
        this.boldThree = boldThree;
        this.dividerView = dividerView;
    }
}
