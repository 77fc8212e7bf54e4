/*
 * Holds the views of the settings screen: setting item rows, linear-layout rows, relative layouts
 * and text labels, set once by one long constructor. Callers pass every view positionally, and
 * many arguments share a type, so a misplaced argument compiles but binds a field to the wrong
 * view. Several fields take their values from arguments with other names, so the field name alone
 * does not say which argument fills it.
 */
package app.layout.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelmero.opencamera.ad.BannerAdView;
import com.pelmero.opencamera.setting.SettingItemView;
import com.pelmero.opencamera.view.textview.AppUIBoldTextView;
import com.pelmero.opencamera.view.textview.AppUITextView;

public final class SettingsScreenBinding {
    public final RelativeLayout root;
    public final ImageView imageLeft;
    public final ImageView imageRight;
    public final SettingItemView settingOne;
    public final SettingItemView settingTwo;
    public final SettingItemView settingThree;
    public final SettingItemView locationSwitch;
    public final LinearLayout linearOne;
    public final LinearLayout linearTwo;
    public final SettingItemView timerBeepSwitch;
    public final LinearLayout hdPreview;
    public final LinearLayout mirrorFront;
    public final LinearLayout linearThree;
    public final LinearLayout linearFour;
    public final RelativeLayout relativeTwo;
    public final SettingItemView settingSix;
    public final SettingItemView settingSeven;
    public final SettingItemView settingEight;
    public final AppUITextView textOne;
    public final AppUITextView textTwo;
    public final AppUIBoldTextView boldText;
    public final AppUITextView textThree;
    public final AppUITextView textFour;
    public final AppUITextView textFive;
    public final AppUITextView textSix;

    /**
     * Arguments bind strictly by position: the eight SettingItemView, the LinearLayout and the
     * AppUITextView arguments are each interchangeable to the compiler, so the order at the call
     * site must follow this signature.
     */
    public SettingsScreenBinding(RelativeLayout root,
                                 BannerAdView bannerAdView,
                                 ImageView imageLeft,
                                 ImageView imageRight,
                                 ImageView imageOne,
                                 ImageView imageTwo,
                                 ImageView imageThree,
                                 SettingItemView settingOne,
                                 SettingItemView settingTwo,
                                 LinearLayout battery,
                                 SettingItemView settingThree,
                                 SettingItemView settingFour,
                                 LinearLayout linearExtra,
                                 LinearLayout ram,
                                 LinearLayout linearTwo,
                                 LinearLayout scheme,
                                 LinearLayout preview,
                                 LinearLayout processor,
                                 LinearLayout setting, LinearLayout enhanced,
                                 SettingItemView settingFive,
                                 LinearLayout linearThree,
                                 LinearLayout template, LinearLayout linearFour,
                                 RelativeLayout relativeOne,
                                 RelativeLayout relativeTwo, RelativeLayout relativeThree,
                                 SettingItemView settingSix, SettingItemView settingSeven,
                                 SettingItemView settingEight, AppUITextView textOne,
                                 AppUITextView textTwo, AppUIBoldTextView boldText,
                                 AppUIBoldTextView boldTextTwo,
                                 AppUITextView textThree,
                                 AppUITextView textFour, AppUITextView textFive,
                                 AppUITextView textSix, AppUITextView textSeven) {
        this.root = root;
        this.imageLeft = imageLeft;
        this.imageRight = imageRight;
        this.settingOne = settingOne;
        this.settingTwo = settingTwo;
        this.settingThree = settingThree;
        // locationSwitch holds the fourth SettingItemView argument, settingFour.
        this.locationSwitch = settingFour;
        // The ids sort as ll_hd_preview (battery) and ll_mirror_front (linearExtra); the settings
        // screen toggles these two rows by their selected state.
        this.hdPreview = battery;
        this.mirrorFront = linearExtra;
        // linearOne comes from the ram argument, while linearTwo, linearThree and linearFour keep
        // their own names.
        this.linearOne = ram;
        this.linearTwo = linearTwo;
        // timerBeepSwitch holds the fifth SettingItemView argument, settingFive.
        this.timerBeepSwitch = settingFive;
        this.linearThree = linearThree;
        this.linearFour = linearFour;
        // Of the three RelativeLayout arguments after linearFour, only the middle one,
        // relativeTwo, is kept.
        this.relativeTwo = relativeTwo;
        this.settingSix = settingSix;
        this.settingSeven = settingSeven;
        this.settingEight = settingEight;
        // textOne and textTwo bind to the first two AppUITextView arguments; boldText is the first
        // of the two bold arguments, and textThree to textSix follow in order.
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.boldText = boldText;
        this.textThree = textThree;
        this.textFour = textFour;
        this.textFive = textFive;
        this.textSix = textSix;
    }
}
