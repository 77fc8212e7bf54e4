/*
 * Hosts the camera screen's top bar and the drop-down panels under it. Each panel is a four-column
 * RecyclerView grid whose adapter saves the picked value in CameraSettings and asks the controller
 * or the activity to apply it. The constructor binds every view and builds the format, time-lapse,
 * HDR and more-feature grids. The size, scene and photo-mode grids are rebuilt by reloadMenus,
 * which depends on mainActivity and cameraController having been assigned from outside. The
 * refresh methods re-read settings and FunctionModeManager state to set visibility and highlights.
 * showMenuView and hideAllPanels switch between panels behind a shared click mask.
 */
package com.pelmero.opencamera.view.top;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelmero.opencamera.activity.MainActivity;
import com.pelmero.opencamera.activity.SettingActivity;
import com.pelmero.opencamera.view.textview.AppUITextView;

import app.core.AppContext;
import app.device.CameraInfo;
import app.camera.core.databinding.TopBarMenuBinding;
import app.camera.core.CameraSettings;
import app.camera.core.FunctionModeManager;
import app.camera.CameraController;
import app.util.media.AppUtils;
import app.camera.core.common.ui.screen.ScreenUtils;
import app.filter.ui.FpsAdapter;
import app.filter.ui.ResolutionAdapter;
import app.mode.menu.SceneIconAdapter;
import app.mode.menu.OptionTextAdapter;
import app.mode.menu.MenuItemAdapter;
import app.mode.menu.FormatAdapter;
import app.mode.menu.ModeListAdapter;
import app.mode.menu.IconAdapter;
import app.mode.menu.SceneAdapter;
import app.mode.menu.VideoFormatAdapter;
import app.camera.core2.SupportedSizes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;

import org.oganapp.hdcamera.R;

/**
 * Top bar and menu controller inside the app.
 */
public class TopBarMenuLayout extends RelativeLayout {
    /**
     * Assigned only in the constructor, after every view lookup succeeds; otherwise the
     * constructor throws, so it is non-null on any constructed instance.
     */
    public TopBarMenuBinding bindings;
    /**
     * Filled by saveCurrentMode just before the grid panel opens, with grid modes 4 to 6 folded
     * into 3.
     */
    public int savedGridMode;
    /**
     * Assigned from outside this class. Some methods check it for null (applySelectedVideoSize,
     * refreshFromMore), while others dereference it directly (showMenuView, refreshPreview,
     * updateSizeLists when a controller is set).
     */
    public MainActivity mainActivity;
    /**
     * Assigned from outside and still null while the constructor runs, so every
     * controller-dependent step in the constructor is skipped. setupSceneList and the size setters
     * dereference it without a check.
     */
    public CameraController cameraController;
    public Context context;

    /**
     * Created in the constructor; updateTimeLapseSizes refills the size list, and the fps list
     * starts from the stored fps value.
     */
    public FpsAdapter timeLapseFpsAdapter;
    public ResolutionAdapter timeLapseSizeAdapter;

    public Timer timer;
    /**
     * Snapshot taken by showMenuView when the more panel was not showing. Key 1 is straighten, 2
     * is timer non-zero, 3 is sound and 4 is burst.
     */
    public final Map<Integer, Boolean> savedMenuStates = new HashMap<>();

    /**
     * Maps photo size modes 0 to 3 to the icon shown on ivSize; updatePhotoSizeIcon reads it when
     * not video-restricted.
     */
    public static final Map<Integer, Integer> photoSizeIcons = new LinkedHashMap<>();
    /**
     * Maps video size settings 0 to 6 to ivSize icons. Insertion order (0, 4, 1, 2, 3, 5, 6)
     * matters only to iteration, and the shown code only uses get.
     */
    public static final Map<Integer, Integer> videoSizeIcons;

    static {
        photoSizeIcons.put( 0, R.drawable.ef );
        photoSizeIcons.put( 1, R.drawable.ec );
        photoSizeIcons.put( 2, R.drawable.ee );
        photoSizeIcons.put( 3, R.drawable.ed );
    }

    static {
        videoSizeIcons = new LinkedHashMap<>();
        videoSizeIcons.put( 0, R.drawable.fw );
        videoSizeIcons.put( 4, R.drawable.cn );
        videoSizeIcons.put( 1, R.drawable.fu );
        videoSizeIcons.put( 2, R.drawable.fx );
        videoSizeIcons.put( 3, R.drawable.fv );
        videoSizeIcons.put( 5, R.drawable.cq );
        videoSizeIcons.put( 6, R.drawable.cp );
    }

    /**
     * The size adapters are made in setupSizeLists, photoModeAdapter in setupPhotoModeList and
     * sceneAdapter in setupSceneList; the rest are made in the constructor. Each setup call
     * replaces the earlier instance.
     */
    public SceneIconAdapter videoSizeAdapter;
    public ModeListAdapter photoModeAdapter;
    public IconAdapter photoSizeAdapter;
    public VideoFormatAdapter videoFormatAdapter;
    public MenuItemAdapter moreFeatureAdapter;
    public OptionTextAdapter hdrEffectAdapter;
    public FormatAdapter photoFormatAdapter;
    public SceneAdapter sceneAdapter;
    /**
     * Set true at the end of setupSceneList and never reset here; until then the more-feature
     * "auto" item does not open the scene panel.
     */
    public boolean featureListReady = false;

