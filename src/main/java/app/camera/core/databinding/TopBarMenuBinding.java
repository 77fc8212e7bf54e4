/*
 * Keeps the top bar's fifty views as final fields, stored once by the constructor, so the bar and
 * its menus are reached without repeated lookups. The menus share a naming pattern: an rlMenu or
 * ll container, an rv list and, for Grid, More, PhotoSize, Scene and VideoSize, an ivMenuArrow
 * view.
 */
package app.camera.core.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmero.opencamera.view.textview.AppUITextView;
import com.pelmero.opencamera.view.top.TopBarMenuLayout;

/**
 * Views of R.layout.d3, the top bar and its menus. Fields are named by view id, except the
 * flash hint (tv_flash_toast), read as flashHint.
 */
public final class TopBarMenuBinding {
    /**
     * Typed as TopBarMenuLayout rather than a plain ViewGroup, so holders of the binding can call
     * that class's own methods on the root.
     */
    public final TopBarMenuLayout rootView;
    public final ConstraintLayout clTopBar;
    public final ImageView ivFilter;
    public final ImageView ivFlash;
    /**
     * There is one arrow for each menu that has a matching rlMenu container: Grid, More,
     * PhotoSize, Scene and VideoSize.
     */
    public final ImageView ivMenuArrowGrid;
    public final ImageView ivMenuArrowMore;
    public final ImageView ivMenuArrowPhotoSize;
    public final ImageView ivMenuArrowScene;
    public final ImageView ivMenuArrowVideoSize;
    /**
     * Eight grid choices, including ivMenuGridNone and ivMenuGridClose. No field records which one
     * is selected, so that state is kept outside this binding.
     */
    public final ImageView ivMenuGridClose;
    public final ImageView ivMenuGridG33;
    public final ImageView ivMenuGridGolden1;
    public final ImageView ivMenuGridGolden2;
    public final ImageView ivMenuGridGolden3;
    public final ImageView ivMenuGridGolden4;
    public final ImageView ivMenuGridNone;
    public final ImageView ivMenuGridPhi33;
    public final ImageView ivMore;
    public final ImageView ivPhotoModeTutorial;
    public final ImageView ivSetting;
    public final ImageView ivSize;
    public final ImageView ivSwitchPreview;
    /**
     * The five ll fields are LinearLayouts, as are rlMenuPhotoFormat and rlMenuVideoFormat despite
     * their rl prefix.
     */
    public final LinearLayout llHdrEffect;
    public final LinearLayout llMenuPhotoMode;
    public final LinearLayout llMoreRvContainer;
    public final LinearLayout llTimeLapseFps;
    public final LinearLayout llTimeLapseSize;
    /**
     * The other rlMenu fields and rlPreview are RelativeLayouts, so layout params built for them
     * differ from those of the two LinearLayout format menus.
     */
    public final RelativeLayout rlMenuFormat;
    public final RelativeLayout rlMenuGrid;
    public final RelativeLayout rlMenuMore;
    /**
     * This is a LinearLayout, unlike its neighbours; rlMenuVideoFormat below is the same.
     */
    public final LinearLayout rlMenuPhotoFormat;
    public final RelativeLayout rlMenuPhotoSize;
    public final RelativeLayout rlMenuScene;
    public final LinearLayout rlMenuVideoFormat;
    public final RelativeLayout rlMenuVideoSize;
    public final RelativeLayout rlPreview;
    /**
     * Ten lists. Each RecyclerView needs its own adapter and layout manager set before it shows
     * rows, and this binding sets neither.
     */
    public final RecyclerView rvHdrEffect;
    public final RecyclerView rvMoreFeature;
    public final RecyclerView rvPhotoFormat;
    public final RecyclerView rvPhotoMode;
    public final RecyclerView rvPhotoSize;
    public final RecyclerView rvScene;
    public final RecyclerView rvTimeLapseFps;
    public final RecyclerView rvTimeLapseSize;
    public final RecyclerView rvVideoFormat;
    public final RecyclerView rvVideoSize;
    /**
     * Space comes from androidx.legacy.widget rather than android.widget; changing the import
     * changes this field's type and the constructor signature.
     */
    public final Space spaceMenuTopLine;
    /**
     * Both text fields use the app's AppUITextView type.
     */
    public final AppUITextView flashHint;
    public final AppUITextView tvMoreToast;
    /**
     * Typed only as View, so only View methods such as visibility and click listeners apply.
     */
    public final View vClickMask;

