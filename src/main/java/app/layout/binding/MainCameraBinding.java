/*
 * Holds final references to the views of a main camera screen. These are the per-mode layouts for
 * burst, panorama, pro mode, slow shutter, short video and time lapse, plus the zoom bar, tab
 * layout, top bar menu, side and top and bottom panels, seven icons, four spacers, dividers and
 * text views. The constructor takes fifty-four views by position and keeps forty-five. The nine
 * not kept are the second extra relative layout, the second extra constraint layout, the plain
 * views numbered two to six and both font text views. Nothing is checked for null.
 */
package app.layout.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelmero.opencamera.cammode.burst.FastBurstLayout;
import com.pelmero.opencamera.cammode.pano.PanoramaLayout;
import com.pelmero.opencamera.cammode.promode.ProModeLayout;
import com.pelmero.opencamera.cammode.shortvideo.ShortVideoLayout;
import com.pelmero.opencamera.cammode.slow.SlowShutterLayout;
import com.pelmero.opencamera.cammode.timelapse.TimeLapsLayout;
import com.pelmero.opencamera.cammode.video.VideoRecordingTimeHintLayout;
import com.pelmero.opencamera.function.ccd.CCDLayout;
import com.pelmero.opencamera.function.iphone.IPhoneLayout;
import com.pelmero.opencamera.manager.battery.LowBatteryHintLayout;
import com.pelmero.opencamera.ui.SelectedTabLayout;
import com.pelmero.opencamera.view.FilterMenuLayout;
import com.pelmero.opencamera.view.HorizontalUpRecyclerView;
import com.pelmero.opencamera.view.ZoomBarLayout;
import com.pelmero.opencamera.view.textview.AppUIBoldTextView;
import com.pelmero.opencamera.view.textview.AppUITextView;
import com.pelmero.opencamera.view.textview.FontTextView;
import com.pelmero.opencamera.view.top.TopBarMenuLayout;

/**
 * The class has no behavior, only public final fields. Code that shows, hides or fills these views
 * reaches them directly, and no reference can be swapped after construction.
 */
public final class MainCameraBinding {
    public final RelativeLayout rootLayout;

    public final RelativeLayout leftPanel;

    public final RelativeLayout rightPanel;

    public final RelativeLayout topPanel;

    public final RelativeLayout bottomPanel;

    /**
     * The seven icon fields take the plain image view arguments in order. The fourth to sixth come
     * after the iPhone layout and the seventh after the mode panel, and the fields are declared in
     * a different order than they are numbered.
     */
    public final ImageView firstIcon;

    public final ImageView secondIcon;

    public final ImageView thirdIcon;

    public final AppUIBoldTextView subtitleText;

    public final LinearLayout toolRow;

    public final ImageView sixthIcon;

    public final ImageView seventhIcon;

    public final ImageView fifthIcon;

    public final ImageView fourthIcon;

    public final View thirdDivider;

    public final View secondDivider;

    /**
     * The four spacers map in order to the four extra space arguments. The plain views placed
     * between them in the argument list, the second through sixth, are not kept.
     */
    public final Space firstSpacer;

    public final RoundedImageView thumbnail;

    public final AppUIBoldTextView titleText;

    /**
     * Four separator views are kept. divider is the first plain view argument, while firstDivider,
     * secondDivider and thirdDivider come from the extra view and the seventh and eighth plain
     * views near the end.
     */
    public final View divider;

    public final AppUIBoldTextView valueText;

    public final AppUIBoldTextView footerText;

    public final CardView cardView;

    public final AppUITextView infoText;

    public final View firstDivider;

    public final Space secondSpacer;

    public final CCDLayout ccdLayout;

    public final ConstraintLayout constraintPanel;

    public final FastBurstLayout burstLayout;

    public final FilterMenuLayout filterMenu;

    public final IPhoneLayout iphoneLayout;

    public final PanoramaLayout panoramaLayout;

    public final RelativeLayout modePanel;

    public final ProModeLayout proModeLayout;

    public final LowBatteryHintLayout batteryHint;

    public final HorizontalUpRecyclerView upList;

    public final SelectedTabLayout tabLayout;

    public final ShortVideoLayout shortVideoLayout;

    public final SlowShutterLayout slowShutterLayout;

    public final Space thirdSpacer;

    public final Space fourthSpacer;

    public final TimeLapsLayout timeLapseLayout;

    public final TopBarMenuLayout topBarMenu;

    public final VideoRecordingTimeHintLayout recordingHint;

    public final ZoomBarLayout zoomBar;

