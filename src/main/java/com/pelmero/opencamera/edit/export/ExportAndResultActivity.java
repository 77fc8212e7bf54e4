/*
 * Runs the export of the current edit and then the save. onCreate binds the result views, starts
 * the loading animation and settles savePath. It builds an AdjustState from the session's for a
 * full-size render and reads the source texture's size under the loader's lock; with no size it
 * reports failure and closes. BitmapExporter renders and calls onExported, which releases the
 * exporter and shows the bitmap. It then hands this activity, with bitmap and savePath set, to
 * SaveBitmapTask on the shared thread pool.
 */
package com.pelmero.opencamera.edit.export;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.album.StoragePaths;
import app.camera.core.CameraSettings;
import app.edit.export.BitmapExporter;
import app.edit.export.ExportParams;
import app.edit.export.SaveBitmapTask;
import app.edit.render.EditSession;
import app.edit.render.ImageLoader;
import app.edit.render2.AdjustState;
import app.edit.transform.TransformState;
import app.layout.binding.ShareResultBinding;
import app.util.ShareHelper;
import app.util.ThreadPool;

import java.io.File;

import org.oganapp.hdcamera.R;

/**
 * Renders the photo being edited at its full size, saves it with SaveBitmapTask (extra savePath,
 * or DCIM/HD Camera in the photo format setting) and shows the result with its share action.
 * With the extra shouldFinish the screen closes once the file is written.
 */
public class ExportAndResultActivity extends AppCompatActivity {
    public ShareResultBinding binding;
    public Bitmap bitmap;
    public String savePath;
    public BitmapExporter exporter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.export_result);
        binding = new ShareResultBinding(findViewById(R.id.export_result_root), null,
                findViewById(R.id.iv_export_loading), findViewById(R.id.iv_export_thumb), null, null,
                findViewById(R.id.ll_export_loading), findViewById(R.id.ll_export_action),
                findViewById(R.id.rl_export_result), null,
                findViewById(R.id.share_export), null, null, null, null,
                findViewById(R.id.tv_export_title));
        binding.loadingIcon.startAnimation(AnimationUtils.loadAnimation(this, R.anim.m));
        // The click reads savePath when tapped, so it shares the final path even though the
        // listener is set before savePath is.
        binding.shareView1.setOnClickListener(v -> new ShareHelper(this).shareMedia(savePath, 1, null, false));
        savePath = getIntent().getStringExtra("savePath");
        if (savePath == null) {
            int format = CameraSettings.getInstance().getPhotoFormat();
            // The default name is IMG_ plus the current milliseconds: .png when the photo format
            // setting is 1, .jpg for any other value.
            savePath = StoragePaths.albumDirPath + File.separator + "IMG_" + System.currentTimeMillis()
                    + (format == 1 ? ".png" : ".jpg");
        }
        // The export keeps the edit's adjustments but not the on-screen pan and zoom, and draws
        // from the full-size source texture.
        EditSession session = EditSession.instance;
        AdjustState state = new AdjustState(session.adjustHolder);
        state.transform = new TransformState();
        state.fullSize = true;
        ImageLoader loader = session.imageLoader;
        int width = 0, height = 0;
        // Both sizes are read in one locked section, so they come from the same texture.
        loader.lock.lock();
        try {
            // A photo that did not decode leaves no source texture.
            if (loader.sourceTexture != null) {
                width = loader.sourceTexture.width();
                height = loader.sourceTexture.height();
            }
        } finally {
            loader.lock.unlock();
        }
        // Width 0 means no texture was found, since both sizes stay at their starting 0.
        if (width == 0) {
            Toast.makeText(this, R.string.h5_export_failed, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        exporter = new BitmapExporter("result", new ExportParams(state, width, height));
        // onExported receives the status and bitmap when the render ends.
        exporter.export(this::onExported);
    }

    public void onExported(int status, Bitmap result) {
        // The exporter is released first on every outcome, success or failure.
        exporter.release();
        // Only status 1 with a non-null bitmap counts as success; anything else shows a toast and
        // closes.
        if (status != 1 || result == null) {
            Toast.makeText(this, R.string.h5_export_failed, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        bitmap = result;
        binding.thumbnail.setImageBitmap(result);
        // bitmap is assigned before the task is queued, so the task's activity already holds it.
        ThreadPool.executor.execute(new SaveBitmapTask(this));
    }

    public boolean shouldFinish() {
        // Reads false when the extra is absent.
        return getIntent().getBooleanExtra("shouldFinish", false);
    }
}
