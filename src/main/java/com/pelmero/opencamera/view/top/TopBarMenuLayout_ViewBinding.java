/*
 * Attaches click handlers to views inside the given root, each acting on the TopBarMenuLayout
 * target or its MainActivity. The actions are cycling the flash mode with a timed hint, toggling
 * the size, more and grid menus, opening the photo-mode tutorial dialog and the filter panel,
 * showing the settings popup, and closing menus through a mask. Utils.findRequiredView throws if
 * any listed id is absent from view, so every id must exist in that layout. Every handler is a
 * DebouncingOnClickListener, which drops a click that comes right after another debounced click.
 */
package com.pelmero.opencamera.view.top;

import android.view.View;

import butterknife.Unbinder;

import com.pelmero.opencamera.activity.MainActivity;
import com.pelmero.opencamera.dialog.tutorial.PhotoModeAllTutorialDialog;

import app.camera.core.CameraSettings;
import app.popup.PopupHelper;
import app.util.ClickThrottle;
import app.topbar.menu.TopBarHideTask;
import app.topbar.menu.TopBarResultListener;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.oganapp.hdcamera.R;

import java.util.Timer;
import java.util.TimerTask;

public class TopBarMenuLayout_ViewBinding implements Unbinder {
    public TopBarMenuLayout_ViewBinding(final TopBarMenuLayout target, View view) {
        View findView = Utils.findRequiredView(view, R.id.iv_flash, "method 'onClickIvFlash'");
        findView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                TopBarMenuLayout topBarMenuLayout = target;
                // The menu is closed and the overlays refreshed before the flash mode changes.
                topBarMenuLayout.hideMenu();
                topBarMenuLayout.mainActivity.refreshCameraOverlays();
                boolean isVideo = topBarMenuLayout.cameraController.isVideoMode();
                boolean isFront = topBarMenuLayout.cameraController.isFrontCamera();

                // The stored flash mode is read for the current camera facing, because front and
                // back keep separate values.
                int mode = CameraSettings.getInstance().getFlashMode(isFront);
                int[] candidateOptions;
                // Which modes are allowed depends on state: video offers 0 and 1, limited mode
                // offers 0 and 2, and otherwise all four are offered.
                if (isVideo) {
                    candidateOptions = new int[]{0, 1};
                } else if (topBarMenuLayout.isLimitedMode()) {
                    candidateOptions = new int[]{0, 2};
                } else {
                    candidateOptions = new int[]{0, 1, 2, 3};
                }
                // A stored mode missing from the candidates leaves the index at 0, so the next
                // mode is the second candidate; e.g. stored 3 in limited mode gives {0, 2}, index
                // 0, next mode 2.
                int currentOptionIndex = 0;
                for (int i = 0; i < candidateOptions.length; i++) {
                    if (mode == candidateOptions[i]) {
                        currentOptionIndex = i;
                        break;
                    }
                }
                // Wraps around the list: in full mode a stored 3 sits at index 3, (3 + 1) % 4 = 0,
                // so the next mode is 0.
                int nextOptionIndex = (currentOptionIndex + 1) % candidateOptions.length;
                int nextMode = candidateOptions[nextOptionIndex];
                // The setting is saved before the controller is told, keyed by camera facing.
                CameraSettings.getInstance().setFlashModeSetting(nextMode, isFront);
                topBarMenuLayout.cameraController.applyFlashMode(CameraSettings.getFlashModeKey(nextMode));
                topBarMenuLayout.updateFlashIcon();
                // Each mode sets its own hint string before the hint becomes visible.
                if (nextMode == 0) {
                    topBarMenuLayout.bindings.flashHint.setText(R.string.a96);
                } else if (nextMode == 1) {
                    topBarMenuLayout.bindings.flashHint.setText(R.string.a97);
                } else if (nextMode == 2) {
                    topBarMenuLayout.bindings.flashHint.setText(R.string.a98);
                } else if (nextMode == 3) {
                    topBarMenuLayout.bindings.flashHint.setText(R.string.a95);
                }
                topBarMenuLayout.bindings.flashHint.setVisibility(View.VISIBLE);
                // 取消上一次的提示隐藏任务，重新计时
                if (topBarMenuLayout.timer != null) topBarMenuLayout.timer.cancel();
                // A new Timer is created each time because a cancelled Timer cannot schedule
                // again. The hide task runs 2000 ms later on that Timer's own thread.
                topBarMenuLayout.timer = new Timer();
                TimerTask task = new TopBarHideTask(topBarMenuLayout);
                topBarMenuLayout.timer.schedule(task, 2000);
            }
        });
        findView = Utils.findRequiredView(view, R.id.iv_size, "method 'onClickIvSize'");
        findView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                TopBarMenuLayout topBarMenuLayout = target;
                // The size menu to toggle follows isVideoRestricted: the video size menu when it
                // is true, the photo size menu otherwise.
                boolean videoMode = topBarMenuLayout.isVideoRestricted();
                boolean hasShow = (videoMode && topBarMenuLayout.bindings.rlMenuVideoSize.getVisibility() == View.VISIBLE) || (!videoMode && topBarMenuLayout.bindings.rlMenuPhotoSize.getVisibility() == View.VISIBLE);
                boolean noNeedAppear = hasShow;
                // Works as a toggle: a tap while the matching size menu is visible hides the menu,
                // and any other tap shows that size menu.
                if (!noNeedAppear) {
                    topBarMenuLayout.showMenuView(topBarMenuLayout.isVideoRestricted() ? topBarMenuLayout.bindings.rlMenuVideoSize : topBarMenuLayout.bindings.rlMenuPhotoSize);
                } else {
                    topBarMenuLayout.hideMenu();
                }
            }
        });
        findView = Utils.findRequiredView(view, R.id.iv_more, "method 'onClickIvMore'");
        findView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                TopBarMenuLayout topBarMenuLayout = target;
                // When isMenuVisible reports an open menu, the tap only hides it. Otherwise
                // updateMenuVisibility runs before rlMenuMore is shown.
                if (topBarMenuLayout.isMenuVisible()) {
                    topBarMenuLayout.hideMenu();
                } else {
                    topBarMenuLayout.updateMenuVisibility();
                    topBarMenuLayout.showMenuView(topBarMenuLayout.bindings.rlMenuMore);
                }
            }
        });
        findView = Utils.findRequiredView(view, R.id.iv_photo_mode_tutorial, "method 'onClickIvPhotoModeTutorial'");
        findView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                TopBarMenuLayout topBarMenuLayout = target;
                // Nothing opens until the adapter exists and has items. The dialog gets the
                // adapter's dataList and the current photo mode, and a chosen item is passed back
                // through updatePhotoModeSelection.
                if (topBarMenuLayout.photoModeAdapter != null && topBarMenuLayout.photoModeAdapter.getItemCount() > 0) {
                    final PhotoModeAllTutorialDialog dialog = new PhotoModeAllTutorialDialog(topBarMenuLayout.context, topBarMenuLayout.photoModeAdapter.dataList);
                    dialog.photoMode = CameraSettings.getInstance().getPhotoMode();
                    dialog.onModeSelected = itemData -> topBarMenuLayout.updatePhotoModeSelection(itemData);
                    dialog.show();
                }
            }
        });
        findView = Utils.findRequiredView(view, R.id.iv_menu_grid_close, "method 'onClickIvMenuGridClose'");
        findView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                TopBarMenuLayout topBarMenuLayout = target;
                // Closing the grid menu goes back to the more menu instead of hiding all menus.
                topBarMenuLayout.showMenuView(topBarMenuLayout.bindings.rlMenuMore);
            }
        });
        findView = Utils.findRequiredView(view, R.id.iv_menu_grid_none, "method 'onClickIvMenuGrid'");
        findView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Seven grid ids share onClickIvMenuGrid, and each passes along the view that was
                // clicked.
                target.onClickIvMenuGrid(view);
            }
        });
        findView = Utils.findRequiredView(view, R.id.iv_menu_grid_g33, "method 'onClickIvMenuGrid'");
        findView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickIvMenuGrid(view);
            }
        });
        findView = Utils.findRequiredView(view, R.id.iv_menu_grid_phi33, "method 'onClickIvMenuGrid'");
        findView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickIvMenuGrid(view);
            }
        });
        findView = Utils.findRequiredView(view, R.id.iv_menu_grid_golden1, "method 'onClickIvMenuGrid'");
        findView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickIvMenuGrid(view);
            }
        });
        findView = Utils.findRequiredView(view, R.id.iv_menu_grid_golden2, "method 'onClickIvMenuGrid'");
        findView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickIvMenuGrid(view);
            }
        });
        findView = Utils.findRequiredView(view, R.id.iv_menu_grid_golden3, "method 'onClickIvMenuGrid'");
        findView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickIvMenuGrid(view);
            }
        });
        findView = Utils.findRequiredView(view, R.id.iv_menu_grid_golden4, "method 'onClickIvMenuGrid'");
        findView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickIvMenuGrid(view);
            }
        });
        findView = Utils.findRequiredView(view, R.id.iv_switch_preview, "method 'onClickIvSwitchPreview'");
        findView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The preview switch button only calls hideSpace on the target.
                target.hideSpace();
            }
        });
        findView = Utils.findRequiredView(view, R.id.iv_filter, "method 'onClickIvFilter'");
        findView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // mainActivity is read at click time. The button toggles by the filter panel's
                // visibility, calling restoreModeUi when the panel is visible and showFilterMenu
                // otherwise.
                final MainActivity mainActivity = target.mainActivity;
                if (mainActivity.filterPanel.getVisibility() == View.VISIBLE) {
                    mainActivity.restoreModeUi();
                } else {
                    mainActivity.showFilterMenu();
                }
            }
        });
        findView = Utils.findRequiredView(view, R.id.iv_setting, "method 'onClickIvSetting'");
        findView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                TopBarMenuLayout topBarMenuLayout = target;
                // Returns without acting when the camera controller or the activity is missing. It
                // also returns when ClickThrottle blocks the key clickSetting within 300 ms, a
                // limit applied on top of the debouncing; the throttle is checked only once
                // mainActivity is non-null.
                if (topBarMenuLayout.cameraController == null) {
                    return;
                }
                if (topBarMenuLayout.mainActivity == null || ClickThrottle.isBlocked("clickSetting", 300L)) {
                    return;
                }
                // Overlays are refreshed and menus hidden before the popup opens on the root view,
                // and results come back through a TopBarResultListener bound to this layout.
                topBarMenuLayout.mainActivity.refreshCameraOverlays();
                topBarMenuLayout.hideMenu();
                PopupHelper.showPopupIfNeeded(topBarMenuLayout.bindings.rootView, topBarMenuLayout.mainActivity, new TopBarResultListener(topBarMenuLayout));
            }
        });
        findView = Utils.findRequiredView(view, R.id.v_click_mask, "method 'onClickVClickMask'");
        findView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Tapping the click mask closes the open menu through hideMenu.
                target.hideMenu();
            }
        });
    }

    /**
     * Does nothing, so the listeners set in the constructor stay on their views after unbind.
     */
    public void unbind() {
        // No bound references are kept to release
    }
}
