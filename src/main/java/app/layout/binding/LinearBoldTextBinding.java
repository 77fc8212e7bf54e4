/*
 * Holds a linear-layout root and its bold text view; root, the first argument, becomes linearRoot.
 */
package app.layout.binding;

import android.widget.LinearLayout;

import com.pelmero.opencamera.view.textview.AppUIBoldTextView;

public final class LinearBoldTextBinding {
    public final LinearLayout linearRoot;
    public final AppUIBoldTextView boldText;
    public LinearBoldTextBinding(LinearLayout root, LinearLayout container,
                               AppUIBoldTextView boldText) {
        this.linearRoot = root;
        this.boldText = boldText;
    }
}