    /**
     * There are fifty-four positional arguments, including eight image views, nine plain views,
     * four spacers and four bold texts. A call that shifts one argument still compiles and binds
     * every later field of that type to the wrong widget.
     */
    public MainCameraBinding(
            RelativeLayout p_rootview,
            CCDLayout p0_ccdcameralayout,
            ConstraintLayout p0_extraconstraintlayout,
            CardView p0_leftbottomleftmenu,
            FastBurstLayout p0_fastburstview,
            FilterMenuLayout p0_leftbottomrightmenu,
            RoundedImageView p1_roundedimageview,
            ImageView p1_imageview,
            ImageView p1_imageview2,
            ImageView p1_imageview3,
            View p1_view,
            IPhoneLayout p1_iphonelayout,
            ImageView p1_imageview4,
            ImageView p1_imageview5,
            ImageView p1_imageview6,
            LinearLayout p1_extralinearlayout,
            PanoramaLayout p1_panoramamenulayout,
            RelativeLayout p1_extrarelativelayout,
            ImageView p1_imageview7,
            ProModeLayout p1_menuprofessional,
            RelativeLayout p1_configurationleftcameramodeview,
            RelativeLayout p1_configurationrightcameramodeview,
            RelativeLayout p1_extrarelativelayout2,
            LowBatteryHintLayout p1_lowbatterymenulayout,
            ConstraintLayout p1_extraconstraintlayout2,
            RelativeLayout p1_extrarelativelayout3,
            RelativeLayout p1_extrarelativelayout4,
            HorizontalUpRecyclerView p1_horizontalupmenulayout,
            SelectedTabLayout p1_selectedtablayout,
            ShortVideoLayout p1_shortvideoview,
            SlowShutterLayout p1_slowshutterview,
            Space p1_extraspace,
            View p1_view2,
            Space p1_extraspace2,
            View p1_view3,
            Space p1_extraspace3,
            View p1_view4,
            Space p1_extraspace4,
            View p1_view5,
            View p1_view6,
            TimeLapsLayout p1_timelapsmenulayout,
            TopBarMenuLayout p1_topleftconfigurationmenulayout,
            AppUIBoldTextView p1_boldtext,
            AppUIBoldTextView p1_boldtext2,
            FontTextView p1_fonttext,
            FontTextView p1_extrafonttext2,
            AppUIBoldTextView p1_boldtext3,
            AppUITextView p1_smalltext,
            AppUIBoldTextView p1_footertext,
            View p1_extraview,
            View p1_view7,
            VideoRecordingTimeHintLayout p1_videorecordingtimemenulayout,
            View p1_view8,
            ZoomBarLayout p1_zoombarview) {
        this.rootLayout = p_rootview;

        this.ccdLayout = p0_ccdcameralayout;

        this.constraintPanel = p0_extraconstraintlayout;

        // cardView takes the fourth argument and filterMenu the sixth, with the burst layout
        // passed between them.
        this.cardView = p0_leftbottomleftmenu;

        this.burstLayout = p0_fastburstview;

        this.filterMenu = p0_leftbottomrightmenu;

        this.thumbnail = p1_roundedimageview;

        this.firstIcon = p1_imageview;

        this.secondIcon = p1_imageview2;

        this.thirdIcon = p1_imageview3;

        this.divider = p1_view;

        this.iphoneLayout = p1_iphonelayout;

        this.fourthIcon = p1_imageview4;

        this.fifthIcon = p1_imageview5;

        this.sixthIcon = p1_imageview6;

        this.toolRow = p1_extralinearlayout;

        this.panoramaLayout = p1_panoramamenulayout;

        // modePanel is the first extra relative layout. The second is not kept, and the third and
        // fourth become topPanel and bottomPanel.
        this.modePanel = p1_extrarelativelayout;

        this.seventhIcon = p1_imageview7;

        this.proModeLayout = p1_menuprofessional;

        // leftPanel and rightPanel come from the two configuration layouts, not from any of the
        // extra relative layouts.
        this.leftPanel = p1_configurationleftcameramodeview;

        this.rightPanel = p1_configurationrightcameramodeview;

        this.batteryHint = p1_lowbatterymenulayout;

        this.topPanel = p1_extrarelativelayout3;

        this.bottomPanel = p1_extrarelativelayout4;

        this.upList = p1_horizontalupmenulayout;

        this.tabLayout = p1_selectedtablayout;

        this.shortVideoLayout = p1_shortvideoview;

        this.slowShutterLayout = p1_slowshutterview;

        this.firstSpacer = p1_extraspace;

        this.secondSpacer = p1_extraspace2;

        this.thirdSpacer = p1_extraspace3;

        this.fourthSpacer = p1_extraspace4;

        this.timeLapseLayout = p1_timelapsmenulayout;

        this.topBarMenu = p1_topleftconfigurationmenulayout;

        // The first bold text is titleText and the second is subtitleText. The two font text views
        // that follow are not kept, so valueText, the third bold text, is the forty-seventh
        // argument.
        this.titleText = p1_boldtext;

        this.subtitleText = p1_boldtext2;

        this.valueText = p1_boldtext3;

        this.infoText = p1_smalltext;

        // footerText has its own argument after the small text, so it is not one of the three
        // numbered bold text arguments.
        this.footerText = p1_footertext;

        this.firstDivider = p1_extraview;

        this.secondDivider = p1_view7;

        this.recordingHint = p1_videorecordingtimemenulayout;

        this.thirdDivider = p1_view8;

        this.zoomBar = p1_zoombarview;
    }

}
