/*
 * Tests for the pro panel's photo mode 5 layout, AFBLayout. Selecting photo modes 4 and 5 in the
 * top bar swaps the AEB and AFB layouts. The AFB entry opens two dials whose values go to the
 * camera's focus distance and to the controller. The shutter then takes three shots from the
 * primary dial's value to the focus dial's value, and afterwards restores the camera's focus.
 */
package com.pelmero.opencamera.cammode.promode.afb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.pelmero.opencamera.cammode.promode.ProModeTestBase;

import app.camera.core.CameraSettings;
import app.camera.sizing.SizeFormatter;
import app.util.media.AppUtils;

import org.junit.Test;
import org.oganapp.hdcamera.R;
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
        // open() reset the photo mode to 0, so the AFB layout starts hidden.
        assertEquals(View.GONE, afb.getVisibility());

        // The top bar's photo modes show their part of the pro panel at once.
        main.topBarMenu.photoModeAdapter.select(4);
        assertEquals(View.VISIBLE, aeb.getVisibility());
        main.topBarMenu.photoModeAdapter.select(5);
        assertEquals(View.GONE, aeb.getVisibility());
        assertEquals(View.VISIBLE, afb.getVisibility());

        click(afb.binding.entry);
        assertEquals(View.VISIBLE, afb.binding.container.getVisibility());
        // On the start's screen the dials and their values show whole between the top bar and the tabs.
        int[] at = new int[2];
        main.findViewById(R.id.cl_top_bar).getLocationInWindow(at);
        int top = at[1] + main.findViewById(R.id.cl_top_bar).getHeight();
        main.proModeLayout.viewHolder.llParamTabs.getLocationInWindow(at);
        int bottom = at[1];
        for (View part : new View[]{afb.binding.primaryValue, afb.binding.primaryDial, afb.binding.focusValue, afb.binding.focusDial}) {
            part.getLocationInWindow(at);
            // Each view must have a nonzero height and lie wholly between the top bar's bottom
            // edge and the tab row's top.
            assertTrue(part.getHeight() > 0 && at[1] >= top && at[1] + part.getHeight() <= bottom);
        }
        // The tip's fade ends 2 s after it was shown.
        assertEquals(2000, afb.tipView.animator.getStartDelay() + afb.tipView.animator.getDuration());
        // This is the same value the pro focus dial gives for one turn(): 10 × expScale(0.2).
        float turned = (float) (10 * AppUtils.expScale(TURN));

        turn(afb.binding.primaryDial);
        assertEquals(turned, Float.parseFloat(param("focus-distance")), 1e-3f);
        // One turn of the primary dial sets the camera's focus distance, the controller's
        // afbPrimaryValue and the value label, formatted with SizeFormatter.
        assertEquals(turned, main.cameraController.afbPrimaryValue, 1e-3f);
        assertEquals(SizeFormatter.decimalFormat.format(turned), afb.binding.primaryValue.getText().toString());

        turn(afb.binding.focusDial);
        assertEquals("focus_mode_manual2", CameraSettings.getInstance().getProFocusType());
        assertEquals(turned, main.cameraController.afbFocusValue, 1e-3f);
    }

    @Test
    public void afbShutterTakesTheCountFromThePrimaryToTheFocusDialValue() throws Exception {
        open(3);
        AFBLayout afb = main.proModeLayout.viewHolder.layoutAfb;
        // The photo mode is set directly, then setupProMode builds the panel again so the AFB
        // layout is shown.
        CameraSettings.getInstance().setPhotoMode(5);
        main.setupProMode();
        click(afb.binding.entry);
        turn(afb.binding.primaryDial);
        float turned = main.cameraController.afbPrimaryValue;
        List<String> shots = recordShots("focus-mode", "focus-distance");
        int before = photos();
        shoot();
        assertEquals(before + 3, photos());
        // The focus dial was not turned: its value is 0.
        assertEquals(3, shots.size());
        // The three shots are evenly spaced from the primary value down to the focus dial's 0, so
        // the middle one is the midpoint, turned / 2.
        float[] expected = {turned, turned / 2, 0};
        for (int i = 0; i < 3; i++) {
            assertEquals("manual", shots.get(i).split(" ")[0]);
            assertEquals(expected[i], Float.parseFloat(shots.get(i).split(" ")[1]), 1e-4f);
        }
        // After the burst the focus mode is back to auto, while the distance returns to the
        // primary value.
        assertEquals("auto", param("focus-mode"));
        assertEquals(turned, Float.parseFloat(param("focus-distance")), 1e-4f);
    }
}
