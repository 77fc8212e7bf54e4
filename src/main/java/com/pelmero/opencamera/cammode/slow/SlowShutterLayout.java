/*
 * The horizontal list writes each selection straight to CameraSettings, and reloadLength marks the
 * stored length in the list. The tutorial dialog can change the same setting, so its dismissal
 * calls reloadLength to bring the list back in step.
 */
package com.pelmero.opencamera.cammode.slow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmero.opencamera.cammode.slow.tutorial.SlowShutterTutorialDialog;

import app.camera.core.CameraSettings;
import app.ui.options.IntegerOptionAdapter;

import java.util.Arrays;

import org.oganapp.hdcamera.R;

/**
 * The slow-shutter mode panel: the length list (3s, 5s, 15s, 30s, unlimited) stores the chosen
 * length; its help button opens the tutorial, which stores its choice too.
 */
public class SlowShutterLayout extends RelativeLayout {
    /**
     * The integers are the values setSlowShutterLength receives when an entry is selected.
     */
    public final IntegerOptionAdapter lengthAdapter = new IntegerOptionAdapter(Arrays.asList(1, 2, 3, 4, 0));

    public SlowShutterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.h7_slow_shutter, this);
        RecyclerView list = findViewById(R.id.rv_slow_length);
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(lengthAdapter);
        lengthAdapter.selectListener = (position, length) -> CameraSettings.getInstance().setSlowShutterLength(length);
        findViewById(R.id.iv_slow_tutorial).setOnClickListener(v -> {
            SlowShutterTutorialDialog dialog = new SlowShutterTutorialDialog(context);
            // Re-read on dismiss because the dialog's OK writes the same setting.
            dialog.setOnDismissListener(d -> reloadLength());
            dialog.show();
        });
        // Shows the stored length when the panel is first built.
        reloadLength();
    }

    public void reloadLength() {
        lengthAdapter.setSelected(CameraSettings.getInstance().getSlowShutterLength(), false);
    }
}
