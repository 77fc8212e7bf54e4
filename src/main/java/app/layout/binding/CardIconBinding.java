/*
 * Keeps the root layout and the image view out of the five views passed to the constructor. The
 * card, the extra linear layout and the radius layout are not kept, and both fields are final, so
 * they are fixed once built.
 */
package app.layout.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.pelmero.opencamera.view.RadiusRelativeLayout;

public final class CardIconBinding {
    public final RelativeLayout rootLayout;

    public final ImageView iconView;

    public CardIconBinding(
            RelativeLayout p_rootview,
            CardView p0_title,
            ImageView p1_imageview,
            LinearLayout p0_extralinearlayout,
            RadiusRelativeLayout p0_extraradiusrelativelayout) {
        this.rootLayout = p_rootview;

        this.iconView = p1_imageview;
    }

}
