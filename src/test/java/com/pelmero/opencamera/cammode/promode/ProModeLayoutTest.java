/*
 * Robolectric tests for the pro mode panel, built on ProModeTestBase. Each test opens the camera
 * screen in function mode 3 and taps a parameter tab. It then drags that tab's ruler or turns its
 * dial, and reads back three things: the camera's parameters, the pro values stored in
 * CameraSettings, and the text the tab shows. Switching modes checks that values are kept per mode
 * and restored. The AEB test records the parameter at every shot. The last test drives
 * RotateSeekBar's angle clamping on a bare view built from attributes.
 */
package com.pelmero.opencamera.cammode.promode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;

import com.pelmero.opencamera.activity.MainActivity;

import app.camera.core.CameraSettings;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.oganapp.hdcamera.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProModeLayoutTest extends ProModeTestBase {

    @Test
    public void evTabSetsTheCameraShowsTheValueAndAutoAndMaskReset() {
        // open() first resets the stored pro values of modes 3 and 11, so EV starts at 0 and ISO,
        // white balance and focus start automatic.
        ProModeLayout pro = open(3).proModeLayout;
        assertEquals(View.VISIBLE, pro.getVisibility());
        // The tab row lies above the mode strip, so a tap on it reaches the tab.
        int[] row = new int[2];
        int[] strip = new int[2];
        pro.viewHolder.llParamTabs.getLocationOnScreen(row);
        main.modeTabs.getLocationOnScreen(strip);
        // The row's bottom edge, its top y plus its height, must not pass the strip's top y.
        assertTrue(row[1] + pro.viewHolder.llParamTabs.getHeight() <= strip[1]);
        click(pro.findViewById(R.id.rl_tab_ev));
        assertEquals(View.VISIBLE, pro.viewHolder.rsbEv.getVisibility());

        drag(pro.viewHolder.rsbEv, 100);
        // The whole ruler spans the camera's -6..6 steps of 0.5 EV.
        assertEquals("6", param("exposure-compensation"));
        // Step 6 at 0.5 EV per step is 3.0 EV, which the tab shows with a sign and one decimal.
        assertEquals("+3.0", pro.viewHolder.rlTabEv.views.boldThree.getText().toString());

        // The auto button puts the parameter back to step 0, and the tab then shows a bare "0"
        // with no sign or decimal.
        click(pro.viewHolder.turnAuto);
        assertEquals("0", param("exposure-compensation"));
        assertEquals("0", pro.viewHolder.rlTabEv.views.boldThree.getText().toString());

        // A tap on the click mask closes the open ruler. The ruler turns INVISIBLE, keeping its
        // place in the layout, while the mask and the auto button go GONE.
        click(pro.viewHolder.vPromodeClickMask);
        assertEquals(View.GONE, pro.viewHolder.vPromodeClickMask.getVisibility());
        assertEquals(View.INVISIBLE, pro.viewHolder.rsbEv.getVisibility());
        assertEquals(View.GONE, pro.viewHolder.turnAuto.getVisibility());
    }

    @Test
    public void valuesAreStoredPerModeAndRestored() {
        ProModeLayout pro = open(3).proModeLayout;
        click(pro.findViewById(R.id.rl_tab_ev));
        // A 75-tick drag is expected to land on step 3, which the tab shows as +1.5 (3 × 0.5 EV).
        drag(pro.viewHolder.rsbEv, 75);
        click(pro.findViewById(R.id.rl_tab_iso));
        drag(pro.viewHolder.rsbIso, 100);
        click(pro.findViewById(R.id.rl_tab_wb));
        drag(pro.viewHolder.rsbWb, 25);
        assertEquals("3", param("exposure-compensation"));

        // Mode 11 was reset by open(), so switching to it applies automatic values to the camera.
        switchTo(11);
        assertEquals("0", param("exposure-compensation"));
        assertEquals("auto", param("iso"));
        assertEquals("auto", param("whitebalance"));
        assertEquals("0", pro.viewHolder.rlTabEv.views.boldThree.getText().toString());
        // In auto the ISO tab shows the string resource R.string.d, not the parameter's "auto".
        assertEquals(main.getString(R.string.d), pro.viewHolder.rlTabIso.views.boldThree.getText().toString());

        // Returning to mode 3 reapplies its stored EV, ISO and white balance, and the WB drag has
        // made white balance manual.
        switchTo(3);
        assertEquals("3", param("exposure-compensation"));
        assertEquals("3200", param("iso"));
        assertEquals("manual", param("whitebalance"));
        assertEquals("+1.5", pro.viewHolder.rlTabEv.views.boldThree.getText().toString());
        assertEquals("3200", pro.viewHolder.rlTabIso.views.boldThree.getText().toString());

        // The photo mode takes the automatic values.
        switchTo(1);
        assertEquals("0", param("exposure-compensation"));
        assertEquals("auto", param("iso"));
        assertEquals("auto", param("whitebalance"));
    }

    @Test
    public void isoRulerSwitchesToManualOverTheIsoList() {
        ProModeLayout pro = open(3).proModeLayout;
        click(pro.findViewById(R.id.rl_tab_iso));
        // The end of the ISO ruler writes the same value to the camera and to CameraSettings' pro
        // ISO.
        drag(pro.viewHolder.rsbIso, 100);
        assertEquals("3200", param("iso"));
        assertEquals("3200", CameraSettings.getInstance().getProIso());
        assertEquals("3200", pro.viewHolder.rlTabIso.views.boldThree.getText().toString());

        // The auto button resets both the camera parameter and the stored value.
        click(pro.viewHolder.turnAuto);
        assertEquals("auto", param("iso"));
        assertEquals("auto", CameraSettings.getInstance().getProIso());
    }

    @Test
    public void wbRulerRunsFromTheLowestTemperature() {
        ProModeLayout pro = open(3).proModeLayout;
        click(pro.findViewById(R.id.rl_tab_wb));
        assertEquals(View.VISIBLE, pro.sliderPanel.getVisibility());
        assertEquals(View.VISIBLE, pro.viewHolder.rsbWb.getVisibility());
        drag(pro.viewHolder.rsbWb, 25);
        // WbCallback takes the maximum first; a quarter of 2000..8000 K is 3500 K.
        assertEquals("3500", param("wb-temperature"));
        // The drag stores a manual white balance type, and the tab shows the temperature with a K
        // suffix.
        assertEquals("manual", CameraSettings.getInstance().getProWhiteBalanceType());
        assertEquals("3500K", pro.viewHolder.rlTabWb.views.boldThree.getText().toString());
    }

    @Test
    public void focusTabOpensTheDialThatSetsTheDistance() {
        ProModeLayout pro = open(3).proModeLayout;
        // On the default fake camera the focus tab opens the dial panel, unlike a camera that
        // lists no manual focus.
        click(pro.findViewById(R.id.rl_tab_f));
        assertEquals(View.VISIBLE, pro.viewHolder.focusRsbPanel.getVisibility());
        turn(pro.viewHolder.focusRsbPanel.dial);
        assertEquals("focus_mode_manual2", CameraSettings.getInstance().getProFocusType());
        // 60 degrees of the 300-degree dial are 0.2 of the range, log-scaled.
        float expected = (float) (10 * app.util.media.AppUtils.expScale(TURN));
        assertEquals(expected, Float.parseFloat(param("focus-distance")), 1e-3f);
        // After a restart the tab shows the stored manual focus, not "Auto".
        String shown = pro.viewHolder.rlTabF.views.boldThree.getText().toString();
        // A second MainActivity reads the stored focus settings, so its focus tab must show the
        // same text as the first one's.
        ProModeLayout restarted = Robolectric.buildActivity(MainActivity.class).setup().get().proModeLayout;
        assertEquals(shown, restarted.viewHolder.rlTabF.views.boldThree.getText().toString());
    }

    @Test
    public void focusTabListsTheModesOfACameraWithoutManualFocus() {
        // Camera 0's parameters are edited and the camera released before open(), so the screen
        // built afterwards sees only auto and continuous-picture focus modes.
        Camera back = Camera.open(0);
        Camera.Parameters p = back.getParameters();
        p.set("focus-mode-values", "auto,continuous-picture");
        back.setParameters(p);
        back.release();
        ProModeLayout pro = open(3).proModeLayout;
        click(pro.findViewById(R.id.rl_tab_f));
        // Without manual focus the focus tab shows the mode list panel instead of the distance
        // dial.
        assertEquals(View.VISIBLE, pro.focusModePanel.getVisibility());
        assertNotEquals(View.VISIBLE, pro.viewHolder.focusRsbPanel.getVisibility());
        // Nor is focus bracketing (photo mode 5) offered in the top bar.
        assertFalse(main.topBarMenu.photoModeAdapter.dataList.contains(5));
    }

    @Test
    public void aebShutterStepsTheExposureAroundTheCurrentValueAndRestoresIt() throws Exception {
        ProModeLayout pro = open(3).proModeLayout;
        // These are set after open(), because open() resets the photo mode to 0. The AEB burst is
        // 5 shots 1 EV apart.
        CameraSettings.getInstance().setPhotoMode(4);
        CameraSettings.getInstance().setAebCount(5);
        CameraSettings.getInstance().setAebStep("1");
        click(pro.findViewById(R.id.rl_tab_ev));
        drag(pro.viewHolder.rsbEv, 75);
        assertEquals("3", param("exposure-compensation"));
        // recordShots replaces the controller's camera wrapper, so it runs after the EV drag and
        // just before the shutter.
        List<String> shots = recordShots("exposure-compensation");
        int before = photos();
        shoot();
        assertEquals(before + 5, photos());
        // 1 EV is 2 of the camera's 0.5 EV steps; the camera's range ends at 6.
        assertEquals(Arrays.asList("-1", "1", "3", "5", "6"), shots);
        // After the burst the parameter is back at the value the ruler set.
        assertEquals("3", param("exposure-compensation"));
    }

    @Test
    public void dialTurnedJustBelowItsStartStopsAtTheStart() {
        // The start angle of 30 and the max angle of 330 give the 300-degree sweep.
        RotateSeekBar dial = new RotateSeekBar(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.rsbFStartAngle, "30").addAttribute(R.attr.rsbCMaxAngle, "330").build());
        // No layout runs on this bare view, so its center is set by hand.
        dial.centerX = 100;
        dial.centerY = 100;
        dial.setPercent(0);
        // From the top, 10 degrees anticlockwise: the sweep's start lies 10 degrees back, its end 50.
        float dx = (float) (50 * Math.sin(Math.toRadians(10)));
        float dy = (float) (50 * Math.cos(Math.toRadians(10)));
        // The press lands 50 px straight above the center, and the move goes to a point on the
        // same 50 px circle 10 degrees to its left. The test expects the angle to snap to the
        // start (30) and the percent to stay 0.
        dial.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 50, 0));
        dial.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100 - dx, 100 - dy, 0));
        assertEquals(30, dial.angle, 1e-3f);
        assertEquals(0, dial.getPercent(), 1e-3f);
    }
}
