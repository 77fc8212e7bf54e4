/*
 * Drives manual export tests from one screen: the user can pick a video, then start, cancel or
 * release a normal export, and do the same for a reverse export of the picked video.
 * onActivityResult stores the pick in selectedVideo as an AudioTrackConfig. The export buttons
 * build an ExportConfig from that selection or from fixed defaults and start a task with a
 * callback that receives this activity. Click handlers switch button enabled states to match the
 * task actions on offer, and startPlaying plays a file on the surface view.
 */
package com.ralvolix.render.export;

import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import c.t.Helpers;

import sdk.app.export.R;
import sdk.media.core.export.ExportCallback;
import sdk.media.core.export.ExportConfig;
import sdk.media.core.export.ExportErrorListener;
import sdk.media.core.export.ExportProgressListener;
import sdk.media.core.export.ExportTask;
import sdk.media.core.export.ReverseErrorListener;
import sdk.media.core.export.ReverseExportCallback;
import sdk.media.core.export.ReverseExportTask;
import sdk.media.core.export.ReverseProgressListener;
import sdk.media.core.model.track.AudioTrackConfig;
import sdk.media.core.model.track.MediaType;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class TestExportActivity extends AppCompatActivity {

    private static final String TAG = "TestExportActivity";

    /**
     * Works on the given activity's player and surface. Any earlier player is stopped and released
     * first, so only one exists at a time. prepare blocks until the file is ready, and the surface
     * is attached before start. On IOException the error is logged and the new player stays
     * assigned but is never started.
     */
    public static void startPlaying(TestExportActivity app, String filePath) {
        if (app.mediaPlayer != null) {
            app.mediaPlayer.stop();
            app.mediaPlayer.release();
            app.mediaPlayer = null;
        }
        app.mediaPlayer = new MediaPlayer();
        try {
            app.mediaPlayer.setDataSource(filePath);
            app.mediaPlayer.prepare();
            app.mediaPlayer.setSurface(app.surfaceView.getHolder().getSurface());
            app.mediaPlayer.start();
        } catch (IOException e) {
            Log.e(TAG, "startPlaying: ", e);
        }
    }

    public Button btnExport;
    public Button btnCancel;
    public Button btnDestroy;
    public TextView videoInfoText;
    public Button btnSelectVideo;
    public AudioTrackConfig selectedVideo;
    public SurfaceView surfaceView;
    public TextView exportProgress;
    public MediaPlayer mediaPlayer;
    public Button btnReverseExport;
    public Button btnReverseCancel;
    public Button btnReverseDestroy;

    public ExportTask exportTask;
    public ReverseExportTask reverseTask;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 123 is the request code the select-video button passes to startActivityForResult.
        if (requestCode == 123) {
            String selectedVideoPath = "";
            if (resultCode == RESULT_OK) {
                try {
                    Uri uri = data.getData();
                    // Reads the file path from the MediaStore DATA column of the returned URI. Any
                    // exception, such as one from a null intent or a null cursor, leaves the path
                    // empty.
                    String[] proj = {MediaStore.Images.Media.DATA};

                    // The cursor is closed even when reading it throws.
                    try (Cursor actualImageCursor = getContentResolver().query(uri, proj, null, null, null)) {
                        actualImageCursor.moveToFirst();
                        selectedVideoPath = actualImageCursor.getString(actualImageCursor.getColumnIndex(proj[0]));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    selectedVideoPath = "";
                }
            }
            // An empty path keeps the earlier selection, so a cancelled or failed pick changes
            // nothing.
            if (!TextUtils.isEmpty(selectedVideoPath)) {
                selectedVideo = new AudioTrackConfig(MediaType.VIDEO, selectedVideoPath, selectedVideoPath, 0);
                if (videoInfoText != null) {
                    videoInfoText.setText(selectedVideo.toString());
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_export);


        surfaceView = findViewById(R.id.sv);


        btnSelectVideo = findViewById(R.id.btn_select_video);
        btnSelectVideo.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("video/*");
            startActivityForResult(intent, 123);
        });
        videoInfoText = findViewById(R.id.tv_video_info);
        // Before any pick selectedVideo is null, so this shows the text null.
        videoInfoText.setText("" + selectedVideo);

        btnExport = findViewById(R.id.btn_export);
        btnExport.setOnClickListener(v -> {
            btnExport.setEnabled(false);
            btnCancel.setEnabled(true);
            btnDestroy.setEnabled(false);
            // Each export writes a new UUID-named mp4 under test_export in external storage. A
            // failure to create the folder is only logged, and the export still starts.
            String dstPath =
                    Environment.getExternalStorageDirectory() + "/test_export/" + UUID.randomUUID().toString() + ".mp4";
            try {
                Helpers.createParentDirs(dstPath);
            } catch (IOException e) {
                Log.e(TAG, "onCreate: ", e);
            }
            ExportConfig config;
            // Without a selection, createExport runs with fixed arguments, among them 10 seconds
            // converted to 10,000,000 microseconds; with one, createWithTrack exports the picked
            // track.
            if (selectedVideo == null) {
                config = ExportConfig.Builder.createExport(
                        8,
                        1.f,
                        dstPath,
                        false,
                        "",
                        "",
                        TimeUnit.SECONDS.toMicros(10),
                        1,
                        true);
            } else {
                config = ExportConfig.Builder.createWithTrack(
                        dstPath,
                        false,
                        "",
                        "",
                        selectedVideo
                );
            }

            // The task and its listeners are built only when none exists, so a later export reuses
            // them even if the selection has changed since. The listener pair depends on whether a
            // video was selected when the task was created.
            if (exportTask == null) {
                if (selectedVideo == null) {
                    exportTask = new ExportTask();
                    ExportProgressListener progressListener = new ExportProgressListener(this);
                    ExportErrorListener errorListener = new ExportErrorListener(this);
                    exportTask.setListeners(progressListener, errorListener);
                } else {
                    exportTask = new ExportTask();
                    exportTask.setListeners(
                            new ReverseProgressListener(selectedVideo),
                            new ReverseErrorListener(selectedVideo)
                    );
                }
            }
            exportTask.start(config, new ExportCallback(this));
        });
        btnCancel = findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(v -> {
            // Cancel does nothing until an export task has been created.
            if (exportTask == null) {
                return;
            }
            exportTask.cancel();
        });
        btnDestroy = findViewById(R.id.btn_destroy);
        btnDestroy.setOnClickListener(v -> {
            if (exportTask == null) {
                return;
            }
            // Releasing and clearing the task makes the next export build a new task and listener
            // pair, and the buttons return to their initial states.
            exportTask.release();
            exportTask = null;
            btnExport.setEnabled(true);
            btnCancel.setEnabled(false);
            btnDestroy.setEnabled(false);
        });

        // Initial state: only export is enabled.
        btnExport.setEnabled(true);
        btnCancel.setEnabled(false);
        btnDestroy.setEnabled(false);

        exportProgress = findViewById(R.id.tv_export_progress);
        exportProgress.setMovementMethod(new ScrollingMovementMethod());

        btnReverseExport = findViewById(R.id.btn_reverse_export);
        btnReverseExport.setOnClickListener(v -> {
            // Reverse export needs a picked video and does nothing without one.
            if (selectedVideo == null) {
                return;
            }
            btnReverseExport.setEnabled(false);
            btnReverseCancel.setEnabled(true);
            btnReverseDestroy.setEnabled(false);
            String dstPath =
                    Environment.getExternalStorageDirectory() + "/test_reverse_export/" + UUID.randomUUID()
                            .toString() + ".mp4";
            try {
                Helpers.createParentDirs(dstPath);
            } catch (IOException e) {
                Log.e(TAG, "onCreate: ", e);
            }
            // createReverse gets the fixed value 12, the output path and the picked track. Each
            // click creates a new ReverseExportTask for that track and stores it in reverseTask.
            ExportConfig config = ExportConfig.Builder.createReverse(
                    12,
                    dstPath,
                    false,
                    "",
                    "",
                    selectedVideo
            );
            reverseTask = new ReverseExportTask(selectedVideo);
            reverseTask.start(config, new ReverseExportCallback(this));
        });
        btnReverseCancel = findViewById(R.id.btn_reverse_cancel);
        btnReverseCancel.setOnClickListener(v -> {
            // Cancel and destroy do nothing before a reverse task exists. Destroy also clears
            // reverseTask and restores the reverse buttons.
            if (reverseTask != null) {
                reverseTask.cancel();
            }
        });
        btnReverseDestroy = findViewById(R.id.btn_reverse_destroy);
        btnReverseDestroy.setOnClickListener(v -> {
            if (reverseTask != null) {
                reverseTask.release();
                reverseTask = null;
                btnReverseExport.setEnabled(true);
                btnReverseCancel.setEnabled(false);
                btnReverseDestroy.setEnabled(false);
            }
        });

        EditText etWidth = findViewById(R.id.et_width);
        EditText etHeight = findViewById(R.id.et_height);
    }
}
