/*
 * Gathers the pro-mode panel's views so they are looked up once and then read as final fields.
 * Rulers and tabs pair up by name: rsbEv with rlTabEv, rsbIso with rlTabIso, rsbExposureTime with
 * rlTabS and rsbWb with rlTabWb. rlTabF sits beside focusRsbPanel, and RotateCallback saves that
 * panel's pointer degree when a turn ends.
 */
package app.camera.base.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelmero.opencamera.cammode.promode.ProModeMenuItemView;
import com.pelmero.opencamera.cammode.promode.RuleView;
import com.pelmero.opencamera.cammode.promode.aeb.AEBLayout;
import com.pelmero.opencamera.cammode.promode.afb.AFBLayout;
import com.pelmero.opencamera.cammode.promode.focus.FocusRsbView;

/**
 * Views of R.layout.cv held by ProModeLayout, in the order of its constructor's lookups.
 */
public final class ProModeLayoutBinding {
    /**
     * The root is a ConstraintLayout, and so is llParamTabs despite its ll prefix.
     */
    public final ConstraintLayout rootView;
    public final FocusRsbView focusRsbPanel;
    public final AEBLayout layoutAeb;
    public final AFBLayout layoutAfb;
    public final ConstraintLayout llParamTabs;
    /**
     * promodeTimerMask and vPromodeClickMask are typed only as View, so only View methods such as
     * visibility and click listeners apply to them.
     */
    public final View promodeTimerMask;
    public final RelativeLayout rlContent;
    public final FrameLayout rlPanelContainer;
    public final ProModeMenuItemView rlTabEv;
    public final ProModeMenuItemView rlTabF;
    public final ProModeMenuItemView rlTabIso;
    public final ProModeMenuItemView rlTabS;
    public final ProModeMenuItemView rlTabWb;
    /**
     * RuleView is the type whose ValueListener the EV, ISO, shutter and white balance callbacks
     * implement.
     */
    public final RuleView rsbEv;
    public final RuleView rsbExposureTime;
    public final RuleView rsbIso;
    public final RuleView rsbWb;
    /**
     * ruleView is a RelativeLayout, not a RuleView; the rulers themselves are the rsb fields.
     */
    public final RelativeLayout ruleView;
    public final ImageView turnAuto;
    public final View vPromodeClickMask;

    public ProModeLayoutBinding(ConstraintLayout rootView, ConstraintLayout layout,
                                FocusRsbView focusRsbPanel, AEBLayout layoutAeb, AFBLayout layoutAfb,
                                ConstraintLayout llParamTabs, View promodeTimerMask,
                                RelativeLayout rlContent, FrameLayout rlPanelContainer,
                                ProModeMenuItemView rlTabEv, ProModeMenuItemView rlTabF,
                                ProModeMenuItemView rlTabIso, ProModeMenuItemView rlTabS,
                                ProModeMenuItemView rlTabWb, RuleView rsbEv,
                                RuleView rsbExposureTime, RuleView rsbIso, RuleView rsbWb,
                                RelativeLayout ruleView, ImageView turnAuto, View vPromodeClickMask) {
        // Assigns each view as given, with no lookups or null checks, so a null argument stays
        // null in its field.
        this.rootView = rootView;
        this.focusRsbPanel = focusRsbPanel;
        this.layoutAeb = layoutAeb;
        this.layoutAfb = layoutAfb;
        this.llParamTabs = llParamTabs;
        this.promodeTimerMask = promodeTimerMask;
        this.rlContent = rlContent;
        this.rlPanelContainer = rlPanelContainer;
        this.rlTabEv = rlTabEv;
        this.rlTabF = rlTabF;
        this.rlTabIso = rlTabIso;
        this.rlTabS = rlTabS;
        this.rlTabWb = rlTabWb;
        this.rsbEv = rsbEv;
        this.rsbExposureTime = rsbExposureTime;
        this.rsbIso = rsbIso;
        this.rsbWb = rsbWb;
        this.ruleView = ruleView;
        this.turnAuto = turnAuto;
        this.vPromodeClickMask = vPromodeClickMask;
    }
}
