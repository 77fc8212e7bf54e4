/*
 * onCreate copies the stored length into selectedLength and marks the matching grid option,
 * DelaySelectionListener is handed this dialog, and OK writes selectedLength back and closes.
 */
package com.pelmero.opencamera.cammode.slow.tutorial;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.camera.core.CameraSettings;
import app.ui.options.slowshutter.DelayOption;
import app.ui.options.slowshutter.DelayOptionAdapter;
import app.ui.options.slowshutter.DelaySelectionListener;
import app.ui.options.slowshutter.ItemSpacingDecoration;

import org.oganapp.hdcamera.R;

/**
 * Explains the slow shutter and lets the user pick its length in a three-column grid; OK stores
 * the pick as the slow-shutter length.
 */
public class SlowShutterTutorialDialog extends Dialog {
    /**
     * Starts at the stored length; OK stores whatever it holds at that moment.
     */
    public int selectedLength;
    public DelayOptionAdapter adapter;

    public SlowShutterTutorialDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h7_slow_tutorial);
        selectedLength = CameraSettings.getInstance().getSlowShutterLength();
        adapter = new DelayOptionAdapter(getContext());
        // Options are matched by length, so the stored value must equal one option's length for
        // anything to be preselected.
        for (DelayOption option : adapter.items) {
            if (option.length == selectedLength) adapter.setSelected(option, false);
        }
        adapter.selectListener = new DelaySelectionListener(this);
        RecyclerView grid = findViewById(R.id.rv_slow_options);
        grid.setLayoutManager(new GridLayoutManager(getContext(), 3));
        grid.addItemDecoration(new ItemSpacingDecoration(this));
        grid.setAdapter(adapter);
        findViewById(R.id.tv_slow_ok).setOnClickListener(v -> {
            CameraSettings.getInstance().setSlowShutterLength(selectedLength);
            dismiss();
        });
    }
}
