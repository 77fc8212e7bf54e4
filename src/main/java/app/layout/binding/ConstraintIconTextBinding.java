/*
 * Keeps a constraint-layout root, an icon image and a plain and a bold title text in final fields,
 * all supplied by the caller.
 */
package app.layout.binding;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelmero.opencamera.view.RadiusRelativeLayout;
import com.pelmero.opencamera.view.textview.AppUIBoldTextView;
import com.pelmero.opencamera.view.textview.AppUITextView;

public final class ConstraintIconTextBinding {
    public final ConstraintLayout constraintRoot;
    public final ImageView iconImage;
    public final AppUITextView titleText;
    public final AppUIBoldTextView boldTitleText;

    /**
     * Arguments bind by position; titleText takes the fourth argument and boldTitleText the fifth,
     * after the panel container.
     */
    public ConstraintIconTextBinding(ConstraintLayout constraintRoot,
                                   ImageView iconImage,
                                   RadiusRelativeLayout panelContainer,
                                   AppUITextView titleText,
                                   AppUIBoldTextView boldTitleText) {
        this.constraintRoot = constraintRoot;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.boldTitleText = boldTitleText;
    }
}
