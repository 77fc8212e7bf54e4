package com.pelmero.opencamera.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelmero.opencamera.cammode.promode.ProModeLayout;
import com.pelmero.opencamera.view.ZoomBarLayout;

import app.activity.CameraActivity;
import app.camera.CameraController;
import app.camera.core.CameraSizeCatalog;
import app.camera.core.FunctionModeManager;
import app.camera.ui.ZoomBarRuleListener;
import app.core.AppContext;
import app.countdown.CountdownController;
import camera.preview.PreviewView;

import java.io.File;

import org.oganapp.hdcamera.R;

/** The camera screen: the preview, the shutter and the last photo's thumbnail. */
public class MainActivity extends CameraActivity {
    public CameraController cameraController;
    public PreviewView previewView;
    public RelativeLayout rootLayout;
    public RoundedImageView thumbnail;
    public ImageView shutterButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        rootLayout = findViewById(R.id.rootLayout);
        thumbnail = findViewById(R.id.roundedimageview);
        bindAlbumThumbnail();
        shutterButton = findViewById(R.id.imageview);

        cameraController = new CameraController(this);
        AppContext.Holder.instance.activity = this;
        AppContext.Holder.instance.camera = cameraController;
        previewView = new PreviewView(this, cameraController);
        cameraController.previewTarget = previewView;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootLayout.addView(previewView, 0, params);

        shutterButton.setOnClickListener(v -> cameraController.onShutter());
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraController.openCamera();
        setupProMode();
        previewView.resume();
    }

    @Override
    protected void onPause() {
        CountdownController.Holder.instance.cancel();
        previewView.pause();
        cameraController.closeCamera();
        super.onPause();
    }

    /** AppContext.takePicture(): the shutter's action. */
    public void takePicture() {
        cameraController.takePicture();
    }

    /** A tap on the preview closes the top bar's open menu. */
    public void hidePopupPanel() {
    }

    /** A tap on the preview in pro mode closes the pro panel's open parameter. */
    public void hideProPanel() {
    }

    /** A tap on the preview in filter mode closes the filter panel. */
    public void dismissFilterPanel() {
    }

    public void onRecordingChanged(boolean recording) {
    }

    public void onPhotoSaved(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 8;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap != null) thumbnail.setImageBitmap(bitmap);
    }

    // Issue 13: the thumbnail opens the album grid.
    public void bindAlbumThumbnail() {
        thumbnail.setOnClickListener(v -> startActivity(new android.content.Intent(this, com.pelmero.opencamera.album.AlbumActivity.class)));
    }

    // ---- issue 6: zoom bar and pro mode panel ----
    public ZoomBarLayout zoomBar;
    public ProModeLayout proModeLayout;

    /**
     * Joins the zoom bar and the pro mode panel to the opened camera and gives the camera the pro
     * values stored for the current mode.
     */
    public void setupProMode() {
        if (cameraController.camera == null) return;
        cameraController.loadProParams();
        CameraSizeCatalog.InstanceHolder.instance.settings = cameraController;
        zoomBar = findViewById(R.id.zoombarview);
        zoomBar.cameraController = cameraController;
        if (cameraController.zoomRatios != null) {
            zoomBar.binding.zoomRuler.setRange(zoomBar.minZoomIndex, cameraController.zoomRatios.size() - 1,
                    new ZoomBarRuleListener(zoomBar));
        }
        proModeLayout = findViewById(R.id.menuprofessional);
        proModeLayout.mainActivity = this;
        proModeLayout.cameraParams = cameraController;
        proModeLayout.viewHolder.layoutAfb.controller = cameraController;
        // An open parameter panel takes the zoom bar's place.
        proModeLayout.showCallback = shown -> zoomBar.setVisibility(shown ? View.INVISIBLE : View.VISIBLE);
        boolean pro = FunctionModeManager.getInstance().isFunctionThreeOrEleven();
        proModeLayout.setVisibility(pro ? View.VISIBLE : View.GONE);
        if (pro) {
            ProModeLayout.resetParams(cameraController);
            proModeLayout.refreshParamViews();
            proModeLayout.updateAfbVisibility();
        }
    }

    /** Keeps the zoom bar above the pro mode panel: 225 dp, 275 dp while a ruler is open. */
    public void setBottomMargin(int px) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) zoomBar.getLayoutParams();
        params.bottomMargin = px;
        zoomBar.setLayoutParams(params);
    }
}
