/*
 * Builds the professional-mode control strip over the camera preview and keeps it in step with
 * CameraSettings and the CameraController. The constructor inflates the layout and gathers its
 * views into a binding. A tab click in onClickProTab opens one panel: an EV, ISO or shutter ruler,
 * the focus dial or focus mode list, or the white balance preset list with its temperature ruler.
 * hideTabs closes whichever is open. A java.util.Timer closes the panels by itself after a delay,
 * and each interaction restarts it. refreshParamViews and the update methods copy stored settings
 * into the tab labels, the indicators and the autoParamsReady flag.
 */
package com.pelmero.opencamera.cammode.promode;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import common.tools.ProFocusHelper;

import com.pelmero.opencamera.activity.MainActivity;
import com.pelmero.opencamera.cammode.promode.aeb.AEBLayout;
import com.pelmero.opencamera.cammode.promode.afb.AFBLayout;
import com.pelmero.opencamera.cammode.promode.focus.FocusRsbView;
import com.pelmero.opencamera.event.MainUIEvent;

import app.device.CameraInfo;
import app.camera.sizing.SizeFormatter;
import app.camera.base.ui.control.EvCallback;
import app.camera.base.ui.control.IsoCallback;
import app.camera.base.ui.control.ShutterCallback;
import app.camera.base.ui.control.WbCallback;
import app.camera.base.ui.control.RotateCallback;
import app.camera.base.ui.control.ShifterCallback;
import app.camera.base.ui.control.ModeCallback;
import app.camera.modelist.ModeAdapter;
import app.camera.modelist.ModeItem;
import app.camera.modelist.ModeSelector;
import app.camera.base.ui.control.focusmode.FocusModeOption;
import app.camera.whitebalance.WhiteBalanceMode;
import app.camera.whitebalance.WhiteBalanceModes;
import app.camera.whitebalance.WhiteBalanceSelector;
import app.camera.base.binding.ProModeLayoutBinding;
import app.camera.core.CameraSettings;
import app.camera.core.CameraSizeCatalog;
import app.camera.core.FunctionModeManager;
import app.camera.CameraController;
import app.util.media.AppUtils;
import app.util.AspectRectUtil;
import app.util.DisplayUtil;
import app.util.ThreadPool;
import app.util.ToastHolder;
import app.camera.core2.ValueCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.oganapp.hdcamera.R;

/**
 * 功能：专业模式布局
 */
public class ProModeLayout extends ConstraintLayout {
    private static final String TAG = "ProModeLayout";

    /**
     * Used for the bottom margin calls in hideTabs and onClickProTab; it must be assigned before
     * either runs.
     */
    public MainActivity mainActivity;
    public final Context appContext;
    /**
     * Public holder of camera info; no code here reads it.
     */
    public CameraInfo proModeHelper;
    /**
     * The camera screen's mode icon (MainCameraBinding.seventhIcon; that binding needs panels of
     * other modes that are not written yet).
     */
    public ImageView stateIcon;
    /**
     * Holds every view found in the constructor; it is non-null once construction returns, because
     * the constructor otherwise throws.
     */
    public ProModeLayoutBinding viewHolder;

    /**
     * Id of the tab whose panel is open, or -1 when none is; updateRuleVisibility and the switch
     * in onClickProTab read it.
     */
    public int selectedTabId = -1;

    /**
     * The white balance preset list, created on the first white balance tab click and added to
     * rlPanelContainer.
     */
    public WhiteBalanceSelector sliderPanel;

    /**
     * Set after the first tab click has given the four rulers their ranges and callbacks, so that
     * setup runs only once.
     */
    public boolean tabDataLoaded = false;

    /**
     * Seconds until open panels close by themselves; scheduleAutoHide turns it into 5000 ms.
     */
    private final static float AUTO_HIDE_TIME = 5.0f;

    public Timer autoHideTimer;

    /**
     * Mirrors the click mask: showSliderPanel sets it and hideTabs clears it.
     */
    public boolean panelVisible;
    /**
     * When false, refreshParamViews counts focus as automatic without reading the focus settings.
     */
    public boolean isManualMode;
    /**
     * True only when refreshParamViews found EV, ISO, white balance and (in manual mode) focus all
     * automatic; showPanel clears it.
     */
    public boolean autoParamsReady = false;
    /**
     * Told true when a panel opens and false when panels close; hideTabs and showSliderPanel call
     * it without a null check, so setShowCallback must run first.
     */
    public ValueCallback<Boolean> showCallback;
    /**
     * Supplies the camera, the EV, white balance and focus distance ranges and the exposure time
     * setter; most methods dereference it without a check.
     */
    public CameraController cameraParams;
    public ModeSelector focusModePanel;
    /**
     * Set after the focus dial has received its mode lists and callbacks, so that setup runs once.
     */
    public boolean focusPanelReady;
    /**
     * While true, opening a tab does not post EVENT_SHOW_SEL_TAB on the event bus.
     */
    public boolean suppressTabEvent;

