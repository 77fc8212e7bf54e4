/*
 * Loads the album's items off the main thread, then on the UI thread fills the pager, picks the
 * page to open and shows its counter and actions. showPosition keeps position, currentMedia and
 * isVideo in step with the shown page, and the edit action reads currentMedia. refreshViews closes
 * whichever inline video is open, and onPause calls it so no player outlives the screen.
 */
package com.pelmero.opencamera.album;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.album.AlbumPreviewAdapter;
import app.album.CameraBeanManager;
import app.album.PreviewClickBridge;
import app.album.PreviewPageChangeListener;
import app.album.model.ImageBean;
import app.layout.binding.ExportPageBinding;
import app.util.ThreadPool;

import com.pelmero.opencamera.edit.EditActivity;

import java.util.ArrayList;
import java.util.List;

import org.oganapp.hdcamera.R;

/**
 * Full-screen pager over the album, opened at the item that was tapped (extras
 * toPreviewCameraMediaBean and previewIndex). A video plays inline from its page's play icon; a photo
 * opens in the editor from the edit icon.
 */
public class AlbumPreviewActivity extends AppCompatActivity {
    public ExportPageBinding binding;
    public AlbumPreviewAdapter adapter;
    /**
     * Empty until the background load finishes; showList replaces it with the loaded list.
     */
    public List<ImageBean> mediaList = new ArrayList<>();
    /**
     * Set by showPosition; the edit action reads its path when tapped.
     */
    public ImageBean currentMedia;
    public boolean isVideo;
    public boolean clickEnabled = true;
    /**
     * The inline player left open on a page, if any; refreshViews cancels it and drops the
     * reference.
     */
    public VideoPreviewViewNew activeVideoView;
    /**
     * Index in mediaList of the shown page, set only by showPosition.
     */
    public int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_preview);
        // Only the views this screen shows are in its layout; the others of the binding stay null.
        binding = new ExportPageBinding(findViewById(R.id.album_preview_root), null, null,
                null, null, null, findViewById(R.id.iv_preview_back), findViewById(R.id.iv_preview_edit), null,
                null, null, null, null, null, null,
                null, null, null, null,
                findViewById(R.id.tv_preview_index), null, null, null, null, null, null,
                null, null, null, null, null, null, null,
                findViewById(R.id.video_preview), findViewById(R.id.vp_preview));
        adapter = new AlbumPreviewAdapter(this);
        adapter.clickListener = new PreviewClickBridge(this);
        // A zoomed page keeps the pager from swiping until it is back at its base size.
        adapter.zoomCallback = () -> binding.pager.setUserInputEnabled(false);
        adapter.resetCallback = () -> binding.pager.setUserInputEnabled(true);
        binding.pager.setAdapter(adapter);
        binding.firstIcon.setOnClickListener(v -> finish());
        // The edit action opens the shown photo in the editor.
        binding.secondIcon.setOnClickListener(v -> startActivity(new Intent(this, EditActivity.class)
                .putExtra(EditActivity.EXTRA_PATH, currentMedia.path)));
        // The extras are read here on the UI thread, so the background task captures plain values.
        ImageBean shown = getIntent().getParcelableExtra("toPreviewCameraMediaBean");
        int index = getIntent().getIntExtra("previewIndex", 0);
        // The list is loaded on a pool thread and handed back with runOnUiThread, since the
        // adapter and views must be changed on the UI thread.
        ThreadPool.executor.execute(() -> {
            List<ImageBean> list = CameraBeanManager.loadWritableImages();
            runOnUiThread(() -> showList(list, shown, index));
        });
    }

    /**
     * Opens at the shown item's place in the fresh list, or at previewIndex when it is not found.
     */
    public void showList(List<ImageBean> list, ImageBean shown, int index) {
        mediaList = list;
        adapter.setData(list);
        // Clamps the passed index into the list: index 7 with 5 items gives 4, a negative index
        // gives 0, and an empty list gives max(0, -1) = 0.
        int start = Math.max(0, Math.min(index, list.size() - 1));
        // A matching id overrides the clamped index; with duplicate ids the last match wins, and a
        // null shown item skips the search.
        for (int i = 0; shown != null && i < list.size(); i++) {
            if (list.get(i).id == shown.id) start = i;
        }
        binding.pager.registerOnPageChangeCallback(new PreviewPageChangeListener(this));
        binding.pager.setCurrentItem(start, false);
        // An empty list closes the screen here, before showPosition would call get(0) on it.
        if (list.isEmpty()) {
            finish();
            return;
        }
        showPosition(start);
        refreshViews();
    }

    public void showPosition(int position) {
        this.position = position;
        currentMedia = mediaList.get(position);
        isVideo = currentMedia.isVideo();
        binding.secondIcon.setVisibility(isVideo ? View.GONE : View.VISIBLE);
        // The counter is one-based: position 2 of 10 items reads "3/10".
        binding.textItem1.setText((position + 1) + "/" + mediaList.size());
    }

    /**
     * Stops the inline video of the page that was left.
     */
    public void refreshViews() {
        if (activeVideoView != null) {
            activeVideoView.onClickPreviewCancel();
            activeVideoView = null;
        }
        clickEnabled = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen closes the inline video so its MediaPlayer is released.
        refreshViews();
    }
}
