/*
 * Inflates layout c7 and binds its iv_more image and tv_more bold text under a constraint-layout
 * root. The static inflate method inflates without attaching, adds the root to parent on request,
 * then looks up each required id in turn and throws if one is absent.
 */
package app.layout.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelmero.opencamera.view.textview.AppUIBoldTextView;

import org.oganapp.hdcamera.R;

public final class ConstraintIconBoldBinding {
    public final ConstraintLayout constraintRoot;
    public final ImageView iconImage;
    public final AppUIBoldTextView boldText;

    public ConstraintIconBoldBinding(ConstraintLayout constraintRoot,
                                     ImageView iconImage,
                                     AppUIBoldTextView boldText) {
        this.constraintRoot = constraintRoot;
        this.iconImage = iconImage;
        this.boldText = boldText;
    }

    public static ConstraintIconBoldBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, inflate returns the layout's own root instead of parent, which
        // the ConstraintLayout cast below needs; attaching is done by hand instead.
        View root = inflater.inflate(R.layout.c7, parent, false);
        // Attaching happens before the lookups, so when a lookup throws, the inflated view is
        // already a child of parent.
        if (attachToParent) {
            parent.addView(root);
        }
        ImageView imageView;
        {
            AppUIBoldTextView textView;
            {
                // id is reassigned before each lookup so the message below names the view that was
                // missing: if iv_more is found but tv_more is not, the message carries tv_more's
                // resource name.
                int id = R.id.iv_more;
                if ((imageView = root.findViewById(id)) != null) {
                    id = R.id.tv_more;
                    if ((textView = root.findViewById(id)) != null) {
                        // The root is cast to ConstraintLayout, so c7's top element must be one or
                        // this throws ClassCastException.
                        return new ConstraintIconBoldBinding((ConstraintLayout) root, imageView, textView);
                    }
                }
                throw new NullPointerException(
                        "Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
            }

        }

    }
}