    public ProModeLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        appContext = context;
        LayoutInflater.from(context).inflate(R.layout.cv, this);
        int id;
        // The labelled block looks up each required view in turn. The first lookup that returns
        // null breaks out with id still holding that view's id, so the exception below names
        // exactly the view that is missing. A full pass reaches the return, which skips the throw.
        missingId:
        {
            id = R.id.focus_rsb_panel;
            FocusRsbView focusRsbPanel = findViewById(id);
            if (focusRsbPanel == null) {
                break missingId;
            }
            id = R.id.layout_aeb;
            AEBLayout layoutAeb = findViewById(id);
            if (layoutAeb == null) {
                break missingId;
            }
            id = R.id.layout_afb;
            AFBLayout layoutAfb = findViewById(id);
            if (layoutAfb == null) {
                break missingId;
            }
            id = R.id.ll_param_tabs;
            ConstraintLayout llParamTabs = findViewById(id);
            if (llParamTabs == null) {
                break missingId;
            }
            id = R.id.promode_timer_mask;
            View promodeTimerMask = findViewById(id);
            if (promodeTimerMask == null) {
                break missingId;
            }
            id = R.id.rl_content;
            RelativeLayout rlContent = findViewById(id);
            if (rlContent == null) {
                break missingId;
            }
            id = R.id.rl_panel_container;
            FrameLayout rlPanelContainer = findViewById(id);
            if (rlPanelContainer == null) {
                break missingId;
            }
            id = R.id.rl_tab_ev;
            ProModeMenuItemView rlTabEv = findViewById(id);
            if (rlTabEv == null) {
                break missingId;
            }
            id = R.id.rl_tab_f;
            ProModeMenuItemView rlTabF = findViewById(id);
            if (rlTabF == null) {
                break missingId;
            }
            id = R.id.rl_tab_iso;
            ProModeMenuItemView rlTabIso = findViewById(id);
            if (rlTabIso == null) {
                break missingId;
            }
            id = R.id.rl_tab_s;
            ProModeMenuItemView rlTabS = findViewById(id);
            if (rlTabS == null) {
                break missingId;
            }
            id = R.id.rl_tab_wb;
            ProModeMenuItemView rlTabWb = findViewById(id);
            if (rlTabWb == null) {
                break missingId;
            }
            id = R.id.rsb_ev;
            RuleView rsbEv = findViewById(id);
            if (rsbEv == null) {
                break missingId;
            }
            id = R.id.rsb_exposure_time;
            RuleView rsbExposureTime = findViewById(id);
            if (rsbExposureTime == null) {
                break missingId;
            }
            id = R.id.rsb_iso;
            RuleView rsbIso = findViewById(id);
            if (rsbIso == null) {
                break missingId;
            }
            id = R.id.rsb_wb;
            RuleView rsbWb = findViewById(id);
            if (rsbWb == null) {
                break missingId;
            }
            id = R.id.rule_view;
            RelativeLayout ruleView = findViewById(id);
            if (ruleView == null) {
                break missingId;
            }
            id = R.id.turn_auto;
            ImageView turnAuto = findViewById(id);
            if (turnAuto == null) {
                break missingId;
            }
            id = R.id.v_promode_click_mask;
            View vPromodeClickMask = findViewById(id);
            if (vPromodeClickMask == null) {
                break missingId;
            }
            viewHolder = new ProModeLayoutBinding(this, this, focusRsbPanel, layoutAeb, layoutAfb,
                    llParamTabs, promodeTimerMask, rlContent, rlPanelContainer, rlTabEv,
                    rlTabF, rlTabIso, rlTabS, rlTabWb, rsbEv,
                    rsbExposureTime, rsbIso, rsbWb, ruleView, turnAuto,
                    vPromodeClickMask);
            // Runs after the binding exists and binds this layout as both target and source of the
            // @OnClick handler.
            ButterKnife.bind(this, this);
            // When the AFB layout reports that it is showing, any open pro panel closes so the two
            // do not overlap.
            viewHolder.layoutAfb.setAfbShowingCallback(show -> {
                if (show) {
                    hideTabs();
                }
            });
            return;
        }
        // Reached only through a break, with id set to the view that was not found.
        String resourceName = getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static void resetParams(CameraController params) {
        // A null controller is ignored; otherwise it resets itself to its defaults.
        if (params != null) {
            params.applyDefaults();
        }
    }

    /**
     * The automatic values of the modes without the pro panel: no EV compensation, automatic ISO,
     * white balance and focus.
     */
    public static void applyAutoParams(CameraController params) {
        // Returns without changing anything when either the controller or its camera is missing.
        if (params == null || params.camera == null) return;
        params.camera.setExposureCompensation(0);
        params.camera.setManualIso(false, 0);
        params.camera.setWhiteBalance("auto");
        params.updateFocusMode("focus_mode_auto", true, false, false);
    }