    /**
     * Takes all fifty views in field order. With twenty ImageViews and ten RecyclerViews among
     * them, two swapped arguments of one type still compile, so the caller's order must match the
     * field list exactly.
     */
    public TopBarMenuBinding(TopBarMenuLayout rootView, ConstraintLayout clTopBar, ImageView ivFilter, ImageView ivFlash, ImageView ivMenuArrowGrid, ImageView ivMenuArrowMore, ImageView ivMenuArrowPhotoSize, ImageView ivMenuArrowScene, ImageView ivMenuArrowVideoSize, ImageView ivMenuGridClose, ImageView ivMenuGridG33, ImageView ivMenuGridGolden1, ImageView ivMenuGridGolden2, ImageView ivMenuGridGolden3, ImageView ivMenuGridGolden4, ImageView ivMenuGridNone, ImageView ivMenuGridPhi33, ImageView ivMore, ImageView ivPhotoModeTutorial, ImageView ivSetting, ImageView ivSize, ImageView ivSwitchPreview, LinearLayout llHdrEffect, LinearLayout llMenuPhotoMode, LinearLayout llMoreRvContainer, LinearLayout llTimeLapseFps, LinearLayout llTimeLapseSize, RelativeLayout rlMenuFormat, RelativeLayout rlMenuGrid, RelativeLayout rlMenuMore, LinearLayout rlMenuPhotoFormat, RelativeLayout rlMenuPhotoSize, RelativeLayout rlMenuScene, LinearLayout rlMenuVideoFormat, RelativeLayout rlMenuVideoSize, RelativeLayout rlPreview, RecyclerView rvHdrEffect, RecyclerView rvMoreFeature, RecyclerView rvPhotoFormat, RecyclerView rvPhotoMode, RecyclerView rvPhotoSize, RecyclerView rvScene, RecyclerView rvTimeLapseFps, RecyclerView rvTimeLapseSize, RecyclerView rvVideoFormat, RecyclerView rvVideoSize, Space spaceMenuTopLine, AppUITextView flashHint, AppUITextView tvMoreToast, View vClickMask) {
        // Assigns each argument to its field as given, with no lookups or null checks, so a null
        // argument stays null.
        this.rootView = rootView;
        this.clTopBar = clTopBar;
        this.ivFilter = ivFilter;
        this.ivFlash = ivFlash;
        this.ivMenuArrowGrid = ivMenuArrowGrid;
        this.ivMenuArrowMore = ivMenuArrowMore;
        this.ivMenuArrowPhotoSize = ivMenuArrowPhotoSize;
        this.ivMenuArrowScene = ivMenuArrowScene;
        this.ivMenuArrowVideoSize = ivMenuArrowVideoSize;
        this.ivMenuGridClose = ivMenuGridClose;
        this.ivMenuGridG33 = ivMenuGridG33;
        this.ivMenuGridGolden1 = ivMenuGridGolden1;
        this.ivMenuGridGolden2 = ivMenuGridGolden2;
        this.ivMenuGridGolden3 = ivMenuGridGolden3;
        this.ivMenuGridGolden4 = ivMenuGridGolden4;
        this.ivMenuGridNone = ivMenuGridNone;
        this.ivMenuGridPhi33 = ivMenuGridPhi33;
        this.ivMore = ivMore;
        this.ivPhotoModeTutorial = ivPhotoModeTutorial;
        this.ivSetting = ivSetting;
        this.ivSize = ivSize;
        this.ivSwitchPreview = ivSwitchPreview;
        this.llHdrEffect = llHdrEffect;
        this.llMenuPhotoMode = llMenuPhotoMode;
        this.llMoreRvContainer = llMoreRvContainer;
        this.llTimeLapseFps = llTimeLapseFps;
        this.llTimeLapseSize = llTimeLapseSize;
        this.rlMenuFormat = rlMenuFormat;
        this.rlMenuGrid = rlMenuGrid;
        this.rlMenuMore = rlMenuMore;
        this.rlMenuPhotoFormat = rlMenuPhotoFormat;
        this.rlMenuPhotoSize = rlMenuPhotoSize;
        this.rlMenuScene = rlMenuScene;
        this.rlMenuVideoFormat = rlMenuVideoFormat;
        this.rlMenuVideoSize = rlMenuVideoSize;
        this.rlPreview = rlPreview;
        this.rvHdrEffect = rvHdrEffect;
        this.rvMoreFeature = rvMoreFeature;
        this.rvPhotoFormat = rvPhotoFormat;
        this.rvPhotoMode = rvPhotoMode;
        this.rvPhotoSize = rvPhotoSize;
        this.rvScene = rvScene;
        this.rvTimeLapseFps = rvTimeLapseFps;
        this.rvTimeLapseSize = rvTimeLapseSize;
        this.rvVideoFormat = rvVideoFormat;
        this.rvVideoSize = rvVideoSize;
        this.spaceMenuTopLine = spaceMenuTopLine;
        this.flashHint = flashHint;
        this.tvMoreToast = tvMoreToast;
        this.vClickMask = vClickMask;
    }
}
