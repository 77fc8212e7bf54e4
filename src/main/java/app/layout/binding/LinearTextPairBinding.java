/*
 * Holds a linear root layout and two bold text views, all three kept in argument order. The first
 * text becomes primaryText and the second secondaryText, and no argument is checked for null.
 */
package app.layout.binding;

import android.widget.LinearLayout;

import com.pelmero.opencamera.view.textview.AppUIBoldTextView;

public final class LinearTextPairBinding {
    public final LinearLayout rootLayout;

    public final AppUIBoldTextView primaryText;

    public final AppUIBoldTextView secondaryText;

    public LinearTextPairBinding(
            LinearLayout p_rootview,
            AppUIBoldTextView p0_boldtext,
            AppUIBoldTextView p0_boldtext2) {
        this.rootLayout = p_rootview;

        this.primaryText = p0_boldtext;

        this.secondaryText = p0_boldtext2;
    }

}
