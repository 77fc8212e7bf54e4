/*
 * Holds final references to a panel with two icons, three recycler lists, two cards, a rounded
 * panel and eight value text views. The constructor takes thirty-three views by position and keeps
 * sixteen. No bold text view is kept, and only one of the five rounded relative layouts passed is
 * kept. Nothing is checked, so a null argument becomes a null field.
 */
package app.layout.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.pelmero.opencamera.view.RadiusRelativeLayout;
import com.pelmero.opencamera.view.recycler.NoItemAnimationRecyclerView;
import com.pelmero.opencamera.view.textview.AppUIBoldTextView;
import com.pelmero.opencamera.view.textview.AppUITextView;

public final class ListPanelBinding {
    public final RelativeLayout rootLayout;

    /**
     * The back icon is the first image view argument and the close icon the second. The third
     * image view is not kept.
     */
    public final ImageView backIcon;

    public final ImageView closeIcon;

    /**
     * The three recycler views map in argument order to firstList, secondList and thirdList.
     */
    public final NoItemAnimationRecyclerView firstList;

    public final NoItemAnimationRecyclerView secondList;

    public final NoItemAnimationRecyclerView thirdList;

    /**
     * The two card views are kept as firstCard and secondCard in argument order. panelLayout is
     * the one rounded layout kept, and it is passed between the two cards.
     */
    public final CardView firstCard;

    public final RadiusRelativeLayout panelLayout;

    public final CardView secondCard;

    /**
     * The value texts are shifted by one: valueText1 takes the second small text argument and
     * valueText8 the ninth. The first and tenth small text arguments are not kept.
     */
    public final AppUITextView valueText1;

    public final AppUITextView valueText2;

    public final AppUITextView valueText3;

    public final AppUITextView valueText4;

    public final AppUITextView valueText5;

    public final AppUITextView valueText6;

    public final AppUITextView valueText7;

    public final AppUITextView valueText8;

    /**
     * With thirty-three positional arguments, many of them of the same type, moving one argument
     * at the call site still compiles. Every later field of that type then points at a different
     * widget.
     */
    public ListPanelBinding(
            RelativeLayout p_rootview,
            AppUIBoldTextView p0_boldtext,
            RadiusRelativeLayout p0_radiusrelativelayout,
            ImageView p1_imageview,
            ImageView p1_extraimageview,
            ImageView p1_extraimageview2,
            RelativeLayout p1_extrarelativelayout,
            RelativeLayout p1_extrarelativelayout2,
            LinearLayout p1_extralinearlayout,
            RelativeLayout p1_extrarelativelayout3,
            RelativeLayout p1_extrarelativelayout4,
            NoItemAnimationRecyclerView p1_noitemanimationrecyclerview,
            NoItemAnimationRecyclerView p1_noitemanimationrecyclerview2,
            NoItemAnimationRecyclerView p1_noitemanimationrecyclerview3,
            View p1_view,
            RadiusRelativeLayout p1_radiusrelativelayout2,
            CardView p1_itemcamera,
            RadiusRelativeLayout p1_radiusrelativelayout3,
            AppUIBoldTextView p1_boldtext2,
            RadiusRelativeLayout p1_panellayout,
            AppUITextView p1_smalltext,
            CardView p1_itemcamera2,
            RadiusRelativeLayout p1_radiusrelativelayout4,
            AppUITextView p1_smalltext2,
            AppUITextView p1_smalltext3,
            AppUITextView p1_smalltext4,
            AppUITextView p1_smalltext5,
            AppUITextView p1_smalltext6,
            AppUITextView p1_smalltext7,
            AppUITextView p1_smalltext8,
            AppUITextView p1_smalltext9,
            AppUITextView p1_smalltext10,
            AppUIBoldTextView p1_boldtext3) {
        this.rootLayout = p_rootview;

        this.backIcon = p1_imageview;

        this.closeIcon = p1_extraimageview;

        this.firstList = p1_noitemanimationrecyclerview;

        this.secondList = p1_noitemanimationrecyclerview2;

        this.thirdList = p1_noitemanimationrecyclerview3;

        this.firstCard = p1_itemcamera;

        this.panelLayout = p1_panellayout;

        this.secondCard = p1_itemcamera2;

        this.valueText1 = p1_smalltext2;

        this.valueText2 = p1_smalltext3;

        this.valueText3 = p1_smalltext4;

        this.valueText4 = p1_smalltext5;

        this.valueText5 = p1_smalltext6;

        this.valueText6 = p1_smalltext7;

        this.valueText7 = p1_smalltext8;

        this.valueText8 = p1_smalltext9;
    }

}
