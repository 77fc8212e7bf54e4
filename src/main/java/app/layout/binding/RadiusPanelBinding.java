/*
 * Holds final references to a panel with a constraint root, a relative layout, a rounded layout,
 * two rounded shape views, two image views and a bold title. All eight constructor arguments are
 * kept, one per field, and none is checked for null.
 */
package app.layout.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelmero.opencamera.view.RadiusRelativeLayout;
import com.pelmero.opencamera.view.RadiusView;
import com.pelmero.opencamera.view.textview.AppUIBoldTextView;

public final class RadiusPanelBinding {
    public final ConstraintLayout rootLayout;

    public final RelativeLayout panelLayout;

    public final RadiusRelativeLayout radiusPanel;

    public final RadiusView firstRadius;

    /**
     * iconView is the image view passed second and secondIcon the one passed fifth. Likewise,
     * firstRadius and secondRadius are the third and sixth arguments.
     */
    public final ImageView iconView;

    public final ImageView secondIcon;

    public final RadiusView secondRadius;

    public final AppUIBoldTextView titleText;

    public RadiusPanelBinding(
            ConstraintLayout p_rootview,
            ImageView p0_imageview,
            RadiusView p0_shapeview,
            RelativeLayout p1_rootview2,
            ImageView p1_extraimageview,
            RadiusView p1_shapeview2,
            RadiusRelativeLayout p1_radiuslayout,
            AppUIBoldTextView p1_boldtext) {
        this.rootLayout = p_rootview;

        this.iconView = p0_imageview;

        this.firstRadius = p0_shapeview;

        // panelLayout takes the relative layout named as a second root, not the constraint root,
        // which stays in rootLayout.
        this.panelLayout = p1_rootview2;

        this.secondIcon = p1_extraimageview;

        this.secondRadius = p1_shapeview2;

        this.radiusPanel = p1_radiuslayout;

        this.titleText = p1_boldtext;
    }

}
