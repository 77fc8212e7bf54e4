/*
 * Holds final references to the views of one panel, so callers reach each view through a field.
 * The constructor takes eighteen views by position and keeps twelve of them. The banner, the first
 * image view, the extra panel, the small text view, the radius layout and the extra bold text view
 * are accepted but not kept. Nothing is checked, so a null argument becomes a null field.
 */
package app.layout.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.legacy.widget.Space;

import com.pelmero.opencamera.ad.BannerAdView;
import com.pelmero.opencamera.view.RadiusRelativeLayout;
import com.pelmero.opencamera.view.recycler.NoItemAnimationRecyclerView;
import com.pelmero.opencamera.view.textview.AppUIBoldTextView;
import com.pelmero.opencamera.view.textview.AppUIMediumTextView;
import com.pelmero.opencamera.view.textview.AppUITextView;

public final class AdBannerPanelBinding {
    public final RelativeLayout rootLayout;

    public final LinearLayout buttonBar;

    public final ImageView iconView;

    public final RelativeLayout leftPanel;

    public final RelativeLayout centerPanel;

    public final NoItemAnimationRecyclerView recyclerView;

    public final AppUIBoldTextView actionText;

    public final AppUIBoldTextView subtitleText;

    public final RelativeLayout rightPanel;

    public final AppUIMediumTextView hintText;

    public final Space spacer;

    public final AppUIBoldTextView titleText;

    /**
     * Arguments are matched by position only, and several share a type. Swapping two image views
     * or two bold text views at the call site still compiles and binds the wrong widget.
     */
    public AdBannerPanelBinding(
            RelativeLayout p_rootview,
            BannerAdView p0_extraadbanner,
            ImageView p1_imageview,
            ImageView p1_extraimageview,
            LinearLayout p1_linearlayout,
            RelativeLayout p1_leftpanel,
            RelativeLayout p1_extrapanel,
            RelativeLayout p1_centerpanel,
            RelativeLayout p1_rightpanel,
            NoItemAnimationRecyclerView p1_recyclerview,
            Space p1_spacer,
            AppUIBoldTextView p1_boldtext,
            AppUIBoldTextView p1_boldtext2,
            AppUIBoldTextView p1_boldtext3,
            AppUITextView p1_smalltext,
            RadiusRelativeLayout p1_radiuslayout,
            AppUIBoldTextView p1_extraboldtext,
            AppUIMediumTextView p1_hinttext) {
        this.rootLayout = p_rootview;

        // The icon comes from the second image view argument, not the first.
        this.iconView = p1_extraimageview;

        this.buttonBar = p1_linearlayout;

        this.leftPanel = p1_leftpanel;

        this.centerPanel = p1_centerpanel;

        this.rightPanel = p1_rightpanel;

        this.recyclerView = p1_recyclerview;

        this.spacer = p1_spacer;

        // The three bold text fields follow argument order: the first is the title, the second the
        // subtitle and the third the action text. The extra bold text later in the list is not any
        // of them.
        this.titleText = p1_boldtext;

        this.subtitleText = p1_boldtext2;

        this.actionText = p1_boldtext3;

        this.hintText = p1_hinttext;
    }

}
