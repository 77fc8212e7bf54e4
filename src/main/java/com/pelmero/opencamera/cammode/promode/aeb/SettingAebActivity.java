/*
 * Each row opens an OptionPickerDialog built from the allowed values with the stored value
 * preselected; the chosen item's key is written back through the row's store callback, then
 * refreshViews re-reads both settings into the rows' value labels.
 */
package com.pelmero.opencamera.cammode.promode.aeb;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.camera.core.CameraSettings;
import app.camera.core.ui.OptionItem;
import app.camera.core.ui.dialog.OptionPickerDialog;
import app.camera.options.ValueOptions;

import java.util.ArrayList;
import java.util.List;

import org.oganapp.hdcamera.R;

/** Exposure bracketing: how many shots (KEY_AEB_COUNT) and the EV step between them (KEY_AEB_STEP). */
public class SettingAebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_aeb);
        findViewById(R.id.iv_aeb_back).setOnClickListener(v -> finish());
        findViewById(R.id.ll_aeb_count).setOnClickListener(v -> {
            List<OptionItem> items = new ArrayList<>();
            // Count options use the number as both key and label, so the key parses back to an int
            // when stored.
            for (int count : ValueOptions.DefaultHolder.INSTANCE.shotCounts)
                items.add(new OptionItem(String.valueOf(count), "", String.valueOf(count), ""));
            showPicker(R.string.setting_aeb_count, items, String.valueOf(CameraSettings.getInstance().getAebCount()),
                    item -> CameraSettings.getInstance().setAebCount(Integer.parseInt(item.key)));
        });
        findViewById(R.id.ll_aeb_step).setOnClickListener(v -> {
            List<OptionItem> items = new ArrayList<>();
            // Step keys are stored as strings; only the label gets the " EV" suffix.
            for (String step : ValueOptions.DefaultHolder.INSTANCE.evSteps)
                items.add(new OptionItem(step, "", step + " EV", ""));
            showPicker(R.string.setting_aeb_step, items, CameraSettings.getInstance().getAebStep(),
                    item -> CameraSettings.getInstance().setAebStep(item.key));
        });
        refreshViews();
    }

    public void showPicker(int title, List<OptionItem> items, String current, app.camera.core2.ValueCallback<OptionItem> store) {
        OptionPickerDialog dialog = new OptionPickerDialog(this, items);
        dialog.title = getString(title);
        // The item whose key equals the stored value is preselected; if none matches, selectedItem
        // is left as the dialog has it.
        for (OptionItem item : items)
            if (item.key.equals(current))
                dialog.selectedItem = item;
        // Store first, then refresh, so the row shows the newly stored value.
        dialog.listener = item -> {
            store.onValue(item);
            refreshViews();
        };
        dialog.show();
    }

    /**
     * Each row layout holds its own tv_value, found inside that row.
     */
    public void refreshViews() {
        ((TextView) findViewById(R.id.ll_aeb_count).findViewById(R.id.tv_value)).setText(String.valueOf(CameraSettings.getInstance().getAebCount()));
        ((TextView) findViewById(R.id.ll_aeb_step).findViewById(R.id.tv_value)).setText(CameraSettings.getInstance().getAebStep() + " EV");
    }
}