    public static void showPanel(ProModeLayout proModeLayout) {
        // Clears autoParamsReady and stops the auto-hide countdown so panels stay open while the
        // timer mask shows; hidePanel undoes both.
        proModeLayout.autoParamsReady = false;
        proModeLayout.cancelAutoHide();
        proModeLayout.viewHolder.promodeTimerMask.setVisibility(View.VISIBLE);
    }

    public static void hidePanel(ProModeLayout proModeLayout) {
        // Restarts the five-second countdown before hiding the mask.
        proModeLayout.scheduleAutoHide(AUTO_HIDE_TIME);
        proModeLayout.viewHolder.promodeTimerMask.setVisibility(View.GONE);
    }

    public static void restartAutoHide(ProModeLayout proModeLayout, float intervalSeconds) {
        proModeLayout.scheduleAutoHide(intervalSeconds);
    }

    public final void exposureAutoToManual() {
        // Switches ISO and shutter to manual starting from the camera's current values, so the
        // image does not jump. It does nothing when the camera is missing or already in manual
        // exposure.
        if (cameraParams != null && cameraParams.camera != null) {
            if (cameraParams.camera.isManualExposure()) {
                return;
            }
            int iso;
            // When the camera reports no ISO, 800 is used as the starting value.
            if (cameraParams.camera != null && cameraParams.camera.hasIso()) {
                iso = cameraParams.camera.getIso();
            } else {
                iso = 800;
            }
            if (cameraParams.camera != null) {
                cameraParams.camera.setManualIso(true, iso);
            }
            // Stored as a decimal string because "auto" is the other possible value;
            // refreshParamViews parses it back with Integer.parseInt.
            CameraSettings.getInstance().setProIso("" + iso);
            viewHolder.rlTabIso.showIndicator();
            // Copies the camera's current exposure time into the controller. Without one, only a
            // debug log is written and the shutter keeps its previous setting.
            if (cameraParams.camera != null && cameraParams.camera.hasExposureTime()) {
                long exposureTime = cameraParams.camera.getExposureTime();
                cameraParams.setExposureTime(exposureTime);
            } else {
                Log.d(TAG,
                        "exposureAutoToManual: \u4e0d\u5b58\u5728\u5df2\u6709\u7684\u66dd\u5149\u65f6\u95f4\u8bbe\u7f6e");
            }
            viewHolder.rlTabS.showIndicator();
            // The auto button becomes visible so the user can return to automatic exposure.
            viewHolder.turnAuto.setVisibility(View.VISIBLE);
        }
    }

    public final void exposureManualToAuto() {
        // Reverses exposureAutoToManual: ISO goes back to "auto" in settings and on the camera,
        // and both tab indicators go out. It does nothing unless the camera is in manual exposure.
        if (cameraParams != null && cameraParams.camera != null) {
            if (!cameraParams.camera.isManualExposure()) {
                return;
            }
            CameraSettings.getInstance().setProIso("auto");
            if (cameraParams.camera != null) {
                cameraParams.camera.setManualIso(false, 0);
            }
            viewHolder.rlTabIso.hideIndicator();
            // 1/30 s in nanoseconds
            cameraParams.setExposureTime(33333333L);
            viewHolder.rlTabS.hideIndicator();
        }
    }

    public final void hideParamViews() {
        // Deselects all five tabs; onClickProTab reads isSelected to decide whether a click opens
        // or closes a panel.
        AppUtils.setSelectedViews(false, viewHolder.rlTabEv,
                viewHolder.rlTabIso,
                viewHolder.rlTabS,
                viewHolder.rlTabF,
                viewHolder.rlTabWb);
    }

