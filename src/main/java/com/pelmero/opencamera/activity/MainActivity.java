/*
 * Hosts the camera screen. onCreate builds the CameraController and places PreviewView and
 * GridOverlayView beneath the layout's views. onResume opens the camera and wires the zoom bar and
 * pro panel, and onPause stops capture work before closing it. A mode tab switch updates
 * FunctionModeManager, then the panels, pro parameters and menus in turn. Per-camera preview
 * sizes, picture sizes, qualities and frame rates are built once per facing by loadSizes and
 * cached in fields. Many public members are called back by other classes: TopBarMenuLayout,
 * ProModeLayout, the time-lapse encoder and the panorama panel.
 */
package com.pelmero.opencamera.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.pelmero.opencamera.view.HorizontalUpRecyclerView;
import com.pelmero.opencamera.view.top.TopBarMenuLayout;
import app.camera.core.CameraSettings;
import app.device.CameraInfo;
import app.filter.ui.HomeTabAdapter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelmero.opencamera.cammode.promode.ProModeLayout;
import com.pelmero.opencamera.cammode.slow.SlowShutterLayout;
import com.pelmero.opencamera.cammode.timelapse.RecordCountView;
import com.pelmero.opencamera.cammode.timelapse.TimeLapsLayout;
import com.pelmero.opencamera.dialog.RateStarDialog;
import com.pelmero.opencamera.cammode.video.VideoRecordingTimeHintLayout;
import com.pelmero.opencamera.view.ZoomBarLayout;

import app.activity.CameraActivity;
import app.camera.CameraController;
import app.camera.core.CameraSizeCatalog;
import app.camera.core.FunctionModeManager;
import app.camera.ui.ZoomBarRuleListener;
import app.core.AppContext;
import app.countdown.CountdownController;
import app.mode.engine.CameraEngine;
import app.ui.options.TimerState;
import app.util.media.AppUtils;
import camera.preview.GridOverlayView;
import camera.preview.PreviewView;

import java.io.File;

import org.oganapp.hdcamera.R;

/** The camera screen: the preview, the shutter and the last photo's thumbnail. */
public class MainActivity extends CameraActivity {
    public CameraController cameraController;
    public PreviewView previewView;
    public GridOverlayView gridOverlay;
    public RelativeLayout rootLayout;
    public RoundedImageView thumbnail;
    public ImageView shutterButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, and the thumbnail is looked up
        // before bindAlbumThumbnail attaches its click.
        setContentView(R.layout.activity_main);
        rootLayout = findViewById(R.id.rootLayout);
        thumbnail = findViewById(R.id.roundedimageview);
        bindAlbumThumbnail();
        shutterButton = findViewById(R.id.imageview);

        cameraController = new CameraController(this);
        // Publishes this activity and the controller in AppContext.Holder's instance for code that
        // reaches them there.
        AppContext.Holder.instance.activity = this;
        AppContext.Holder.instance.camera = cameraController;
        previewView = new PreviewView(this, cameraController);
        cameraController.previewTarget = previewView;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Index 0 puts the preview under every view from the layout, and the overlay at index 1
        // sits just above it. The overlay gets its own copy of the params, centred the same way.
        rootLayout.addView(previewView, 0, params);
        gridOverlay = new GridOverlayView(this, cameraController);
        rootLayout.addView(gridOverlay, 1, new RelativeLayout.LayoutParams(params));

