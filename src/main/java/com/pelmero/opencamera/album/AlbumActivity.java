/*
 * Shows the app's photos and videos in a four-column grid and handles multi-selection. loadImages
 * reads the list on a pool thread and hands it to AlbumAdapter on the UI thread. selectMode,
 * allSelected and selectionEmpty hold the selection state; setSelectMode updates the title, the
 * select-all button and the adapter together. Back leaves select mode before closing the screen.
 */
package com.pelmero.opencamera.album;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.album.AlbumAdapter;
import app.album.CameraBeanManager;
import app.album.model.ImageBean;
import app.util.ThreadPool;
import app.util.widget.selection.SelectionHelper;

import java.util.List;

import org.oganapp.hdcamera.R;

/**
 * The grid of the app's own photos and videos. A long press enters select mode and starts a drag
 * selection; a tap opens AlbumPreviewActivity (request 1001), after which the list is reloaded.
 */
public class AlbumActivity extends AppCompatActivity implements AlbumAdapter.SelectionListener {
    /**
     * Holds the views found once in onCreate, so later code does not look them up again.
     */
    public static final class Binding {
        public final TextView tvTitle;
        public final TextView tvSelectAll;
        public final ImageView ivBack;
        public final RecyclerView recyclerView;

        public Binding(TextView tvTitle, TextView tvSelectAll, ImageView ivBack, RecyclerView recyclerView) {
            this.tvTitle = tvTitle;
            this.tvSelectAll = tvSelectAll;
            this.ivBack = ivBack;
            this.recyclerView = recyclerView;
        }
    }

    public Binding binding;
    public AlbumAdapter albumAdapter;
    public SelectionHelper selectionHelper;
    public List<ImageBean> images;
    public boolean selectMode;
    /**
     * Starts true because nothing is selected when the screen opens.
     */
    public boolean selectionEmpty = true;
    public boolean allSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_activity);
        binding = new Binding(findViewById(R.id.tv_album_title), findViewById(R.id.tv_album_select_all),
                findViewById(R.id.iv_album_back), findViewById(R.id.rv_album));
        albumAdapter = new AlbumAdapter(this);
        albumAdapter.listener = this;
        selectionHelper = new SelectionHelper(albumAdapter);
        binding.recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        binding.recyclerView.setAdapter(albumAdapter);
        binding.recyclerView.addOnItemTouchListener(selectionHelper);
        binding.ivBack.setOnClickListener(v -> onBackPressed());
        // The button toggles: when everything is already selected it clears the selection,
        // otherwise it selects every position from 0 to the last.
        binding.tvSelectAll.setOnClickListener(v -> {
            if (allSelected) {
                albumAdapter.clearSelection();
            } else {
                albumAdapter.setRangeSelected(0, albumAdapter.getItemCount() - 1, true, false);
            }
        });
        // Starts outside select mode, so the select-all button is hidden and the title shows the
        // album name.
        setSelectMode(false);
        loadImages();
    }

    /**
     * Reads the album off the UI thread; the grid changes only when the list did.
     */
    public void loadImages() {
        ThreadPool.executor.execute(() -> {
            List<ImageBean> list = CameraBeanManager.loadWritableImages();
            runOnUiThread(() -> {
                // Skips the update once the activity is closing, and when the list is unchanged,
                // so the grid is not reset for nothing.
                if (isFinishing() || CameraBeanManager.isSameList(images, list)) return;
                images = list;
                albumAdapter.setData(list);
            });
        });
    }

    public void setSelectMode(boolean on) {
        selectMode = on;
        // Leaving select mode always drops the current selection.
        if (!on) albumAdapter.clearSelection();
        binding.tvSelectAll.setVisibility(on ? View.VISIBLE : View.GONE);
        // In select mode the title shows the number of selected items instead of the album name.
        binding.tvTitle.setText(on ? albumAdapter.getSelectedCount() + " " + getString(R.string.cr) : getString(R.string.album_title));
        // Every cell is redrawn, since each one looks different in and out of select mode.
        albumAdapter.notifyDataSetChanged();
    }

    public void startDragSelect(int position) {
        // The first long press switches the mode on; the drag then starts from the pressed
        // position.
        if (!selectMode) setSelectMode(true);
        selectionHelper.startDrag(position);
    }

    public void setSelectionEmpty(boolean empty) {
        selectionEmpty = empty;
    }

    public void setAllSelected(boolean all) {
        allSelected = all;
        // The selected state changes how the select-all button looks and decides what its next tap
        // does.
        binding.tvSelectAll.setSelected(all);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves select mode and only closes the screen on a second press.
        if (selectMode) {
            setSelectMode(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloading picks up changes made to the files while the preview was open.
        if (requestCode == 1001) loadImages();
    }
}