    public final void refreshParamViews() {
        // Rebuilds every tab label, indicator and ruler position from CameraSettings and then sets
        // autoParamsReady. It needs cameraParams, because the EV range comes from there.
        CameraSettings settings = CameraSettings.getInstance();
        int evStep = settings.getProExposureCompensation();
        viewHolder.rlTabEv.setParamValue(SizeFormatter.formatEv(evStep, cameraParams.evStep));
        viewHolder.rlTabEv.hideIndicator();
        // Ruler positions are 0..100, so the ratio is scaled by 100 and truncated; a ratio of
        // 0.755 gives 75.
        float evRatio = AspectRectUtil.inverseLerp(cameraParams.evMin, cameraParams.evMax, evStep);
        viewHolder.rsbEv.setValue((int) (evRatio * 100));
        // A stored EV step of 0 counts as automatic exposure compensation.
        boolean evAuto = evStep == 0;

        String isoStr = CameraSettings.getInstance().getProIso();
        boolean isoIsAuto = TextUtils.equals(isoStr, "auto");
        if (isoIsAuto) {
            ProModeMenuItemView isoItem = viewHolder.rlTabIso;
            isoItem.views.boldThree.setText(isoItem.context.getText(R.string.d));
            viewHolder.rlTabIso.hideIndicator();
        } else {
            // Any stored ISO other than "auto" must parse as an integer, or parseInt throws
            // NumberFormatException.
            int isoInt = Integer.parseInt(isoStr);
            float isoRatio = SizeFormatter.ratioOf(SizeFormatter.Holder.INSTANCE.getIsoValues(), isoInt);
            viewHolder.rsbIso.setValue((int) (isoRatio * 100));
            viewHolder.rlTabIso.showIndicator();
            viewHolder.rlTabIso.setParamValue(isoStr);
        }

        // The shutter tab follows ISO: automatic ISO means automatic exposure, so the stored
        // exposure time is shown only when ISO is manual.
        if (isoIsAuto) {
            viewHolder.rlTabS.hideIndicator();
        } else {
            long nsTime = CameraSettings.getInstance().getProExposureTime();

            float shutterRatio = SizeFormatter.ratioOf(SizeFormatter.Holder.INSTANCE.shutterValues(),
                    nsTime);
            viewHolder.rlTabS.showIndicator();
            viewHolder.rsbExposureTime.setValue((int) (shutterRatio * 100));
            viewHolder.rlTabS.setParamValue(SizeFormatter.formatShutter(nsTime));
        }

        // Outside manual mode focus counts as automatic and the focus tab is left untouched.
        boolean focusAuto = true;
        if (isManualMode) {
            focusAuto = updateFocusParam();
        }

        boolean wbAuto = updateWbParam();

        // Any single manual setting makes this false.
        autoParamsReady = evAuto && isoIsAuto && wbAuto && focusAuto;
    }

    /**
     * Sets the focus tab's label and indicator and returns true only when automatic focus is on.
     * Manual distance shows a number with the indicator lit; any other named mode shows its
     * display name with the indicator off.
     */
    public final boolean updateFocusParam() {
        String focusType = CameraSettings.getInstance().getProFocusType();
        if (ProFocusHelper.isAutoOn()) {
            viewHolder.rlTabF.setParamValue(getContext().getString(R.string.d));
            viewHolder.rlTabF.hideIndicator();
            return true;
        } else if (TextUtils.equals(CameraSettings.getInstance().getProFocusType(),
                "focus_mode_manual2")) {
            // The stored distance is divided by the controller's maximum and passed through
            // logScale. It is then flipped, so a logScale result of 0.25 is displayed as 0.75. A
            // maximum of 0 makes the division infinite or NaN.
            float focusRatio = (float) AppUtils.logScale(CameraSettings.preferences.mmkv
                    .getFloat("KEY_PRO_MODE_FOCUS_DISTANCE", 0.0F) / cameraParams.focusDistanceMax);
            focusRatio = 1 - focusRatio;
            viewHolder.rlTabF.setParamValue(SizeFormatter.decimalFormat.format(focusRatio));
            viewHolder.rlTabF.showIndicator();
            return false;
        } else {
            viewHolder.rlTabF.setParamValue(ProFocusHelper.getDisplayName(focusType));
            viewHolder.rlTabF.hideIndicator();
            return false;
        }
    }

    /**
     * Sets the white balance tab from the stored type and returns true only for "auto". "manual"
     * shows the stored temperature with a K suffix. Any other key is shown as its preset's icon,
     * in tab type 1 instead of 0.
     */
    public final boolean updateWbParam() {
        boolean isWbAutoMode;
        String proWbData = CameraSettings.getInstance().getProWhiteBalanceType();
        boolean isWbManualMode = TextUtils.equals(proWbData, "manual");
        if (TextUtils.equals(proWbData, "auto")) {
            viewHolder.rlTabWb.setType(0);
            viewHolder.rlTabWb.setParamValue(getContext().getString(R.string.e));
            viewHolder.rlTabWb.hideIndicator();
            isWbAutoMode = true;
        } else if (isWbManualMode) {
            viewHolder.rlTabWb.setType(0);
            int temperature = CameraSettings.getInstance().getWhiteBalanceTemperature();
            viewHolder.rlTabWb.showIndicator();
            viewHolder.rlTabWb.setParamValue(temperature + "K");
            isWbAutoMode = false;
        } else {
            viewHolder.rlTabWb.setType(1);
            // Two lookups over allModes: first the stored key gives the mode id, then that id
            // gives the icon resource. A failed lookup reports an error and leaves -1 in place, so
            // setIcon then receives -1.
            int wbId = -1;
            boolean keyFound = false;
            for (WhiteBalanceMode m : WhiteBalanceModes.allModes) {
                if (TextUtils.equals(m.key, proWbData)) {
                    wbId = m.id;
                    keyFound = true;
                    break;
                }
            }
            if (!keyFound) {
                ToastHolder.reportError();
            }
            int wbRes = -1;
            boolean resFound = false;
            for (WhiteBalanceMode m : WhiteBalanceModes.allModes) {
                if (m.id == wbId) {
                    wbRes = m.iconRes;
                    resFound = true;
                    break;
                }
            }
            if (!resFound) {
                ToastHolder.reportError();
            }
            viewHolder.rlTabWb.setIcon(wbRes);
            isWbAutoMode = false;
        }
        return isWbAutoMode;
    }

