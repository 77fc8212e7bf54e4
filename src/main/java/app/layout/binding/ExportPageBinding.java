/*
 * Holds final references to the views of an export screen: a relative root, a rounded linear
 * panel, two icons, two side panels, a spacer, fourteen text views, a video preview and a pager.
 * The constructor takes thirty-five views by position and keeps twenty-three. The text views map
 * one to one in order, so the n-th book text argument becomes textItemN. Nothing is checked, so a
 * null argument becomes a null field.
 */
package app.layout.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.legacy.widget.Space;
import androidx.viewpager2.widget.ViewPager2;

import com.pelmero.opencamera.ad.BannerAdView;
import com.pelmero.opencamera.album.VideoPreviewViewNew;
import com.pelmero.opencamera.view.RadiusLinearLayout;
import com.pelmero.opencamera.view.textview.AppUIBookTextView;

public final class ExportPageBinding {
    public final RelativeLayout rootLayout;

    public final ImageView firstIcon;

    public final ImageView secondIcon;

    public final RelativeLayout leftPanel;

    public final Space spacer;

    public final RelativeLayout rightPanel;

    /**
     * The fields are declared out of numeric order, with textItem10 to textItem12 placed before
     * textItem2. The constructor assigns each one by its number, so the declaration order has no
     * effect.
     */
    public final AppUIBookTextView textItem1;

    public final AppUIBookTextView textItem10;

    public final AppUIBookTextView textItem11;

    public final AppUIBookTextView textItem12;

    public final VideoPreviewViewNew videoPreview;

    public final AppUIBookTextView textItem13;

    public final AppUIBookTextView textItem14;

    public final RadiusLinearLayout panelLayout;

    public final ViewPager2 pager;

    public final AppUIBookTextView textItem2;

    public final AppUIBookTextView textItem3;

    public final AppUIBookTextView textItem4;

    public final AppUIBookTextView textItem5;

    public final AppUIBookTextView textItem6;

    public final AppUIBookTextView textItem7;

    public final AppUIBookTextView textItem8;

    public final AppUIBookTextView textItem9;

    /**
     * Every argument is positional. With six image views, six linear layouts and fourteen text
     * views of the same types, a reordering at the call site compiles and binds the wrong widgets
     * without any error.
     */
    public ExportPageBinding(
            RelativeLayout p_rootview,
            RadiusLinearLayout p0_rootview2,
            BannerAdView p0_extraadbanner,
            ImageView p1_imageview,
            ImageView p1_extraimageview,
            ImageView p1_extraimageview2,
            ImageView p1_extraimageview3,
            ImageView p1_extraimageview4,
            ImageView p1_extraimageview5,
            LinearLayout p1_extralinearlayout,
            LinearLayout p1_extralinearlayout2,
            LinearLayout p1_extralinearlayout3,
            LinearLayout p1_extralinearlayout4,
            LinearLayout p1_extralinearlayout5,
            LinearLayout p1_extralinearlayout6,
            RelativeLayout p1_extrarelativelayout,
            RelativeLayout p1_leftpanel,
            RelativeLayout p1_rightpanel,
            Space p1_spacer,
            AppUIBookTextView p1_booktext,
            AppUIBookTextView p1_booktext2,
            AppUIBookTextView p1_booktext3,
            AppUIBookTextView p1_booktext4,
            AppUIBookTextView p1_booktext5,
            AppUIBookTextView p1_booktext6,
            AppUIBookTextView p1_booktext7,
            AppUIBookTextView p1_booktext8,
            AppUIBookTextView p1_booktext9,
            AppUIBookTextView p1_booktext10,
            AppUIBookTextView p1_booktext11,
            AppUIBookTextView p1_booktext12,
            AppUIBookTextView p1_booktext13,
            AppUIBookTextView p1_booktext14,
            VideoPreviewViewNew p1_videopreviewviewnew,
            ViewPager2 p1_viewpager2) {
        this.rootLayout = p_rootview;

        // The rounded linear layout passed second is kept as panelLayout. It is separate from the
        // relative root kept in rootLayout.
        this.panelLayout = p0_rootview2;

        // Only the third and fourth extra image views are kept, as firstIcon and secondIcon. The
        // plain image view, the first, second and fifth extra image views, and all six linear
        // layouts are not kept.
        this.firstIcon = p1_extraimageview3;

        this.secondIcon = p1_extraimageview4;

        this.leftPanel = p1_leftpanel;

        this.rightPanel = p1_rightpanel;

        this.spacer = p1_spacer;

        // For example, the tenth book text argument goes to textItem10, even though that field is
        // declared second in the list.
        this.textItem1 = p1_booktext;

        this.textItem2 = p1_booktext2;

        this.textItem3 = p1_booktext3;

        this.textItem4 = p1_booktext4;

        this.textItem5 = p1_booktext5;

        this.textItem6 = p1_booktext6;

        this.textItem7 = p1_booktext7;

        this.textItem8 = p1_booktext8;

        this.textItem9 = p1_booktext9;

        this.textItem10 = p1_booktext10;

        this.textItem11 = p1_booktext11;

        this.textItem12 = p1_booktext12;

        this.textItem13 = p1_booktext13;

        this.textItem14 = p1_booktext14;

        this.videoPreview = p1_videopreviewviewnew;

        this.pager = p1_viewpager2;
    }

}
