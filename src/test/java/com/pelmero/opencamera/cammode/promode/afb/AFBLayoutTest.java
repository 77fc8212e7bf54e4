package com.pelmero.opencamera.cammode.promode.afb;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.pelmero.opencamera.cammode.promode.ProModeTestBase;

import app.camera.core.CameraSettings;
import app.camera.sizing.SizeFormatter;
import app.util.media.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AFBLayoutTest extends ProModeTestBase {

    @Test
    public void proPhotoMode5DialsSetManualFocusValues() {
        open(3);
        AFBLayout afb = main.proModeLayout.viewHolder.layoutAfb;
        View aeb = main.proModeLayout.viewHolder.layoutAeb;
        assertEquals(View.GONE, afb.getVisibility());

        // The top bar's photo modes show their part of the pro panel at once.
        main.topBarMenu.photoFormatAdapter.select(4);
        assertEquals(View.VISIBLE, aeb.getVisibility());
        main.topBarMenu.photoFormatAdapter.select(5);
        assertEquals(View.GONE, aeb.getVisibility());
        assertEquals(View.VISIBLE, afb.getVisibility());

        click(afb.binding.entry);
        assertEquals(View.VISIBLE, afb.binding.container.getVisibility());
        // The tip's fade ends 2 s after it was shown.
        assertEquals(2000, afb.tipView.animator.getStartDelay() + afb.tipView.animator.getDuration());
        float quarter = (float) (10 * AppUtils.expScale(0.3));

        turn(afb.binding.primaryDial);
        assertEquals(quarter, Float.parseFloat(param("focus-distance")), 1e-3f);
        assertEquals(quarter, main.cameraController.afbPrimaryValue, 1e-3f);
        assertEquals(SizeFormatter.decimalFormat.format(quarter), afb.binding.primaryValue.getText().toString());

        turn(afb.binding.focusDial);
        assertEquals("focus_mode_manual2", CameraSettings.getInstance().getProFocusType());
        assertEquals(quarter, main.cameraController.afbFocusValue, 1e-3f);
    }

    @Test
    public void afbShutterTakesTheCountFromThePrimaryToTheFocusDialValue() throws Exception {
        open(3);
        AFBLayout afb = main.proModeLayout.viewHolder.layoutAfb;
        CameraSettings.getInstance().setPhotoMode(5);
        main.setupProMode();
        click(afb.binding.entry);
        turn(afb.binding.primaryDial);
        float quarter = main.cameraController.afbPrimaryValue;
        List<String> shots = recordShots("focus-mode", "focus-distance");
        int before = photos();
        shoot();
        assertEquals(before + 3, photos());
        // The focus dial was not turned: its value is 0.
        assertEquals(3, shots.size());
        float[] expected = {quarter, quarter / 2, 0};
        for (int i = 0; i < 3; i++) {
            assertEquals("manual", shots.get(i).split(" ")[0]);
            assertEquals(expected[i], Float.parseFloat(shots.get(i).split(" ")[1]), 1e-4f);
        }
        assertEquals("auto", param("focus-mode"));
        assertEquals(quarter, Float.parseFloat(param("focus-distance")), 1e-4f);
    }
}
