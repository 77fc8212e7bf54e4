/*
 * Attaches debounced click handlers to a pro-mode layout: the five parameter tabs forward to
 * target.onClickProTab, a mask view closes the tab row and the parameter views, and the auto
 * button resets the parameter of the tab held in target.selectedTabId. For EV, ISO, shutter and
 * white balance, the auto button first reads the stored value from CameraSettings. If that value
 * is already automatic, it only calls setTabIndicator(true, 0). Otherwise it calls
 * setTabIndicator(true, 2), applies the automatic value, refreshes the parameter views and
 * schedules hiding after 2.0f. The focus tab toggles instead, in both directions.
 */
package com.pelmero.opencamera.cammode.promode;

import android.text.TextUtils;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.camera.whitebalance.WhiteBalanceModes;

import app.camera.core.CameraSettings;

import common.tools.ProFocusHelper;

import org.oganapp.hdcamera.R;

public class ProModeLayout_ViewBinding implements Unbinder {
  /**
   * Each findRequiredView call fails when the id is absent from source, and the quoted text names
   * the bound handler in that error.
   */
  public ProModeLayout_ViewBinding(final ProModeLayout target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.rl_tab_ev, "method 'onClickProTab'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickProTab(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tab_iso, "method 'onClickProTab'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickProTab(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tab_s, "method 'onClickProTab'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickProTab(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tab_f, "method 'onClickProTab'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickProTab(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tab_wb, "method 'onClickProTab'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickProTab(v);
      }
    });
    // The mask closes the tab row first, then the parameter views.
    view = Utils.findRequiredView(source, R.id.v_promode_click_mask, "method 'onClickBottomEmptyMask'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.hideTabs();
        target.hideParamViews();
      }
    });
    view = Utils.findRequiredView(source, R.id.turn_auto, "method 'onClickAuto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Ids other than the five tabs reach default, and the button does nothing.
        switch (target.selectedTabId) {
          case R.id.rl_tab_ev:
            // An exposure compensation of exactly 0 counts as automatic, so nothing is written and
            // no hide is scheduled.
            if (CameraSettings.getInstance().getProExposureCompensation() == 0) {
              target.setTabIndicator(true, 0);
              break;
            }
            target.setTabIndicator(true, 2);
            target.cameraParams.setExposureCompensation(0);
            target.refreshParamViews();
            target.scheduleAutoHide(2.0f);
            break;
          case R.id.rl_tab_f: {
            // When focus is automatic, it switches to "focus_mode_manual2" with the indicator shown,
            // and no auto-hide is scheduled.
            if (ProFocusHelper.isAutoOn()) {
              target.cameraParams.updateFocusMode("focus_mode_manual2", false, true, true);
              target.viewHolder.rlTabF.showIndicator();
              target.setTabIndicator(true, 0);
              break;
            }
            // Manual focus goes back to "focus_mode_auto", the tab's divider is hidden and its
            // value text is set to R.string.d.
            target.setTabIndicator(true, 2);
            target.cameraParams.updateFocusMode("focus_mode_auto", false, true, true);
            target.viewHolder.rlTabF.hideIndicator();
            ProModeMenuItemView focusItem = target.viewHolder.rlTabF;
            focusItem.views.boldThree.setText(focusItem.context.getText(R.string.d));
            target.scheduleAutoHide(2.0f);
            break;
          }
          // ISO and shutter share one reset through exposureManualToAuto, and both judge auto by
          // the ISO setting alone. Unlike the other tabs, their already-auto branch still
          // refreshes the parameter views.
          case R.id.rl_tab_iso:
          case R.id.rl_tab_s:
            if (TextUtils.equals(CameraSettings.getInstance().getProIso(), "auto")) {
              target.refreshParamViews();
              target.setTabIndicator(true, 0);
              break;
            }
            target.setTabIndicator(true, 2);
            target.exposureManualToAuto();
            target.refreshParamViews();
            target.scheduleAutoHide(2.0f);
            break;
          case R.id.rl_tab_wb:
            if (WhiteBalanceModes.isAuto(CameraSettings.getInstance().getProWhiteBalanceType())) {
              target.setTabIndicator(true, 0);
              break;
            }
            target.setTabIndicator(true, 2);
            target.applyWbMode("auto");
            target.refreshParamViews();
            target.scheduleAutoHide(2.0f);
            break;
          default:
            break;
        }
      }
    });
  }

  /**
   * Nothing is released here, so the listeners keep their references to target.
   */
  @Override
  public void unbind() {
  }
}
