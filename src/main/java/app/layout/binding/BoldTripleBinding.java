/*
 * Keeps three bold text views of a relative layout in final fields, set only through the
 * constructor.
 */
package app.layout.binding;

import android.widget.RelativeLayout;

import com.pelmero.opencamera.view.textview.AppUIBoldTextView;

public final class BoldTripleBinding {
    public final AppUIBoldTextView boldOne;
    public final AppUIBoldTextView boldTwo;
    public final AppUIBoldTextView boldThree;

    /**
     * The three bold views share a type, so the order the caller passes them in alone decides
     * which field gets which view.
     */
    public BoldTripleBinding(RelativeLayout root, AppUIBoldTextView boldOne,
                             AppUIBoldTextView boldTwo,
                             AppUIBoldTextView boldThree) {
        this.boldOne = boldOne;
        this.boldTwo = boldTwo;
        this.boldThree = boldThree;
    }
}