    public void updateAfbVisibility() {
        // The visible click mask is the marker for an open panel; AEB and AFB are told about it so
        // they can adjust.
        boolean panelShowing = viewHolder.vPromodeClickMask.getVisibility() == View.VISIBLE;

        viewHolder.layoutAeb.setPanelShowing(panelShowing);
        AFBLayout afbLayout = viewHolder.layoutAfb;

        // AFB shows only in pro photo mode with photo mode 5; in every other case it is hidden.
        boolean show = FunctionModeManager.getInstance().isProPhotoMode()
                && CameraSettings.getInstance().getPhotoMode() == 5;
        if (show) {
            afbLayout.refresh();

            // With a panel open, the AFB tip is hidden and the container margins are applied again
            // from the layout's stored right and bottom margins.
            if (panelShowing) {
                if (afbLayout.tipView != null) {
                    afbLayout.tipView.hide();
                }
                AppUtils.setMargins(afbLayout.binding.container, 0, 0, afbLayout.rightMargin,
                        afbLayout.bottomMargin);
            }
            afbLayout.setVisibility(View.VISIBLE);
        } else {
            afbLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Closes every panel and returns the strip to its resting state. The steps run in order:
     * rulers and tab selection are cleared, then the rule view and auto button, the focus list and
     * the preset list. The click mask goes last because updateAfbVisibility reads it to learn that
     * no panel is open. The bottom margin is reset to 225 dp, against the 275 dp used while a
     * panel is open.
     */
    public void hideTabs() {
        AppUtils.invisibleViews(viewHolder.rsbEv,
                viewHolder.rsbIso,
                viewHolder.rsbExposureTime,
                viewHolder.focusRsbPanel,
                viewHolder.rsbWb);

        hideParamViews();

        // The auto button belongs to the open tab, so it goes with the panel.
        AppUtils.hideViews(viewHolder.ruleView, viewHolder.turnAuto);

        if (focusModePanel != null) {
            focusModePanel.setVisibility(View.GONE);
        }
        // hideSliderPanel also shows the tab row again, in case the preset list had replaced it.
        hideSliderPanel();
        viewHolder.vPromodeClickMask.setVisibility(View.GONE);
        updateAfbVisibility();
        panelVisible = false;
        showCallback.onValue(false);
        mainActivity.setBottomMargin(DisplayUtil.dpToPx(225f));
    }

    public final void scheduleAutoHide(float intervalSeconds) {
        // The previous timer is cancelled first so only one countdown runs. A cancelled Timer
        // cannot schedule again, so a new one is created every time.
        cancelAutoHide();
        // Start a new timer
        autoHideTimer = new Timer();
        autoHideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread; if the layout has been hidden meanwhile, nothing
                // is closed.
                if (ProModeLayout.this.getVisibility() != View.VISIBLE) {
                    return;
                }
                // hideTabs touches views, so it is posted through ThreadPool and is not run on the
                // timer thread.
                ThreadPool.postDelayed(() -> hideTabs(), 0L);
            }
        }, (long) (intervalSeconds * 1000));
    }


    public final void cancelAutoHide() {
        // Leaves the cancelled timer in the field; scheduleAutoHide replaces it, so cancelling
        // twice is harmless.
        if (autoHideTimer != null) {
            autoHideTimer.cancel();
        }
    }

    @OnClick()
    public void onClickProTab(View view) {
        // The rulers get their ranges on the first click, not in the constructor, because
        // cameraParams and the size lists must be available by then. Every ruler runs 0..100, and
        // its callback maps positions onto the real values.
        if (!tabDataLoaded) {
            int evMin = cameraParams.evMin;
            int evMax = cameraParams.evMax;
            viewHolder.rlTabEv.hideIndicator();
            viewHolder.rsbEv.setRange(0, 100, new EvCallback(this, evMin, evMax));

            List<Long> isoValues = SizeFormatter.getInstance().getIsoValues();
            int isoMax = isoValues.size();
            viewHolder.rsbIso.setRange(0, 100, new IsoCallback(this, isoMax, isoValues));

            List<Long> shutters = SizeFormatter.Holder.INSTANCE.shutterValues();
            int shutterMax = shutters.size();
            viewHolder.rsbExposureTime.setRange(0, 100, new ShutterCallback(this, shutterMax, shutters));

            int wbMin = cameraParams.wbMin;
            int wbMax = cameraParams.wbMax;
            viewHolder.rsbWb.setRange(0, 100, new WbCallback(this, wbMax, wbMin));
            tabDataLoaded = true;
        }

        // A second click on the tab whose panel is open closes everything and stops the countdown;
        // a click on any other tab switches panels.
        if (view.isSelected() && viewHolder.vPromodeClickMask.getVisibility() == View.VISIBLE) {
            hideTabs();
            hideParamViews();
            cancelAutoHide();
            selectedTabId = -1;
        } else {
            // hideTabs runs first to clear the previous tab's panel. Because it sets the margin to
            // 225 dp, the 275 dp margin for an open panel has to come after it.
            hideTabs();
            mainActivity.setBottomMargin(DisplayUtil.dpToPx(275f));
            scheduleAutoHide(AUTO_HIDE_TIME);
            hideParamViews();
            view.setSelected(true);
            if (!suppressTabEvent) {
                org.greenrobot.eventbus.EventBus.getDefault().post(MainUIEvent.EVENT_SHOW_SEL_TAB);
            }
            // Must be set before showSliderPanel and the switch, because updateRuleVisibility
            // reads it.
            selectedTabId = view.getId();
            // The open panel shows the click mask, which closes it again.
            showSliderPanel();
            // True when ISO is automatic; it sets the indicator for the ISO and shutter tabs.
            boolean isoAuto = TextUtils.equals(CameraSettings.getInstance().getProIso(), "auto");
            int evStep = CameraSettings.getInstance().getProExposureCompensation();
            switch (selectedTabId) {
                case R.id.rl_tab_ev:
                    viewHolder.rsbEv.setVisibility(View.VISIBLE);
                    // Indicator type 2, the automatic tint, is used when EV compensation is 0;
                    // otherwise type 0.
                    setTabIndicator(true, evStep == 0 ? 2 : 0);
                    updateRuleVisibility();
                    break;
                case R.id.rl_tab_f:
                    // Devices with manual focus get the rotary focus dial. All other devices get a
                    // list of focus modes.
                    if (CameraSizeCatalog.InstanceHolder.instance.supportsManualFocus()) {
                        updateRuleVisibility();
                        if (!focusPanelReady) {
                            final float focusDistanceMax = cameraParams.focusDistanceMax;
                            // Each side of the dial starts with a manual focus entry, ids -1 and
                            // -2, without an icon, followed by its named modes. Both sides end
                            // with continuous picture.
                            ArrayList<FocusModeOption> leftModeOptions = new ArrayList<>();
                            leftModeOptions.add(new FocusModeOption(-1,
                                    -1, "focus_mode_manual2"));
                            leftModeOptions.add(new FocusModeOption(1,
                                    R.drawable.oi, "focus_mode_macro"));
                            leftModeOptions.add(new FocusModeOption(2,
                                    R.drawable.oe, "focus_mode_continuous_picture"));
                            viewHolder.focusRsbPanel.setLeftModeList(leftModeOptions);
                            ArrayList<FocusModeOption> rightModeOptions = new ArrayList<>();
                            rightModeOptions.add(new FocusModeOption(-2,
                                    -1, "focus_mode_manual2"));
                            rightModeOptions.add(new FocusModeOption(3,
                                    R.drawable.og, "focus_mode_infinity"));
                            rightModeOptions.add(new FocusModeOption(2,
                                    R.drawable.oe, "focus_mode_continuous_picture"));
                            viewHolder.focusRsbPanel.setRightModeList(rightModeOptions);
                            // The dial is placed at its last saved angle, or 0 when none was
                            // stored.
                            viewHolder.focusRsbPanel.setPointDegree(CameraSettings.preferences.mmkv
                                    .getFloat("KEY_FOCUS_PANEL_DEGREE", 0.0F));

                            viewHolder.focusRsbPanel.setRotateCallBack(new RotateCallback(this, focusDistanceMax));

                            viewHolder.focusRsbPanel.setShifterCallback(new ShifterCallback(this));
                        }
                        focusPanelReady = true;

                        setTabIndicator(true, ProFocusHelper.isAutoOn() ? 2 : 0);
                        viewHolder.focusRsbPanel.setVisibility(View.VISIBLE);
                    } else {
                        // The list is created only once and kept in rlPanelContainer. The item
                        // list is static in ProFocusHelper and is built only if it is null, so
                        // later layouts share it.
                        if (focusModePanel == null) {
                            focusModePanel = new ModeSelector(appContext);
                            if (ProFocusHelper.focusModeItems == null) {
                                ProFocusHelper.focusModeItems = new ArrayList<>();
                                ProFocusHelper.focusModeItems.add(new ModeItem(4, R.drawable.oq,
                                        R.drawable.or, R.string.d, "focus_mode_auto"));
                                ProFocusHelper.focusModeItems.add(new ModeItem(1, R.drawable.oi,
                                        R.drawable.oj, R.string.ac, "focus_mode_macro"));
                                ProFocusHelper.focusModeItems.add(new ModeItem(5, R.drawable.bl,
                                        R.drawable.bm, R.string.aa, "focus_mode_locked"));
                                ProFocusHelper.focusModeItems.add(new ModeItem(3, R.drawable.og,
                                        R.drawable.oh, R.string.a_, "focus_mode_infinity"));
                                ProFocusHelper.focusModeItems.add(new ModeItem(5, R.drawable.oe,
                                        R.drawable.of, R.string.q, "focus_mode_continuous_picture"));
                            }
                            focusModePanel.setDataList(ProFocusHelper.focusModeItems);
                            focusModePanel.setCallback(new ModeCallback(this));
                            focusModePanel.setVisibility(View.GONE);
                            viewHolder.rlPanelContainer.addView(focusModePanel);
                        }

                        // Selects the stored focus type in the list by matching labels. When no
                        // label matches, an error is reported and nothing is selected.
                        String currentProFocusType = CameraSettings.getInstance().getProFocusType();
                        int currentFocusPos = -1;
                        if (ProFocusHelper.focusModeItems != null) {
                            for (int i = 0; i < ProFocusHelper.focusModeItems.size(); i++) {
                                ModeItem mode = ProFocusHelper.focusModeItems.get(i);
                                if (mode.label.equals(currentProFocusType)) {
                                    currentFocusPos = i;
                                    break;
                                }
                            }
                            if (currentFocusPos == -1) {
                                ToastHolder.reportError();
                            }
                        }
                        if (currentFocusPos >= 0 && currentFocusPos <= focusModePanel.items.size() - 1) {
                            ModeAdapter adapter = focusModePanel.adapter;
                            if (adapter != null) {
                                adapter.select(currentFocusPos);
                            }
                        }

                        // The list carries its own automatic entry, so the separate auto button is
                        // hidden.
                        viewHolder.turnAuto.setVisibility(View.GONE);
                        focusModePanel.setVisibility(View.VISIBLE);
                    }
                    break;

                case R.id.rl_tab_iso:
                    viewHolder.rsbIso.setVisibility(View.VISIBLE);
                    // ISO and shutter both take their tint from ISO, because exposureAutoToManual
                    // and exposureManualToAuto switch the two together.
                    setTabIndicator(true, isoAuto ? 2 : 0);
                    updateRuleVisibility();
                    break;

                case R.id.rl_tab_s:
                    viewHolder.rsbExposureTime.setVisibility(View.VISIBLE);
                    setTabIndicator(true, isoAuto ? 2 : 0);
                    updateRuleVisibility();
                    break;

                // Handles the white balance tab, and any other id not matched above. The preset
                // list is created on the first visit, placed 50 dp below the top of the panel
                // container and left invisible until shown below.
                default:
                    if (sliderPanel == null) {
                        sliderPanel = new WhiteBalanceSelector(appContext);
                        FrameLayout.LayoutParams
                                params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams
                                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.topMargin = DisplayUtil.dpToPx(50f);
                        viewHolder.rlPanelContainer.addView(sliderPanel, params);
                        sliderPanel.setVisibility(View.INVISIBLE);
                        sliderPanel.setCallback(mode -> {
                            // Each pick restarts the countdown. The entry with id -1 opens the
                            // temperature ruler; hiding and then showing the panel again restores
                            // the tab row and reports the panel as open.
                            scheduleAutoHide(AUTO_HIDE_TIME);
                            if (mode.id == -1) {
                                hideSliderPanel();
                                updateRuleVisibility();
                                showSliderPanel();
                                viewHolder.rsbWb.setVisibility(View.VISIBLE);
                                if (WhiteBalanceModes.isAuto(CameraSettings.getInstance().getProWhiteBalanceType())) {
                                    setTabIndicator(true, 2);
                                } else {
                                    setTabIndicator(true, 1);
                                }
                            } else {
                                // Other entries apply their key. "auto" closes all panels, while
                                // "manual" opens the ruler the same way as the -1 entry. The tab
                                // is refreshed in either case.
                                applyWbMode(mode.key);
                                if (WhiteBalanceModes.isAuto(mode.key)) {
                                    hideTabs();
                                } else if (WhiteBalanceModes.isManual(mode.key)) {
                                    hideSliderPanel();
                                    updateRuleVisibility();
                                    showSliderPanel();
                                    viewHolder.rsbWb.setVisibility(View.VISIBLE);
                                    setTabIndicator(true, 1);
                                }
                                updateWbParam();
                            }
                        });
                    }
                    // The preset list sits above the temperature ruler.
                    sliderPanel.setVisibility(View.VISIBLE);
                    String type = CameraSettings.getInstance().getProWhiteBalanceType();
                    boolean isNotManual = WhiteBalanceModes.isNotManual();
                    // In "auto" the ruler is offered only if the device supports manual white
                    // balance.
                    if (WhiteBalanceModes.isAuto(type) && CameraSizeCatalog.InstanceHolder.instance.isWhiteBalanceSupported("manual")) {
                        updateRuleVisibility();
                        viewHolder.rsbWb.setVisibility(View.VISIBLE);
                    } else if (WhiteBalanceModes.isManual(type)) {
                        updateRuleVisibility();
                        int wb = CameraSettings.getInstance().getWhiteBalanceTemperature();
                        // The ruler is set from the stored temperature. For example, a temperature
                        // halfway between wbMin and wbMax gives a ratio of 0.5 and position 50.
                        float ratio = AspectRectUtil.inverseLerp(cameraParams.wbMin, cameraParams.wbMax, wb);
                        int progress = (int) (ratio * 100);
                        viewHolder.rsbWb.setValue(progress);
                        viewHolder.rsbWb.setVisibility(View.VISIBLE);
                    } else {
                        // Without the temperature slider no Auto button shows.
                        viewHolder.turnAuto.setVisibility(View.GONE);
                        // Leaves the switch early so setTabIndicator does not show the auto button
                        // again.
                        break;
                    }
                    setTabIndicator(true, isNotManual ? 2 : 0);
                    break;
            }
        }
    }

    public final void applyWbMode(String key) {
        String currentWb = CameraSettings.getInstance().getProWhiteBalanceType();
        // Picking the key already stored changes nothing.
        if (TextUtils.equals(currentWb, key)) {
            return;
        }
        if (cameraParams.camera != null) {
            cameraParams.camera.setWhiteBalance(key);
        }
        CameraSettings.getInstance().setProWhiteBalance(key);

        // The check uses the previous type, so updateWhiteBalance runs only when leaving manual
        // white balance.
        boolean needUpdate = WhiteBalanceModes.isManual(currentWb);
        if (needUpdate) {
            cameraParams.updateWhiteBalance();
        }
    }


    public final void showSliderPanel() {
        // The click mask must be visible before updateAfbVisibility, which reads it to learn that
        // a panel is open.
        viewHolder.vPromodeClickMask.setVisibility(View.VISIBLE);
        panelVisible = true;
        showCallback.onValue(true);
        updateAfbVisibility();
    }

    public final void hideSliderPanel() {
        if (sliderPanel != null) {
            sliderPanel.setVisibility(View.GONE);
        }
        // The tab row is shown again whenever the preset list is hidden.
        viewHolder.llParamTabs.setVisibility(View.VISIBLE);
    }


    public void showBottomBar() {
        setPreviewVisible(true);
        showBottomPanel();
    }

    public void hideBottomPanel() {
        setPreviewVisible(false);
        // INVISIBLE keeps the content's space in the layout, unlike GONE.
        viewHolder.rlContent.setVisibility(View.INVISIBLE);
    }

    public void updateStateIcon() {
        // The icon changes only in the function modes this check accepts; otherwise it keeps its
        // current image.
        if (FunctionModeManager.getInstance().isFunctionThreeOrEleven()) {
            if (FunctionModeManager.InstanceHolder.instance.isProPhotoMode()) {
                stateIcon.setImageResource(R.drawable.my);
            } else {
                stateIcon.setImageResource(R.drawable.nt);
            }
        }
    }

    /**
     * Tints the auto indicator; iconType 2 marks an automatic setting.
     */
    public void setTabIndicator(boolean visible, int iconType) {
        // Each known icon type maps to its own ARGB filter colour, and any other type gets
        // transparent. Hiding the button needs visible set to false.
        if (visible) {
            final int backgroundColor;
            switch (iconType) {
                case 0:
                    backgroundColor = 0xAAE8E8E8;
                    break;
                case 1:
                    backgroundColor = 0xCCCCCCCC;
                    break;
                case 2:
                    backgroundColor = 0xAAFFE175;
                    break;
                default:
                    backgroundColor = Color.TRANSPARENT;
                    break;
            }
            viewHolder.turnAuto.setColorFilter(backgroundColor);
            viewHolder.turnAuto.setVisibility(View.VISIBLE);
        } else {
            viewHolder.turnAuto.setVisibility(View.GONE);
        }
    }

    public void showBottomPanel() {
        viewHolder.rlContent.setVisibility(View.VISIBLE);
    }

    public final void updateRuleVisibility() {
        // The focus tab has its own dial or list and no ruler frame, so the rule view is hidden
        // there and shown for every other tab.
        if (selectedTabId == R.id.rl_tab_f) {
            viewHolder.ruleView.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.ruleView.setVisibility(View.VISIBLE);
        }
    }

    public final void setTabVisibility(boolean visible, ProModeMenuItemView item) {
        if (visible) {
            item.setVisibility(View.VISIBLE);
        } else {
            // Hiding the selected tab first closes its panel, so no panel stays open for a tab
            // that is gone.
            if (item.isSelected()) {
                hideTabs();
            }
            item.setVisibility(View.GONE);
        }
    }

    public void setShowCallback(ValueCallback<Boolean> showCallback) {
        this.showCallback = showCallback;
    }

    public void setPreviewVisible(boolean visible) {
        // Only stateIcon changes; it becomes INVISIBLE rather than GONE, so the layout does not
        // shift.
        AppUtils.setVisibilityAll(visible ? View.VISIBLE : View.INVISIBLE, stateIcon);
    }
}
