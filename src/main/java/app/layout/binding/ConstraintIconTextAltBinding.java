/*
 * Holds a constraint-layout root, an icon image, a regular text view and a bold text view in final
 * public fields filled by the constructor.
 */
package app.layout.binding;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelmero.opencamera.view.RadiusRelativeLayout;
import com.pelmero.opencamera.view.textview.AppUIBoldTextView;
import com.pelmero.opencamera.view.textview.AppUITextView;

public final class ConstraintIconTextAltBinding {
    public final ConstraintLayout constraintRoot;
    public final ImageView iconImage;
    public final AppUITextView textView;
    public final AppUIBoldTextView boldTextView;

    /**
     * The plain and bold text views are passed as separate typed arguments after the panel
     * container, and each lands in the field with its matching type.
     */
    public ConstraintIconTextAltBinding(ConstraintLayout constraintRoot,
                                      ImageView iconImage,
                                      RadiusRelativeLayout infoPanelContainer,
                                      AppUITextView textView,
                                      AppUIBoldTextView boldTextView) {
        this.constraintRoot = constraintRoot;
        this.iconImage = iconImage;
        this.textView = textView;
        this.boldTextView = boldTextView;
    }
}
