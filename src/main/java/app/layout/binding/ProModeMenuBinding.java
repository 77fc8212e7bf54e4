/*
 * Holds final references to a pro mode menu: the root, four relative layouts, two menu item views
 * and a bold title. The constructor takes nineteen views by position and keeps eight. None of the
 * six image views is kept, and neither are the constraint layout, the card, the linear layout or
 * the two small text views.
 */
package app.layout.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelmero.opencamera.cammode.promode.ProModeMenuItemView;
import com.pelmero.opencamera.view.textview.AppUIBoldTextView;
import com.pelmero.opencamera.view.textview.AppUITextView;

public final class ProModeMenuBinding {
    public final RelativeLayout rootLayout;

    /**
     * There is no secondPanel field. The four extra relative layouts become firstPanel,
     * thirdPanel, fourthPanel and fifthPanel in argument order, and the two menu items are passed
     * between the first and the rest.
     */
    public final RelativeLayout firstPanel;

    /**
     * The two menu item views are kept in argument order as firstItem and secondItem.
     */
    public final ProModeMenuItemView firstItem;

    public final ProModeMenuItemView secondItem;

    public final RelativeLayout thirdPanel;

    public final RelativeLayout fourthPanel;

    public final RelativeLayout fifthPanel;

    public final AppUIBoldTextView titleText;

    public ProModeMenuBinding(
            RelativeLayout p_rootview,
            ConstraintLayout p0_constraintlayout,
            ImageView p1_imageview,
            ImageView p1_extraimageview,
            ImageView p1_extraimageview2,
            ImageView p1_extraimageview3,
            ImageView p1_extraimageview4,
            ImageView p1_extraimageview5,
            RelativeLayout p1_extrarelativelayout,
            ProModeMenuItemView p1_pro1,
            ProModeMenuItemView p1_pro2,
            RelativeLayout p1_extrarelativelayout2,
            RelativeLayout p1_extrarelativelayout3,
            RelativeLayout p1_extrarelativelayout4,
            CardView p1_itemcamera,
            LinearLayout p1_extralinearlayout,
            AppUIBoldTextView p1_boldtext,
            AppUITextView p1_smalltext,
            AppUITextView p1_smalltext2) {
        this.rootLayout = p_rootview;

        this.firstPanel = p1_extrarelativelayout;

        this.firstItem = p1_pro1;

        this.secondItem = p1_pro2;

        this.thirdPanel = p1_extrarelativelayout2;

        this.fourthPanel = p1_extrarelativelayout3;

        this.fifthPanel = p1_extrarelativelayout4;

        this.titleText = p1_boldtext;
    }

}