        shutterButton.setOnClickListener(v -> cameraController.onShutter());
        setupModeUi();
        setupCapturePanels();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // openCamera runs before setupProMode, which returns at once while no camera is open.
        cameraController.openCamera();
        setupProMode();
        previewView.resume();
    }

    @Override
    protected void onPause() {
        // Capture work stops first (the countdown, the slow shutter, then the engine), then the
        // preview pauses and the camera closes; super.onPause comes last.
        CountdownController.Holder.instance.cancel();
        cancelSlowShutter();
        CameraEngine.getInstance().stop(true);
        previewView.pause();
        cameraController.closeCamera();
        super.onPause();
    }

    /** Leaving the slow shutter's mode or the screen drops its running exposure, unshot. */
    public void cancelSlowShutter() {
        // Does nothing when no slow-shutter timer runs, so it is cheap to call on every function
        // switch.
        if (!TimerState.Holder.instance.running) return;
        TimerState.Holder.instance.cancel();
        shutterButton.setSelected(false);
    }

    /** AppContext.takePicture(): the shutter's action. */
    public void takePicture() {
        shutterButton.setSelected(false); // a slow-shutter exposure ends with its picture
        cameraController.takePicture();
    }

    /** A tap on the preview closes the top bar's open menu. */
    public void hidePopupPanel() {
        topBarMenu.hideMenu();
    }

    /** A tap on the preview in pro mode closes the pro panel's open parameter. */
    public void hideProPanel() {
        // proModeLayout stays null until setupProMode has run with an open camera.
        if (proModeLayout != null) proModeLayout.hideTabs();
    }

    /** A tap on the preview in filter mode closes the filter panel. */
    public void dismissFilterPanel() {
        restoreModeUi();
    }

    /** The time hint shows the elapsed time and size estimate while a video records. */
    public void onRecordingChanged(boolean recording) {
        VideoRecordingTimeHintLayout hint = findViewById(R.id.videorecordingtimemenulayout);
        if (recording) hint.start(cameraController);
        else hint.stop();
        shutterButton.setSelected(recording);
    }

    public void onPhotoSaved(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at 1/8 of each side, 1/64 of the pixels, so 4000x3000 becomes 500x375. A file
        // that fails to decode leaves the old thumbnail.
        options.inSampleSize = 8;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap != null) thumbnail.setImageBitmap(bitmap);
    }

    // The thumbnail opens the album grid.
    public void bindAlbumThumbnail() {
        thumbnail.setOnClickListener(v -> startActivity(new android.content.Intent(this, com.pelmero.opencamera.album.AlbumActivity.class)));
    }

    // ---- Zoom bar and pro mode panel ----
    public ZoomBarLayout zoomBar;
    public ProModeLayout proModeLayout;

    /**
     * Joins the zoom bar and the pro mode panel to the opened camera and gives the camera the pro
     * values stored for the current mode, or the automatic ones outside the pro modes.
     */
    public void setupProMode() {
        // Returns before touching any view while no camera is open, so zoomBar and proModeLayout
        // are only assigned once a camera has opened.
        if (cameraController.camera == null) return;
        cameraController.loadProParams();
        CameraSizeCatalog.InstanceHolder.instance.controller = cameraController;
        zoomBar = findViewById(R.id.zoombarview);
        zoomBar.cameraController = cameraController;
        if (cameraController.zoomRatios != null) {
            // The ruler spans minZoomIndex to the last ratio index, for example up to 30 for 31
            // ratios; with null ratios its range is left unset.
            zoomBar.binding.zoomRuler.setRange(zoomBar.minZoomIndex, cameraController.zoomRatios.size() - 1,
                    new ZoomBarRuleListener(zoomBar));
        }
        proModeLayout = findViewById(R.id.menuprofessional);
        proModeLayout.mainActivity = this;
        proModeLayout.cameraParams = cameraController;
        proModeLayout.viewHolder.layoutAfb.controller = cameraController;
        // An open parameter panel takes the zoom bar's place.
        proModeLayout.showCallback = shown -> zoomBar.setVisibility(shown ? View.INVISIBLE : View.VISIBLE);
        // Functions 3 and 11 share the pro panel (see modePanelIds). Pro mode restores its stored
        // values, and every other mode puts the camera on automatic values.
        boolean pro = FunctionModeManager.getInstance().isFunctionThreeOrEleven();
        proModeLayout.setVisibility(pro ? View.VISIBLE : View.GONE);
        if (pro) {
            ProModeLayout.resetParams(cameraController);
            // Manual mode is the inverse of ProFocusHelper's auto state.
            proModeLayout.isManualMode = !common.tools.ProFocusHelper.isAutoOn();
            proModeLayout.refreshParamViews();
            proModeLayout.updateAfbVisibility();
        } else {
            ProModeLayout.applyAutoParams(cameraController);
        }
    }

    /** Keeps the zoom bar above the pro mode panel: 225 dp, 275 dp while a ruler is open. */
    public void setBottomMargin(int px) {
        // zoomBar is only set by setupProMode, so it is null until a camera has opened.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) zoomBar.getLayoutParams();
        params.bottomMargin = px;
        zoomBar.setLayoutParams(params);
    }

    // ---- Top bar menus and mode tabs (host members TopBarMenuLayout calls) ----
    public TopBarMenuLayout topBarMenu;
    public HorizontalUpRecyclerView modeTabs;
    public HomeTabAdapter homeTabAdapter;
    public View filterPanel;
    /**
     * Per-facing caches filled by loadSizes; a null preview map means that facing has not been
     * loaded yet.
     */
    public Map<Integer, List<CameraInfo.SizeEntry>> backPreviewSizes;
    public Map<Integer, List<CameraInfo.SizeEntry>> frontPreviewSizes;
    public Map<Integer, String> backQualities;
    public Map<Integer, String> frontQualities;
    public Map<Integer, CameraInfo.SizeEntry> backPictureSizes;
    public Map<Integer, CameraInfo.SizeEntry> frontPictureSizes;
    public ArrayList<String> backFrameRates;
    public ArrayList<String> frontFrameRates;

    /** The panel each function shows; functions 0, 1 and 2 show none. */
    public static final Map<Integer, Integer> modePanelIds = new LinkedHashMap<>();

    static {
        // Both pro functions map to the same panel, so the values visit that id twice;
        // restoreModeUi gives it the same visibility both times.
        modePanelIds.put(3, R.id.menuprofessional);
        modePanelIds.put(11, R.id.menuprofessional);
        modePanelIds.put(4, R.id.panoramamenulayout);
        modePanelIds.put(5, R.id.fastburstview);
        modePanelIds.put(6, R.id.shortvideoview);
        modePanelIds.put(7, R.id.timelapsmenulayout);
        modePanelIds.put(8, R.id.slowshutterview);
        modePanelIds.put(9, R.id.ccdcameralayout);
        modePanelIds.put(10, R.id.iphonelayout);
    }

    public void setupModeUi() {
        filterPanel = findViewById(R.id.leftbottomrightmenu);
        topBarMenu = findViewById(R.id.topleftconfigurationmenulayout);
        topBarMenu.mainActivity = this;
        topBarMenu.cameraController = cameraController;
        homeTabAdapter = new HomeTabAdapter(this);
        // The adapter's selection comes from the current function before the adapter is attached,
        // and the list is then scrolled to that position.
        homeTabAdapter.selectedData = FunctionModeManager.currentFunction;
        // Selecting a tab runs switchFunction with that tab's function.
        homeTabAdapter.selectListener = (position, function) -> switchFunction(function);
        modeTabs = findViewById(R.id.horizontalupmenulayout);
        modeTabs.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        modeTabs.setAdapter(homeTabAdapter);
        AppUtils.scrollToItem(modeTabs, homeTabAdapter.getSelectedPosition(), false, 0);
        // A swipe to the right goes to the tab on the left, a swipe to the left to the one on the right.
        modeTabs.setHorizontalListener(right -> {
            // For example, at position 0 a right swipe gives -1 and is ignored; at the last tab a
            // left swipe gives getItemCount and is ignored too.
            int next = homeTabAdapter.getSelectedPosition() + (right ? -1 : 1);
            if (next >= 0 && next < homeTabAdapter.getItemCount()) {
                homeTabAdapter.setSelected(homeTabAdapter.dataList.get(next), true);
            }
        });
        // Shows the current function's panel once the filter panel and tabs are known.
        restoreModeUi();
    }

    public void switchFunction(int function) {
        // The slow shutter is cancelled under the old function, before the index changes.
        cancelSlowShutter();
        FunctionModeManager.getInstance().setFunctionIndex(function);
        topBarMenu.hideMenu();
        AppUtils.scrollToItem(modeTabs, homeTabAdapter.getSelectedPosition(), false, 0);
        // restoreModeUi and setupProMode both read the function from FunctionModeManager, so they
        // run after setFunctionIndex.
        restoreModeUi();
        setupProMode();
        // With false, this only re-reads HDR from the photo mode and does not restart the preview.
        refreshPreview(false);
        if (cameraController.camera != null) topBarMenu.reloadMenus();
        else topBarMenu.refreshAll();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Runs after onResume's openCamera call, so capabilities and menus are read with the
        // camera requested open.
        cameraController.loadCapabilities();
        topBarMenu.reloadMenus();
        refreshPreview(false);
    }

    public void refreshCameraOverlays() {
        previewView.requestRender();
        // Redraws the preview, and the overlay re-reads the grid and straighten settings and
        // re-registers its sensor.
        gridOverlay.refresh();
    }

    public void showFilterMenu() {
        // Hides every mode panel, including the pro panel, before showing the filter panel;
        // restoreModeUi undoes this.
        for (int id : modePanelIds.values()) {
            View panel = findViewById(id);
            if (panel != null) panel.setVisibility(View.GONE);
        }
        if (filterPanel != null) filterPanel.setVisibility(View.VISIBLE);
    }

    /** Hides the filter panel and shows the panel of the current function. */
    public void restoreModeUi() {
        if (filterPanel != null) filterPanel.setVisibility(View.GONE);
        // Functions 0, 1 and 2 have no entry, so shown is null and every mode panel is hidden; for
        // function 11 only the pro panel shows.
        Integer shown = modePanelIds.get(FunctionModeManager.currentFunction);
        for (int id : modePanelIds.values()) {
            View panel = findViewById(id);
            if (panel != null) panel.setVisibility(shown != null && id == shown ? View.VISIBLE : View.GONE);
        }
    }

    public boolean canUseHdrPreview() {
        // True once onCreate has built the preview view.
        return previewView != null;
    }

    /** Photo mode 1 is HDR; a restart stops and starts the preview again. */
    public void refreshPreview(boolean restart) {
        // hdrEnabled follows the stored photo mode even when restart is false.
        cameraController.hdrEnabled = CameraSettings.getInstance().getPhotoMode() == 1;
        // The pro panel's AEB label and AFB panel follow the photo mode.
        if (proModeLayout != null) proModeLayout.updateAfbVisibility();
        if (restart && cameraController.camera != null) {
            // Stops the running preview on the device camera before the controller starts it
            // again.
            cameraController.camera.stopPreview();
            cameraController.startPreview();
        }
    }

    public void refreshTimelapse() {
        // The time-lapse recorder reads KEY_TIME_LAPSE_FPS when it starts; the list shows the pick.
        topBarMenu.timeLapseFpsAdapter.notifyDataSetChanged();
    }

    public void applyCaptureSize() {
        // Reopening the camera applies the new capture size, and the menus are then refreshed for
        // it.
        cameraController.reopenCamera();
        topBarMenu.refreshAll();
    }

    public void applyCameraSettings(boolean reopen, boolean refreshMenus) {
        if (reopen) cameraController.reopenCamera();
        if (refreshMenus) topBarMenu.reloadMenus();
    }

    public int getBackCameraId() {
        return findCameraId(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    public int getFrontCameraId() {
        return findCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public static int findCameraId(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Reuses one CameraInfo and returns the first id with that facing, or -1 when there is
        // none, for example on a device without a front camera.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) return i;
        }
        return -1;
    }

    /** Preview sizes of the open camera by photo ratio mode (0 screen, 1 16:9, 2 4:3, 3 1:1). */
    public Map<Integer, List<CameraInfo.SizeEntry>> getCurrentPreviewSizes() {
        loadCurrentSizes();
        // May return null: loadCurrentSizes does nothing while no camera is open, and the other
        // facing stays null if it could not be opened.
        return cameraController.isFrontCamera() ? frontPreviewSizes : backPreviewSizes;
    }

    /** The smallest picture size of the open camera that holds each time-lapse size (0 4k .. 3 480p). */
    public Map<Integer, CameraInfo.SizeEntry> getCurrentPictureSizes() {
        loadCurrentSizes();
        return cameraController.isFrontCamera() ? frontPictureSizes : backPictureSizes;
    }

    /** Video size mode to quality string ("<CamcorderProfile quality>") for the open camera. */
    public Map<Integer, String> getCurrentQualities() {
        loadCurrentSizes();
        return cameraController.isFrontCamera() ? frontQualities : backQualities;
    }

    /** Loads both cameras' sizes, qualities and frame rates; the other camera is opened for its parameters. */
    public void loadCurrentSizes() {
        if (cameraController.camera == null) return;
        boolean open = cameraController.isFrontCamera();
        // The open camera's parameters are read through its own handle, without a second open.
        loadSizes(open, cameraController.cameraId, cameraController.camera.camera);
        int other = findCameraId(open ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT);
        // Skips opening the other camera when none exists or its maps are already cached, so a
        // successful Camera.open happens at most once per facing.
        if (other < 0 || (open ? backPreviewSizes : frontPreviewSizes) != null) return;
        try {
            // Camera.open throws a RuntimeException when the camera cannot be opened. The failure
            // is printed, that facing's maps stay null, and the next call tries again.
            Camera camera = Camera.open(other);
            loadSizes(!open, other, camera);
            camera.release();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public void loadSizes(boolean front, int cameraId, Camera camera) {
        // Cached per facing: once the preview map is set, later calls return without reading the
        // camera, so sizes are never refreshed.
        if ((front ? frontPreviewSizes : backPreviewSizes) != null) return;
        Camera.Parameters params = camera.getParameters();
        Map<Integer, List<CameraInfo.SizeEntry>> previewSizes = new LinkedHashMap<>();
        for (int mode : CameraSettings.pictureRatioModes) {
            float ratio = CameraSettings.getAspectRatio(mode);
            List<CameraInfo.SizeEntry> sizes = new ArrayList<>();
            for (Camera.Size size : params.getSupportedPreviewSizes()) {
                // Long side over short side, so orientation does not matter: 1440x1080 gives 1.333
                // and 1920x1080 gives 1.778. A size joins every mode whose ratio is within 0.05.
                float sizeRatio = (float) Math.max(size.width, size.height) / Math.min(size.width, size.height);
                if (Math.abs(sizeRatio - ratio) < 0.05f) sizes.add(new CameraInfo.SizeEntry(size.width, size.height, null, false));
            }
            previewSizes.put(mode, sizes);
        }
        int[][] timeLapseSizes = {{3840, 2160}, {1920, 1080}, {1280, 720}, {720, 480}};
        Map<Integer, CameraInfo.SizeEntry> pictureSizes = new LinkedHashMap<>();
        // For each time-lapse target, keeps the smallest-area picture size covering it, and leaves
        // no entry if none does. For example, for 1920x1080 among 4000x3000, 2048x1536 and
        // 1600x1200, the 1600 side is too short and 2048x1536 beats 4000x3000 on area.
        for (int i = 0; i < timeLapseSizes.length; i++) {
            for (Camera.Size size : params.getSupportedPictureSizes()) {
                // Re-read on each pass, so a size put earlier in the loop is the one to beat.
                CameraInfo.SizeEntry best = pictureSizes.get(i);
                if (Math.max(size.width, size.height) >= timeLapseSizes[i][0] && Math.min(size.width, size.height) >= timeLapseSizes[i][1]
                        && (best == null || size.width * size.height < best.width * best.height)) {
                    pictureSizes.put(i, new CameraInfo.SizeEntry(size.width, size.height, null, false));
                }
            }
        }
        // Pairs each video size mode with a CamcorderProfile quality. Only qualities the camera
        // has are kept, as decimal strings in this order, and mode 5 has no pair.
        int[][] profiles = {{0, CamcorderProfile.QUALITY_2160P}, {4, CamcorderProfile.QUALITY_QHD}, {1, CamcorderProfile.QUALITY_1080P},
                {2, CamcorderProfile.QUALITY_720P}, {3, CamcorderProfile.QUALITY_480P}, {6, CamcorderProfile.QUALITY_QVGA}};
        Map<Integer, String> qualities = new LinkedHashMap<>();
        for (int[] profile : profiles) {
            if (CamcorderProfile.hasProfile(cameraId, profile[1])) qualities.put(profile[0], String.valueOf(profile[1]));
        }
        // All four fields of a facing are assigned together, after every map is built.
        if (front) {
            frontPreviewSizes = previewSizes;
            frontPictureSizes = pictureSizes;
            frontQualities = qualities;
            frontFrameRates = CameraController.getFrameRates(params);
        } else {
            backPreviewSizes = previewSizes;
            backPictureSizes = pictureSizes;
            backQualities = qualities;
            backFrameRates = CameraController.getFrameRates(params);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 999: back from SettingActivity, whose choices the menus show.
        if (requestCode == 999 && topBarMenu != null) topBarMenu.reloadMenus();
    }

    // ---- Time-lapse and slow-shutter panels ----
    public TimeLapsLayout timeLapseLayout;
    public SlowShutterLayout slowShutterLayout;
    public RecordCountView recordCountView;

    public void setupCapturePanels() {
        timeLapseLayout = findViewById(R.id.timelapsmenulayout);
        slowShutterLayout = findViewById(R.id.slowshutterview);
        // countView belongs to the time-lapse panel; this keeps a direct reference to it.
        recordCountView = timeLapseLayout.countView;
    }

    /** Called on the encoder's thread once a time-lapse video is saved: the panel shows its items again. */
    public void refreshTimeLapsePanel() {
        runOnUiThread(timeLapseLayout::refresh);
    }

    public void tryShowRateDialog() {
        runOnUiThread(() -> {
            // isFinishing is checked when the posted code runs rather than when it is posted,
            // since the activity may finish in between.
            if (!isFinishing()) RateStarDialog.show(this);
        });
    }

    // ---- Panorama ----

    /** A panorama sweep's end (PanoramaLayout.stopCapture) shows or hides the filter panel. */
    public void setFilterControlsVisible(boolean visible) {
        // filterPanel is null until setupModeUi has run.
        if (filterPanel != null) filterPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
