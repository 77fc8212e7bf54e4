/*
 * Inflates layout c8 and binds its tv_mode bold text under a relative-layout root. The inflate
 * method inflates without attaching, adds the root to parent on request, then looks up tv_mode and
 * throws if it is absent.
 */
package app.layout.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.pelmero.opencamera.view.textview.AppUIBoldTextView;

import org.oganapp.hdcamera.R;

public final class RelativeBoldBinding {
    public final RelativeLayout rootLayout;
    public final AppUIBoldTextView boldText;

    public RelativeBoldBinding(RelativeLayout root, AppUIBoldTextView boldText) {
        this.rootLayout = root;
        this.boldText = boldText;
    }

    public static RelativeBoldBinding inflate(LayoutInflater inflater,
                                              ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes inflate return c8's own root rather than parent, which the
        // RelativeLayout cast below needs.
        View root = inflater.inflate(R.layout.c8, parent, false);
        if (attachToParent) {
            // This runs before the lookup, so if tv_mode is missing the exception comes after the
            // view has joined parent.
            parent.addView(root);
        }
        AppUIBoldTextView boldTextView;
        {
            int id = R.id.tv_mode;
            if ((boldTextView = root.findViewById(id)) == null) {
                // The message names the missing view by its full resource name.
                throw new NullPointerException(
                        "Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
            }
        }

        // c8's top element must be a RelativeLayout or this cast throws ClassCastException.
        return new RelativeBoldBinding((RelativeLayout) root, boldTextView);
    }
}
