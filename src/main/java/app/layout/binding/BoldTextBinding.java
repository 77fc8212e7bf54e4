/*
 * Holds a relative-layout root, two bold text views and one regular text view from a single
 * layout, passed in by the caller and kept in final public fields.
 */
package app.layout.binding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelmero.opencamera.view.textview.AppUIBoldTextView;
import com.pelmero.opencamera.view.textview.AppUITextView;

public final class BoldTextBinding {
    public final RelativeLayout rootLayout;
    public final AppUIBoldTextView boldTextOne;
    public final AppUITextView textView;
    public final AppUIBoldTextView boldTextTwo;

    /**
     * Arguments bind by position, and boldTextOne and boldTextTwo share a type, so swapping them
     * at a call site still compiles but points each field at the other view.
     */
    public BoldTextBinding(RelativeLayout root, LinearLayout linearLayout,
                           RelativeLayout iconContainer,
                           AppUIBoldTextView boldTextOne,
                           AppUITextView textView,
                           AppUIBoldTextView boldTextTwo) {
        this.rootLayout = root;
        this.boldTextOne = boldTextOne;
        this.textView = textView;
        this.boldTextTwo = boldTextTwo;
    }
}