    /**
     * Order matters: bindings must exist before any update method runs, and updateMenuVisibility
     * is called a second time once both format adapters exist.
     */
    public TopBarMenuLayout(Context context, AttributeSet attrs) {
        super( context, attrs );
        this.context = context;
        // Inflates with this as the parent and attaches the children, so the findViewById calls
        // below search this layout's own tree.
        LayoutInflater.from( context ).inflate( R.layout.d3, this );

        // Every view of the layout is required; the id of the first missing one is reported.
        int missingId = R.id.cl_top_bar;
        // Labeled block: the first null lookup breaks out before the binding is built, leaving
        // bindings null and missingId naming that view.
        findViews: {
            ConstraintLayout clTopBar = (ConstraintLayout) findViewById( R.id.cl_top_bar );
            if ( clTopBar == null ) break findViews;
            missingId = R.id.iv_filter;
            ImageView ivFilter = (ImageView) findViewById( R.id.iv_filter );
            if ( ivFilter == null ) break findViews;
            missingId = R.id.iv_flash;
            ImageView ivFlash = (ImageView) findViewById( R.id.iv_flash );
            if ( ivFlash == null ) break findViews;
            missingId = R.id.iv_menu_arrow_grid;
            ImageView ivMenuArrowGrid = (ImageView) findViewById( R.id.iv_menu_arrow_grid );
            if ( ivMenuArrowGrid == null ) break findViews;
            missingId = R.id.iv_menu_arrow_more;
            ImageView ivMenuArrowMore = (ImageView) findViewById( R.id.iv_menu_arrow_more );
            if ( ivMenuArrowMore == null ) break findViews;
            missingId = R.id.iv_menu_arrow_photo_size;
            ImageView ivMenuArrowPhotoSize = (ImageView) findViewById( R.id.iv_menu_arrow_photo_size );
            if ( ivMenuArrowPhotoSize == null ) break findViews;
            missingId = R.id.iv_menu_arrow_scene;
            ImageView ivMenuArrowScene = (ImageView) findViewById( R.id.iv_menu_arrow_scene );
            if ( ivMenuArrowScene == null ) break findViews;
            missingId = R.id.iv_menu_arrow_video_size;
            ImageView ivMenuArrowVideoSize = (ImageView) findViewById( R.id.iv_menu_arrow_video_size );
            if ( ivMenuArrowVideoSize == null ) break findViews;
            missingId = R.id.iv_menu_grid_close;
            ImageView ivMenuGridClose = (ImageView) findViewById( R.id.iv_menu_grid_close );
            if ( ivMenuGridClose == null ) break findViews;
            missingId = R.id.iv_menu_grid_g33;
            ImageView ivMenuGridG33 = (ImageView) findViewById( R.id.iv_menu_grid_g33 );
            if ( ivMenuGridG33 == null ) break findViews;
            missingId = R.id.iv_menu_grid_golden1;
            ImageView ivMenuGridGolden1 = (ImageView) findViewById( R.id.iv_menu_grid_golden1 );
            if ( ivMenuGridGolden1 == null ) break findViews;
            missingId = R.id.iv_menu_grid_golden2;
            ImageView ivMenuGridGolden2 = (ImageView) findViewById( R.id.iv_menu_grid_golden2 );
            if ( ivMenuGridGolden2 == null ) break findViews;
            missingId = R.id.iv_menu_grid_golden3;
            ImageView ivMenuGridGolden3 = (ImageView) findViewById( R.id.iv_menu_grid_golden3 );
            if ( ivMenuGridGolden3 == null ) break findViews;
            missingId = R.id.iv_menu_grid_golden4;
            ImageView ivMenuGridGolden4 = (ImageView) findViewById( R.id.iv_menu_grid_golden4 );
            if ( ivMenuGridGolden4 == null ) break findViews;
            missingId = R.id.iv_menu_grid_none;
            ImageView ivMenuGridNone = (ImageView) findViewById( R.id.iv_menu_grid_none );
            if ( ivMenuGridNone == null ) break findViews;
            missingId = R.id.iv_menu_grid_phi33;
            ImageView ivMenuGridPhi33 = (ImageView) findViewById( R.id.iv_menu_grid_phi33 );
            if ( ivMenuGridPhi33 == null ) break findViews;
            missingId = R.id.iv_more;
            ImageView ivMore = (ImageView) findViewById( R.id.iv_more );
            if ( ivMore == null ) break findViews;
            missingId = R.id.iv_photo_mode_tutorial;
            ImageView ivPhotoModeTutorial = (ImageView) findViewById( R.id.iv_photo_mode_tutorial );
            if ( ivPhotoModeTutorial == null ) break findViews;
            missingId = R.id.iv_setting;
            ImageView ivSetting = (ImageView) findViewById( R.id.iv_setting );
            if ( ivSetting == null ) break findViews;
            missingId = R.id.iv_size;
            ImageView ivSize = (ImageView) findViewById( R.id.iv_size );
            if ( ivSize == null ) break findViews;
            missingId = R.id.iv_switch_preview;
            ImageView ivSwitchPreview = (ImageView) findViewById( R.id.iv_switch_preview );
            if ( ivSwitchPreview == null ) break findViews;
            missingId = R.id.ll_hdr_effect;
            LinearLayout llHdrEffect = (LinearLayout) findViewById( R.id.ll_hdr_effect );
            if ( llHdrEffect == null ) break findViews;
            missingId = R.id.ll_menu_photo_mode;
            LinearLayout llMenuPhotoMode = (LinearLayout) findViewById( R.id.ll_menu_photo_mode );
            if ( llMenuPhotoMode == null ) break findViews;
            missingId = R.id.ll_more_rv_container;
            LinearLayout llMoreRvContainer = (LinearLayout) findViewById( R.id.ll_more_rv_container );
            if ( llMoreRvContainer == null ) break findViews;
            missingId = R.id.ll_time_lapse_fps;
            LinearLayout llTimeLapseFps = (LinearLayout) findViewById( R.id.ll_time_lapse_fps );
            if ( llTimeLapseFps == null ) break findViews;
            missingId = R.id.ll_time_lapse_size;
            LinearLayout llTimeLapseSize = (LinearLayout) findViewById( R.id.ll_time_lapse_size );
            if ( llTimeLapseSize == null ) break findViews;
            missingId = R.id.rl_menu_format;
            RelativeLayout rlMenuFormat = (RelativeLayout) findViewById( R.id.rl_menu_format );
            if ( rlMenuFormat == null ) break findViews;
            missingId = R.id.rl_menu_grid;
            RelativeLayout rlMenuGrid = (RelativeLayout) findViewById( R.id.rl_menu_grid );
            if ( rlMenuGrid == null ) break findViews;
            missingId = R.id.rl_menu_more;
            RelativeLayout rlMenuMore = (RelativeLayout) findViewById( R.id.rl_menu_more );
            if ( rlMenuMore == null ) break findViews;
            missingId = R.id.rl_menu_photo_format;
            LinearLayout rlMenuPhotoFormat = (LinearLayout) findViewById( R.id.rl_menu_photo_format );
            if ( rlMenuPhotoFormat == null ) break findViews;
            missingId = R.id.rl_menu_photo_size;
            RelativeLayout rlMenuPhotoSize = (RelativeLayout) findViewById( R.id.rl_menu_photo_size );
            if ( rlMenuPhotoSize == null ) break findViews;
            missingId = R.id.rl_menu_scene;
            RelativeLayout rlMenuScene = (RelativeLayout) findViewById( R.id.rl_menu_scene );
            if ( rlMenuScene == null ) break findViews;
            missingId = R.id.rl_menu_video_format;
            LinearLayout rlMenuVideoFormat = (LinearLayout) findViewById( R.id.rl_menu_video_format );
            if ( rlMenuVideoFormat == null ) break findViews;
            missingId = R.id.rl_menu_video_size;
            RelativeLayout rlMenuVideoSize = (RelativeLayout) findViewById( R.id.rl_menu_video_size );
            if ( rlMenuVideoSize == null ) break findViews;
            missingId = R.id.rl_preview;
            RelativeLayout rlPreview = (RelativeLayout) findViewById( R.id.rl_preview );
            if ( rlPreview == null ) break findViews;
            missingId = R.id.rv_hdr_effect;
            RecyclerView rvHdrEffect = (RecyclerView) findViewById( R.id.rv_hdr_effect );
            if ( rvHdrEffect == null ) break findViews;
            missingId = R.id.rv_more_feature;
            RecyclerView rvMoreFeature = (RecyclerView) findViewById( R.id.rv_more_feature );
            if ( rvMoreFeature == null ) break findViews;
            missingId = R.id.rv_photo_format;
            RecyclerView rvPhotoFormat = (RecyclerView) findViewById( R.id.rv_photo_format );
            if ( rvPhotoFormat == null ) break findViews;
            missingId = R.id.rv_photo_mode;
            RecyclerView rvPhotoMode = (RecyclerView) findViewById( R.id.rv_photo_mode );
            if ( rvPhotoMode == null ) break findViews;
            missingId = R.id.rv_photo_size;
            RecyclerView rvPhotoSize = (RecyclerView) findViewById( R.id.rv_photo_size );
            if ( rvPhotoSize == null ) break findViews;
            missingId = R.id.rv_scene;
            RecyclerView rvScene = (RecyclerView) findViewById( R.id.rv_scene );
            if ( rvScene == null ) break findViews;
            missingId = R.id.rv_time_lapse_fps;
            RecyclerView rvTimeLapseFps = (RecyclerView) findViewById( R.id.rv_time_lapse_fps );
            if ( rvTimeLapseFps == null ) break findViews;
            missingId = R.id.rv_time_lapse_size;
            RecyclerView rvTimeLapseSize = (RecyclerView) findViewById( R.id.rv_time_lapse_size );
            if ( rvTimeLapseSize == null ) break findViews;
            missingId = R.id.rv_video_format;
            RecyclerView rvVideoFormat = (RecyclerView) findViewById( R.id.rv_video_format );
            if ( rvVideoFormat == null ) break findViews;
            missingId = R.id.rv_video_size;
            RecyclerView rvVideoSize = (RecyclerView) findViewById( R.id.rv_video_size );
            if ( rvVideoSize == null ) break findViews;
            missingId = R.id.space_menu_top_line;
            Space spaceMenuTopLine = (Space) findViewById( R.id.space_menu_top_line );
            if ( spaceMenuTopLine == null ) break findViews;
            missingId = R.id.tv_flash_toast;
            AppUITextView tvFlashToast = (AppUITextView) findViewById( R.id.tv_flash_toast );
            if ( tvFlashToast == null ) break findViews;
            missingId = R.id.tv_more_toast;
            AppUITextView tvMoreToast = (AppUITextView) findViewById( R.id.tv_more_toast );
            if ( tvMoreToast == null ) break findViews;
            missingId = R.id.v_click_mask;
            View vClickMask = findViewById( R.id.v_click_mask );
            if ( vClickMask == null ) break findViews;

            // Reached only when all lookups succeeded.
            this.bindings = new TopBarMenuBinding( this, clTopBar, ivFilter, ivFlash, ivMenuArrowGrid, ivMenuArrowMore, ivMenuArrowPhotoSize, ivMenuArrowScene, ivMenuArrowVideoSize, ivMenuGridClose, ivMenuGridG33, ivMenuGridGolden1, ivMenuGridGolden2, ivMenuGridGolden3, ivMenuGridGolden4, ivMenuGridNone, ivMenuGridPhi33, ivMore, ivPhotoModeTutorial, ivSetting, ivSize, ivSwitchPreview, llHdrEffect, llMenuPhotoMode, llMoreRvContainer, llTimeLapseFps, llTimeLapseSize, rlMenuFormat, rlMenuGrid, rlMenuMore, rlMenuPhotoFormat, rlMenuPhotoSize, rlMenuScene, rlMenuVideoFormat, rlMenuVideoSize, rlPreview, rvHdrEffect, rvMoreFeature, rvPhotoFormat, rvPhotoMode, rvPhotoSize, rvScene, rvTimeLapseFps, rvTimeLapseSize, rvVideoFormat, rvVideoSize, spaceMenuTopLine, tvFlashToast, tvMoreToast, vClickMask );
        }
        if ( this.bindings == null ) {
            // getResourceName returns the full package:type/entry name of the id, which makes the
            // exception message readable.
            String resourceName = getResources().getResourceName( missingId );
            throw new NullPointerException( "Missing required view with ID: ".concat( resourceName ) );
        }
        // ButterKnife wires the @OnClick handler in this class against this view's children.
        ButterKnife.bind(this, this);

        // Pushes the bar below the status bar by adding its height to the existing top margin. The
        // cast needs the parent to give MarginLayoutParams.
        ViewGroup.MarginLayoutParams topBarParams = (ViewGroup.MarginLayoutParams) bindings.clTopBar.getLayoutParams();
        topBarParams.topMargin += ScreenUtils.getStatusBarHeight(getContext());
        bindings.clTopBar.setLayoutParams(topBarParams);

        if (cameraController != null) {
            // Pushes the stored flash mode for the current facing to the controller; skipped when
            // no controller is set.
            cameraController.applyFlashMode(CameraSettings.getFlashModeKey(CameraSettings.getInstance().getFlashMode(cameraController.isFrontCamera())));
        }
        // With no controller, updateFlashIcon treats the camera as back-facing.
        updateFlashIcon();
        // Creates the size adapters. Their data stays empty here, because updateSizeLists returns
        // at once without a controller.
        setupSizeLists();

        // Each arrow under the more icon is centered on ivMore once layout has run;
        // alignViewCenter also makes each arrow visible.
        alignViewCenter( bindings.ivMore, bindings.ivMenuArrowMore );
        alignViewCenter( bindings.ivMore, bindings.ivMenuArrowGrid );
        alignViewCenter( bindings.ivMore, bindings.ivMenuArrowScene );

        // Runs before the format, HDR and more-feature adapters exist, so those adapter calls
        // inside it are skipped and only visibility is set.
        refreshMenuItems();
        updateTopBarVisibility();
        photoFormatAdapter = new FormatAdapter( getContext() );
        // Does nothing on a repeat pick. The camera is reopened only when the container-format
        // status flips: container to non-container gives true ^ false, so it reopens; two
        // container formats give false.
        photoFormatAdapter.selectListener = ( position, format ) -> {
            int oldFormat = CameraSettings.getInstance().getPhotoFormat();
            if(oldFormat == format)
                return;
            CameraSettings.getInstance().setPhotoFormat( format );
            boolean containerChanged = CameraSettings.isContainerFormat( oldFormat ) ^ CameraSettings.isContainerFormat( format );
            if (containerChanged && cameraController != null) {
                cameraController.reopenCamera();
            }
        };
        bindings.rvPhotoFormat.setLayoutManager(new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false));
        bindings.rvPhotoFormat.setAdapter( photoFormatAdapter );
        bindings.rvPhotoFormat.setItemAnimator(null);

