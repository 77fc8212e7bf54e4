/*
 * Holds a relative-layout root and three bold text views of one layout.
 */
package app.layout.binding;

import android.widget.RelativeLayout;

import com.pelmero.opencamera.view.textview.AppUIBoldTextView;

public final class RelativeBoldTripleBinding {
    public final RelativeLayout rootLayout;
    public final AppUIBoldTextView boldOne;
    public final AppUIBoldTextView boldTwo;
    public final AppUIBoldTextView boldThree;

    /**
     * root, the first argument, becomes rootLayout; the three bold views bind in argument order to
     * boldOne, boldTwo and boldThree.
     */
    public RelativeBoldTripleBinding(RelativeLayout root, RelativeLayout parentLayout,
                                     AppUIBoldTextView boldOne,
                                     AppUIBoldTextView boldTwo,
                                     AppUIBoldTextView boldThreeView) {
        this.rootLayout = root;
        this.boldOne = boldOne;
        this.boldTwo = boldTwo;
        this.boldThree = boldThreeView;
    }
}