        videoFormatAdapter = new VideoFormatAdapter(getContext());
        // Stores the new video format only if it differs from the saved one; no camera action is
        // taken here.
        videoFormatAdapter.selectListener = (integer, mode) -> {
            if (CameraSettings.getInstance().getVideoFormatSetting() == mode) {
                return;
            }
            CameraSettings.getInstance().setVideoFormat(mode);
        };
        bindings.rvVideoFormat.setLayoutManager(new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false));
        bindings.rvVideoFormat.setAdapter(videoFormatAdapter);
        bindings.rvVideoFormat.setItemAnimator(null);

        // Needed here: photoFormatAdapter and videoFormatAdapter now exist, so their stored
        // selections get applied.
        updateMenuVisibility();

        timeLapseFpsAdapter = new FpsAdapter();
        // Saves the fps, then has the activity rebuild time-lapse state; mainActivity is used
        // without a null check.
        timeLapseFpsAdapter.selectListener = (position, fpsValue) -> {
            CameraSettings.getInstance().setTimeLapseFps(fpsValue);
            mainActivity.refreshTimelapse();
        };
        // Seeds the highlight from settings before the adapter is attached, so the first bind
        // shows the stored value.
        timeLapseFpsAdapter.selectedData = CameraSettings.getInstance().getTimeLapseFps();
        bindings.rvTimeLapseFps.setLayoutManager(new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false));
        bindings.rvTimeLapseFps.setAdapter(timeLapseFpsAdapter);
        bindings.rvTimeLapseFps.setItemAnimator(null);

        timeLapseSizeAdapter = new ResolutionAdapter();
        // setSelectTLSize ignores the pick when it equals the stored size or when no controller is
        // set.
        timeLapseSizeAdapter.selectListener = (position, sizeIndex) -> setSelectTLSize( sizeIndex );
        bindings.rvTimeLapseSize.setLayoutManager(new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false));
        bindings.rvTimeLapseSize.setAdapter( timeLapseSizeAdapter );
        bindings.rvTimeLapseSize.setItemAnimator(null);

        hdrEffectAdapter = new OptionTextAdapter(getContext());
        // The list position is ignored; only the effect value is stored.
        hdrEffectAdapter.selectListener = TopBarMenuLayout::saveHdrEffect;
        bindings.rvHdrEffect.setLayoutManager(new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false));
        bindings.rvHdrEffect.setAdapter( hdrEffectAdapter );
        bindings.rvHdrEffect.setItemAnimator(null);
        // Hides the HDR row and highlights the stored effect, now that the adapter exists.
        updateHdrSelection();

        moreFeatureAdapter = new MenuItemAdapter( getContext() );
        // Built while cameraController is null, so scene item 5 is left out until a later refresh
        // rebuilds the list.
        moreFeatureAdapter.setItems( getFeatureDataList() );
        bindings.rvMoreFeature.setLayoutManager( new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false) );
        bindings.rvMoreFeature.setAdapter( moreFeatureAdapter );
        bindings.rvMoreFeature.setItemAnimator( null );
        // Flag-type items only ask the activity to redraw the camera overlays.
        moreFeatureAdapter.onFlagClick = this::refreshFromMore;
        // Records the grid mode first so it is known before the grid panel opens.
        moreFeatureAdapter.onModeClick = () -> {
            saveCurrentMode();
            showMenuView( bindings.rlMenuGrid );
        };
        // Ignored until setupSceneList has filled the scene list; before that the scene
        // panel would open empty.
        moreFeatureAdapter.onAutoClick = () -> { if ( featureListReady ) showMenuView( bindings.rlMenuScene ); };
        moreFeatureAdapter.onShortcutClick = () -> showToast( R.string.a9d );
        moreFeatureAdapter.onToggleClick = () -> showToast( CameraSettings.getInstance().isSoundEnabled() ? R.string.a9f : R.string.a9e );
        // Only capture modes 1 and 2 show a toast; any other value shows nothing.
        moreFeatureAdapter.onCycleClick = () -> {
            int captureMode = CameraSettings.getInstance().getCaptureMode();
            if ( captureMode == 1 ) showToast( R.string.a9c );
            else if ( captureMode == 2 ) showToast( R.string.a9b );
        };
    }

    /**
     * Called with true after showMenuView shows a panel and with false from hideMenu;
     * hideAllPanels alone does not call it.
     */
    public interface OnShowMenuListener {
        void onMenuToggled(boolean isVisible);
    }
    public OnShowMenuListener onShowMenuListener;

    /**
     * True in the video function or function eight; updateFlashIcon uses it to hide flash for the
     * front camera.
     */
    public final boolean isLimitedMode() {
        return FunctionModeManager.getInstance().isVideoFunction() || FunctionModeManager.InstanceHolder.instance.isFunctionEight();
    }

    public void setOnShowMenuListener(OnShowMenuListener listener) {
        this.onShowMenuListener = listener;
    }

    /**
     * Tests only the more panel, so it returns false while only the grid, scene or a size panel is
     * showing.
     */
    public boolean isMenuVisible() {
        return bindings.rlMenuMore.getVisibility() == View.VISIBLE;
    }

    /**
     * Also true in function seven, which is why function seven gets its own check wherever it must
     * differ from plain video.
     */
    public final boolean isVideoRestricted() {
        return FunctionModeManager.getInstance().isVideoFunction()
                || FunctionModeManager.InstanceHolder.instance.isFunctionSeven();
    }

    /**
     * Replaces the text and fades the toast view in; the fade is left to AppUtils.
     */
    public final void showToast(int msgResId) {
        bindings.tvMoreToast.setText( msgResId );
        AppUtils.fadeInView( bindings.tvMoreToast );
    }

    /**
     * Items 0, 1 and 3 are always offered. Item 2 is dropped when currentFunction is 5. Item 4
     * appears in function seven or when neither video-restricted nor function eight. Item 5 needs
     * a controller with scene modes and no scene-hiding function. Example: in the video function
     * outside seven, videoHide is true and seven is false, so 4 is left out.
     */
    private List<Integer> getFeatureDataList() {
        List<Integer> types = new ArrayList<>();
        types.add(0); // grid
        types.add(1);
        if ( FunctionModeManager.currentFunction != 5 ) {
            types.add(2);
        }
        types.add(3);

        // isVideoRestricted already covers function seven, so the separate isFunctionSeven test is
        // what keeps item 4 there.
        boolean videoHide = isVideoRestricted() || FunctionModeManager.InstanceHolder.instance.isFunctionEight();
        if (FunctionModeManager.InstanceHolder.instance.isFunctionSeven() || !videoHide) {
            types.add(4);
        }
        boolean sceneHide = FunctionModeManager.InstanceHolder.instance.isFunctionThreeOrEleven() || FunctionModeManager.InstanceHolder.instance.isFunctionNine() || FunctionModeManager.InstanceHolder.instance.isFunctionTen();
        boolean noSceneList = cameraController == null || cameraController.sceneModes == null;
        if ( !sceneHide ) {
            if ( !noSceneList ) types.add(5);
        }
        return types;
    }

    /**
     * The stored int is compared with the unboxed value, so a null value throws. Unchanged values
     * are not written back.
     */
    public static void saveHdrEffect(int position, Integer value) {
        if (CameraSettings.preferences.mmkv.getInt("HDREffect", 0) == value) {
            return;
        }
        CameraSettings.preferences.mmkv.putInt("HDREffect", value);
    }

    /**
     * The nested posts delay the work until both views have been laid out, so getLeft and getWidth
     * are real. The start margin puts toAlign's center under centerRef's: left 600 and width 96
     * give centerX 648, so a 40-wide arrow gets margin 628.
     */
    public final void alignViewCenter( View centerRef, View toAlign ) {
        centerRef.post(() -> toAlign.post(() -> {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) toAlign.getLayoutParams();
            int centerX = centerRef.getLeft() + centerRef.getWidth() / 2;
            lp.setMarginStart( centerX - toAlign.getWidth() / 2 );
            toAlign.setLayoutParams( lp );
            toAlign.setVisibility( View.VISIBLE );
        }));
    }

    /**
     * Picking a size also closes the menu. Lists are filled at the end by updateSizeLists, and
     * only when a controller is set.
     */
    public final void setupSizeLists() {
        photoSizeAdapter = new IconAdapter();
        photoSizeAdapter.selectListener = ( position, sizeType ) -> {
            setSelectPhotoSize( sizeType );
            hideMenu();
        };
        bindings.rvPhotoSize.setLayoutManager( new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false) );
        bindings.rvPhotoSize.setAdapter( photoSizeAdapter );
        bindings.rvPhotoSize.setItemAnimator( null );
        videoSizeAdapter = new SceneIconAdapter();
        videoSizeAdapter.selectListener = ( position, sizeIndex ) -> {
            setSelectVideoSize( sizeIndex );
            hideMenu();
        };
        bindings.rvVideoSize.setLayoutManager( new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false) );
        bindings.rvVideoSize.setAdapter( videoSizeAdapter );
        bindings.rvVideoSize.setItemAnimator( null );
        updateSizeLists();
    }

    /**
     * Modes 4 and 5 count as bracketing. The more-feature item 6 and the preview container are
     * refreshed only when a pick crosses that boundary: 0 to 4 does, 4 to 5 does not. The setting
     * is saved before the preview is refreshed, so the refresh sees the new mode.
     */
    public final void setupPhotoModeList() {
        photoModeAdapter = new ModeListAdapter( getContext() );
        photoModeAdapter.selectListener = ( position, selectedMode ) -> {
            int currentMode = CameraSettings.getInstance().getPhotoMode();
            boolean wasBracketing = currentMode == 4 || currentMode == 5;
            boolean isBracketing = selectedMode == 4 || selectedMode == 5;
            boolean bracketingChanged = wasBracketing ^ isBracketing;
            CameraSettings.getInstance().setPhotoMode( selectedMode );
            if ( bracketingChanged ) {
                hideSpace();
                MenuItemAdapter adapter = moreFeatureAdapter;
                if ( adapter != null ) adapter.selectValue( 6 );
            }
            if ( mainActivity != null ) mainActivity.refreshPreview( true );
        };
        photoModeAdapter.listener = this::onPhotoModeTapped;
        bindings.rvPhotoMode.setLayoutManager( new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false) );
        bindings.rvPhotoMode.setAdapter( photoModeAdapter );
        bindings.rvPhotoMode.setItemAnimator( null );
        updatePhotoModeList();
    }

    /**
     * Requires cameraController to be set, since its scene list is read directly. The back action
     * returns to the more panel.
     */
    public final void setupSceneList() {
        sceneAdapter = new SceneAdapter();
        sceneAdapter.setData( cameraController.sceneModes );
        sceneAdapter.backAction = () -> showMenuView( bindings.rlMenuMore );
        sceneAdapter.selectListener = this::onSceneModeChanged;
        bindings.rvScene.setLayoutManager( new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false) );
        bindings.rvScene.setAdapter( sceneAdapter );
        bindings.rvScene.setItemAnimator( null );
        // From here on the more-feature "auto" item opens the scene panel.
        featureListReady = true;
    }

    /**
     * Saves the scene and highlights more-feature item 5. A camera that needs a restart gets a
     * full preview refresh; otherwise the scene is applied directly to the open camera. Without an
     * open camera, only the setting changes.
     */
    public void onSceneModeChanged(int position, String sceneMode) {
        CameraSettings.getInstance().setSceneMode(sceneMode);
        if ( moreFeatureAdapter != null ) moreFeatureAdapter.selectValue( 5 );
        if ( cameraController != null && cameraController.camera != null ) {
            if ( cameraController.camera.requiresRestart() ) {
                if ( mainActivity != null ) mainActivity.refreshPreview( true );
            } else {
                cameraController.camera.setSceneMode(sceneMode);
            }
        }
    }

    /**
     * Skipped when the adapter is not built yet or already shows this mode; Objects.equals also
     * covers a null mode.
     */
    public void updatePhotoModeSelection( Integer mode ) {
        if ( photoModeAdapter == null ) return;
        if ( Objects.equals( mode, photoModeAdapter.selectedData ) ) return;
        photoModeAdapter.setSelected( mode, true );
    }

    public void onPhotoModeTapped(int position) {
    }

    /**
     * Uses cameraController without a null check. A repeat pick changes nothing; otherwise the
     * size is stored for the current facing, ivSize is updated and the activity resizes capture.
     */
    public void setSelectPhotoSize(int sizeType) {
        if (CameraSettings.getInstance().getPhotoSizeMode(cameraController.isFrontCamera()) == sizeType) {
            return;
        }

        CameraSettings.getInstance().setPhotoSizeSetting(sizeType, cameraController.isFrontCamera());
        updatePhotoSizeIcon();
        if (mainActivity != null) {
            mainActivity.applyCaptureSize();
        }
    }

    /**
     * The setting is written before applySelectedVideoSize, which reads it back to pick the
     * quality string. The frame-rate modes are then reloaded for the current camera.
     */
    public void setSelectVideoSize(int sizeIndex) {
        // Returns early on a repeat pick, so neither the quality nor the frame-rate modes are
        // reloaded.
        if (CameraSettings.getInstance().getVideoSizeSetting(cameraController.isFrontCamera()) == sizeIndex) {
            return;
        }

        CameraSettings.getInstance().setVideoSizeSetting(sizeIndex, cameraController.isFrontCamera());
        updatePhotoSizeIcon();
        applySelectedVideoSize();
        if (cameraController != null) {
            // videoFormatAdapter is created in the constructor, so it exists here.
            videoFormatAdapter.loadModes(cameraController.isFrontCamera());
        }
    }

    /**
     * Maps the stored video size setting to a quality string from the activity's current
     * qualities. It saves that string for the current camera id and reapplies camera settings; a
     * missing map or entry leaves everything unchanged.
     */
    public final void applySelectedVideoSize() {
        if (mainActivity == null || cameraController == null) {
            return;
        }

        int mode = CameraSettings.getInstance().getVideoSizeSetting(cameraController.isFrontCamera());
        Map<Integer, String> qualitiesMap = mainActivity.getCurrentQualities();
        if (qualitiesMap != null) {
            String quality = qualitiesMap.get(mode);
            if (quality != null) {
                CameraSettings.getInstance().setVideoSettingString(cameraController.getCameraId(), quality);
                mainActivity.applyCameraSettings(true, false);
            }
        }
    }

    /**
     * Function nine or four always hides the filter icon. Otherwise it shows in photo mode and
     * hides in video mode; with no open camera its visibility is left as it was.
     */
    public final void updateTopBarVisibility() {
        if (FunctionModeManager.getInstance().isFunctionNine()
                || FunctionModeManager.InstanceHolder.instance.isFunctionFour()) {
            bindings.ivFilter.setVisibility(View.GONE);
            return;
        }

        boolean supportsMenu = cameraController != null && cameraController.camera != null;

        if (supportsMenu) {
            boolean isVideoMode = cameraController.isVideoMode();
            if (isVideoMode) {
                bindings.ivFilter.setVisibility(View.GONE);
            } else {
                bindings.ivFilter.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hidden for the front camera in a limited mode, or always in function four. Flash modes 0 to
     * 3 each pick an icon, and any other value keeps the current image.
     */
    public final void updateFlashIcon() {
        boolean isFront = cameraController != null && cameraController.isFrontCamera();
        if ((isFront && isLimitedMode()) || FunctionModeManager.getInstance().isFunctionFour()) {
            bindings.ivFlash.setVisibility(View.GONE);
        } else {
            bindings.ivFlash.setVisibility(View.VISIBLE);
            int flashMode = CameraSettings.getInstance().getFlashMode(isFront);

            switch (flashMode) {
                case 0:
                    bindings.ivFlash.setImageResource(R.drawable.e9);
                    break;
                case 3:
                    bindings.ivFlash.setImageResource(R.drawable.e8);
                    break;
                case 1:
                    bindings.ivFlash.setImageResource(R.drawable.e_);
                    break;
                case 2:
                    bindings.ivFlash.setImageResource(R.drawable.ea);
                    break;
            }
        }
    }

    /**
     * The photo and video format rows are always opposite: one is VISIBLE and the other INVISIBLE,
     * which keeps its space. Function seven hides the whole format block. Selections are set only
     * for adapters already built.
     */
    public final void updateMenuVisibility() {
        bindings.rlMenuFormat.setVisibility( FunctionModeManager.getInstance().isFunctionSeven() ? View.GONE : View.VISIBLE );
        bindings.rlMenuPhotoFormat.setVisibility( isVideoRestricted() ? View.INVISIBLE : View.VISIBLE );
        bindings.rlMenuVideoFormat.setVisibility( !isVideoRestricted() ? View.INVISIBLE : View.VISIBLE );
        if ( photoFormatAdapter != null ) photoFormatAdapter.setSelected( CameraSettings.getInstance().getPhotoFormat(), true );
        if ( videoFormatAdapter != null ) videoFormatAdapter.setSelected( CameraSettings.getInstance().getVideoFormatSetting(), true );
    }

    /**
     * Grid modes 0 to 6 match the seven icons in the order onClickIvMenuGrid uses. A value outside
     * that range leaves every icon unselected.
     */
    public final void updateGridSelection() {
        int currentGridIndex = CameraSettings.getInstance().getGridMode();

        bindings.ivMenuGridNone.setSelected(currentGridIndex == 0);
        bindings.ivMenuGridG33.setSelected(currentGridIndex == 1);
        bindings.ivMenuGridPhi33.setSelected(currentGridIndex == 2);
        bindings.ivMenuGridGolden1.setSelected(currentGridIndex == 3);
        bindings.ivMenuGridGolden2.setSelected(currentGridIndex == 4);
        bindings.ivMenuGridGolden3.setSelected(currentGridIndex == 5);
        bindings.ivMenuGridGolden4.setSelected(currentGridIndex == 6);

        if ( moreFeatureAdapter != null ) moreFeatureAdapter.selectValue( 0 );
    }

    /**
     * Hides the HDR row on every call, whatever the stored effect is.
     */
    public final void updateHdrSelection() {
        bindings.llHdrEffect.setVisibility(View.GONE);
        if ( hdrEffectAdapter != null ) {
            hdrEffectAdapter.setSelected( CameraSettings.preferences.mmkv.getInt("HDREffect", 0), true );
        }
    }

    /**
     * The adapters are rebuilt first so that refreshAll and updateTimeLapseSizes fill the new
     * instances. setupSceneList needs cameraController to be set.
     */
    public void reloadMenus() {
        setupSizeLists();
        setupSceneList();
        setupPhotoModeList();
        refreshAll();
        updateTimeLapseSizes();
        // Rebuilt here because setupSceneList has just given the controller's scene modes a chance
        // to enable item 5.
        if ( moreFeatureAdapter != null ) moreFeatureAdapter.setItems( getFeatureDataList() );
    }

    /**
     * Re-reads flash, sizes, menus and top-bar state; the video quality and frame-rate modes are
     * reapplied only when a controller is set.
     */
    public void refreshAll() {
        updateFlashIcon();
        updateSizeLists();
        refreshMenuItems();
        updateTopBarVisibility();

        // The quality is applied before loadModes, so the frame-rate modes load against the newly
        // selected size.
        if (cameraController != null) {
            applySelectedVideoSize();
            // videoFormatAdapter is created in the constructor, so it exists whenever this runs.
            videoFormatAdapter.loadModes(cameraController.isFrontCamera());
        }

        alignViewCenter( bindings.ivMore, bindings.ivMenuArrowMore );
        alignViewCenter( bindings.ivMore, bindings.ivMenuArrowGrid );
        alignViewCenter( bindings.ivMore, bindings.ivMenuArrowScene );

        // The size-panel arrows follow ivSize, unlike the others, which follow ivMore.
        alignViewCenter( bindings.ivSize, bindings.ivMenuArrowPhotoSize );
        alignViewCenter( bindings.ivSize, bindings.ivMenuArrowVideoSize );
    }

    /**
     * Both time-lapse rows show only in function seven. The more-feature and photo-mode lists are
     * rebuilt when their adapters exist.
     */
    public final void refreshMenuItems() {
        bindings.ivMore.setVisibility( FunctionModeManager.getInstance().isFunctionFour() ? View.GONE : View.VISIBLE );
        updateGridSelection();
        updateMenuVisibility();
        bindings.llTimeLapseFps.setVisibility( FunctionModeManager.getInstance().isFunctionSeven() ? View.VISIBLE : View.GONE );
        bindings.llTimeLapseSize.setVisibility( FunctionModeManager.InstanceHolder.instance.isFunctionSeven() ? View.VISIBLE : View.GONE );
        updateTimeLapseSizes();
        updateHdrSelection();
        hideSpace();
        if ( moreFeatureAdapter != null ) moreFeatureAdapter.setItems( getFeatureDataList() );
        if ( photoModeAdapter != null ) updatePhotoModeList();
    }

    /**
     * Uses GONE, so the preview container also gives up its layout space.
     */
    public final void hideSpace() {
        bindings.rlPreview.setVisibility(GONE);
    }

    /**
     * In video-restricted state the icon comes from the video size setting through
     * videoSizeIcons; otherwise it comes from the photo size mode through photoSizeIcons. A
     * mode with no entry keeps the current image. Visibility is set even without a controller.
     */
    public final void updatePhotoSizeIcon() {
        // Visibility is decided before the controller check so the icon is hidden or shown even
        // before a camera is attached.
        boolean hide = FunctionModeManager.getInstance().isFunctionFour()
                || FunctionModeManager.InstanceHolder.instance.isFunctionZero()
                || FunctionModeManager.InstanceHolder.instance.isFunctionSeven();
        bindings.ivSize.setVisibility(hide ? View.GONE : View.VISIBLE);
        if ( cameraController == null ) return;

        Integer iconId = null;
        if ( isVideoRestricted() ) {
            int mode = CameraSettings.getInstance().getVideoSizeSetting(cameraController.isFrontCamera());
            iconId = videoSizeIcons.get(mode);
        } else {
            int mode = CameraSettings.getInstance().getPhotoSizeMode(cameraController.isFrontCamera());
            iconId = photoSizeIcons.get(mode);
        }
        if (iconId != null) {
            bindings.ivSize.setImageResource(iconId);
        }
    }

    /**
     * Needs mainActivity once a controller is set. Photo modes are kept in pictureRatioModes order
     * only if they have a non-empty preview size list, and video modes in videoSizeOrder order
     * only if a quality string exists. The stored choice is highlighted in each list.
     */
    public final void updateSizeLists() {
        if ( cameraController == null ) return;
        updatePhotoSizeIcon();

        if (cameraController != null) {
            Map<Integer, List<CameraInfo.SizeEntry>> previewSizeMap = mainActivity.getCurrentPreviewSizes();

            if (previewSizeMap != null && photoSizeAdapter != null) {
                photoSizeAdapter.dataList = new ArrayList<>();
                for (int mode : CameraSettings.pictureRatioModes) {
                    List<CameraInfo.SizeEntry> sizes = previewSizeMap.get(mode);
                    if (sizes != null && !sizes.isEmpty()) {
                        photoSizeAdapter.dataList.add(mode);
                    }
                }
                photoSizeAdapter.notifyDataSetChanged();
                photoSizeAdapter.selectedData = CameraSettings.getInstance().getPhotoSizeMode(cameraController.isFrontCamera());
            }
        }

        if (cameraController != null) {
            Map<Integer, String> qualities = mainActivity.getCurrentQualities();
            if (qualities != null && videoSizeAdapter != null) {
                videoSizeAdapter.dataList = new ArrayList<>();
                for (int mode : CameraSettings.videoSizeOrder) {
                    if (qualities.get(mode) != null) {
                        videoSizeAdapter.dataList.add(mode);
                    }
                }
                videoSizeAdapter.notifyDataSetChanged();
                videoSizeAdapter.selectedData = CameraSettings.getInstance().getVideoSizeSetting(cameraController.isFrontCamera());
            }
        }
    }

    /**
     * Lists picture-size keys from 3 down to 0 and keeps only those present in the activity's map,
     * then highlights the stored time-lapse size for the current facing.
     */
    public final void updateTimeLapseSizes() {
        if (cameraController != null && mainActivity != null) {
            Map<Integer, CameraInfo.SizeEntry> pictureSizeMap = mainActivity.getCurrentPictureSizes();
            if (pictureSizeMap != null && timeLapseSizeAdapter != null) {
                timeLapseSizeAdapter.dataList = new ArrayList<>();
                if (pictureSizeMap.get(3) != null) {
                    timeLapseSizeAdapter.dataList.add(3);
                }
                if (pictureSizeMap.get(2) != null) {
                    timeLapseSizeAdapter.dataList.add(2);
                }
                if (pictureSizeMap.get(1) != null) {
                    timeLapseSizeAdapter.dataList.add(1);
                }
                if (pictureSizeMap.get(0) != null) {
                    timeLapseSizeAdapter.dataList.add(0);
                }
                timeLapseSizeAdapter.notifyDataSetChanged();
                timeLapseSizeAdapter.selectedData = CameraSettings.getInstance().getTimeLapseSize(cameraController.isFrontCamera());
            }
        }
    }

    public final void hideAllPanels() {
        if (isMenuVisible() && savedMenuStates != null) {
            if (!Objects.equals(savedMenuStates.get(1), CameraSettings.getInstance().isStraightenEnabled())){
            }
            if (!Objects.equals(savedMenuStates.get(2), CameraSettings.getInstance().getTimerModeSetting() != 0)){
            }
            if (!Objects.equals(savedMenuStates.get(4), CameraSettings.getInstance().isBurstCapture())){
            }
            if (!Objects.equals(savedMenuStates.get(3), CameraSettings.getInstance().isSoundEnabled())){
            }
        }

        // Read before the panels are hidden, so it reflects whether the grid panel was open.
        boolean gridMenuShown = bindings.rlMenuGrid.getVisibility() == View.VISIBLE;
        if (gridMenuShown && CameraSettings.getInstance().getGridMode() != 4) {
        }

        // Uses INVISIBLE rather than GONE, so the panels keep their layout space. The format, HDR
        // and time-lapse rows are not touched here.
        bindings.vClickMask.setVisibility(INVISIBLE);
        bindings.rlMenuPhotoSize.setVisibility(View.INVISIBLE);
        bindings.rlMenuVideoSize.setVisibility(View.INVISIBLE);
        bindings.rlMenuMore.setVisibility(View.INVISIBLE);
        bindings.rlMenuGrid.setVisibility(View.INVISIBLE);
        bindings.rlMenuScene.setVisibility(View.INVISIBLE);
    }

    /**
     * Same as hideAllPanels, plus a listener call with false.
     */
    public void hideMenu() {
        hideAllPanels();
        if (onShowMenuListener != null) {
            onShowMenuListener.onMenuToggled(false);
        }
    }

    /**
     * A null panel is ignored. The snapshot is taken only when the more panel is not showing, so
     * moving from more to the grid or scene panel keeps the first snapshot. Overlays are
     * refreshed, all five panels are hidden, and then the mask and the chosen panel are shown;
     * mainActivity must be set.
     */
    public final void showMenuView(View panel) {
        if (panel == null) return;
        boolean wasHidden = !isMenuVisible();
        if (wasHidden) {
            savedMenuStates.clear();
            savedMenuStates.put(1, CameraSettings.getInstance().isStraightenEnabled());
            savedMenuStates.put(2, CameraSettings.getInstance().getTimerModeSetting() != 0);
            savedMenuStates.put(4, CameraSettings.getInstance().isBurstCapture());
            savedMenuStates.put(3, CameraSettings.getInstance().isSoundEnabled());
        }

        mainActivity.refreshCameraOverlays();
        hideAllPanels();
        bindings.vClickMask.setVisibility(VISIBLE);
        panel.setVisibility(VISIBLE);

        if (onShowMenuListener != null) {
            onShowMenuListener.onMenuToggled( true );
        }
    }

    /**
     * Both cameras' preview sizes, qualities and frame rates go to the settings screen. The result arrives on
     * the activity with request code 999, which its result handler has to match.
     */
    public static void openSettingActivity(TopBarMenuLayout topMenu) {
        // Needs mainActivity and cameraController to be set on the given layout.
        Intent intent = new Intent(topMenu.getContext(), SettingActivity.class);
        int backCameraID = topMenu.mainActivity.getBackCameraId();
        int frontCameraID = topMenu.mainActivity.getFrontCameraId();
        // Back sizes and qualities are stored with false and front ones with true; putExtra takes
        // the object only as a Parcelable or Serializable.
        SupportedSizes sizeModel = new SupportedSizes();
        sizeModel.setSizes( topMenu.mainActivity.backPreviewSizes, false );
        sizeModel.setSizes( topMenu.mainActivity.frontPreviewSizes, true );
        sizeModel.setResolutions( topMenu.mainActivity.backQualities, backCameraID, false );
        sizeModel.setResolutions( topMenu.mainActivity.frontQualities, frontCameraID, true );
        intent.putExtra( "backCameraID", backCameraID );
        intent.putExtra( "frontCameraID", frontCameraID );
        intent.putExtra( "cameraSizeModel", sizeModel );
        intent.putStringArrayListExtra( "backFrameRates", topMenu.mainActivity.backFrameRates );
        intent.putStringArrayListExtra( "frontFrameRates", topMenu.mainActivity.frontFrameRates );
        intent.putExtra( "isFront", topMenu.cameraController.isFrontCamera() );
        topMenu.mainActivity.startActivityForResult(intent, 999);
    }

    /**
     * Wired as the more-feature flag callback; does nothing without an activity.
     */
    public void refreshFromMore() {
        if ( mainActivity != null ) {
            mainActivity.refreshCameraOverlays();
        }
    }

    /**
     * Folds grid modes 4, 5 and 6 into 3: a saved 5 becomes 3, while 2 stays 2.
     */
    public final void saveCurrentMode() {
        savedGridMode = CameraSettings.getInstance().getGridMode();
        if (savedGridMode == 4 || savedGridMode == 5 || savedGridMode == 6) {
            savedGridMode = 3;
        }
    }

    /**
     * A no-op without a controller or when the size is unchanged; otherwise it stores the size per
     * facing and asks the activity to resize capture.
     */
    private void setSelectTLSize(int sizeIndex) {
        if (cameraController != null && CameraSettings.getInstance().getTimeLapseSize(cameraController.isFrontCamera()) != sizeIndex) {
            CameraSettings.getInstance().setTimeLapseSize(sizeIndex, cameraController.isFrontCamera());
            if (mainActivity != null) {
                mainActivity.applyCaptureSize();
            }
        }
    }

    @OnClick
    public void onClickIvMenuGrid(View view ) {
        // Stays -1 for any view that is not one of the seven grid icons, and such clicks are
        // ignored.
        int newGridMode = -1;
        if ( view.getId() == R.id.iv_menu_grid_none ) {
            newGridMode = 0;
        } else if ( view.getId() == R.id.iv_menu_grid_g33 ) {
            newGridMode = 1;
        } else if ( view.getId() == R.id.iv_menu_grid_phi33 ) {
            newGridMode = 2;
        } else if ( view.getId() == R.id.iv_menu_grid_golden1 ) {
            newGridMode = 3;
        } else if ( view.getId() == R.id.iv_menu_grid_golden2 ) {
            newGridMode = 4;
        } else if ( view.getId() == R.id.iv_menu_grid_golden3 ) {
            newGridMode = 5;
        } else if ( view.getId() == R.id.iv_menu_grid_golden4 ) {
            newGridMode = 6;
        }
        if ( newGridMode == -1 ) return;
        setSelectGridMode( newGridMode );
    }

    public void refreshPreview() {
        mainActivity.refreshCameraOverlays();
    }

    /**
     * Writes the mode straight to mmkv under "gridMode" after comparing it with getGridMode, so a
     * repeat tap does nothing. It then re-highlights the icons and redraws the overlays.
     */
    public void setSelectGridMode(int gridMode) {
        if (CameraSettings.getInstance().getGridMode() == gridMode) {
            return;
        }

        CameraSettings.preferences.mmkv.putInt("gridMode", gridMode);
        updateGridSelection();
        refreshPreview();
    }

    /**
     * photoModeAdapter must exist when this runs with mainActivity set, since it is used
     * unchecked. Type 0 is always offered; 1 needs HDR preview, 2 needs DRO not disabled, and 4
     * and 5 appear only in function three-or-eleven when the preview controller supports them.
     */
    public final void updatePhotoModeList() {
        // The row is hidden in video-restricted state or in functions five, eight or ten; the list
        // data is rebuilt only when the row shows and an activity is set.
        boolean photoModeHide = isVideoRestricted() || FunctionModeManager.InstanceHolder.instance.isFunctionFive() || FunctionModeManager.InstanceHolder.instance.isFunctionEight() || FunctionModeManager.InstanceHolder.instance.isFunctionTen();
        bindings.llMenuPhotoMode.setVisibility( photoModeHide ? View.GONE : View.VISIBLE );
        if ( mainActivity != null && !photoModeHide ) {
            List<Integer> types = new ArrayList<>();
            types.add(0);
            if ( mainActivity.canUseHdrPreview() ) types.add(1);
            if ( !mainActivity.cameraController.isFeatureDisabled( AppContext.Feature.DRO ) ) types.add(2);
            if ( FunctionModeManager.InstanceHolder.instance.isFunctionThreeOrEleven() ) {
                if ( mainActivity.cameraController.supportsExposureBracketing ) types.add(4);
                if ( mainActivity.cameraController.supportsFocusBracketing ) types.add(5);
            }
            photoModeAdapter.setData( types );
            // The highlight is set after the new data, so it refers to the rebuilt list.
            photoModeAdapter.selectedData = CameraSettings.getInstance().getPhotoMode();
        }
    }
}
