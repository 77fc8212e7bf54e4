/*
 * Checks ZoomBarLayout through ProModeTestBase's open, click, drag and camera helpers. Tapping the
 * zoom label shows the ruler, dragging the ruler sets both the camera's zoom index and the label,
 * and the ruler hides once 5 s pass without a touch. setZoomProgress is also checked against
 * minZoomIndex.
 */
package com.pelmero.opencamera.view;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.view.View;

import com.pelmero.opencamera.cammode.promode.ProModeTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.oganapp.hdcamera.R;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ZoomBarLayoutTest extends ProModeTestBase {

    @Test
    public void labelShowsTheRulerThatZoomsHoldsWhileTouchedAndHides() throws Exception {
        ZoomBarLayout bar = open(1).zoomBar;
        click(bar.findViewById(R.id.tv_zoom));
        assertEquals(View.VISIBLE, bar.binding.zoomBarLayout.getVisibility());

        Thread.sleep(3500);
        drag(bar.binding.zoomRuler, 2);
        assertEquals(2, camera().getParameters().getZoom());
        assertEquals("2.0X", bar.binding.zoomText.getText().toString());

        // The release restarted the 5 s: the ruler is still there 5.5 s after the tap.
        Thread.sleep(2000);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, bar.binding.zoomBarLayout.getVisibility());
        // The drag ended about 3.5 s after the tap, so the hide falls near 8.5 s. This check runs
        // at about 8.8 s, whereas a timer counted from the tap alone would have hidden the ruler
        // at 5 s.
        Thread.sleep(3300);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, bar.binding.zoomBarLayout.getVisibility());
    }

    @Test
    public void progressBelowTheMinimumZoomsToTheMinimum() {
        ZoomBarLayout bar = open(1).zoomBar;
        // With minZoomIndex at 1, progress 0 is raised to index 1, which the label shows as 1.5X.
        bar.minZoomIndex = 1;
        bar.setZoomProgress(0);
        assertEquals(1, camera().getParameters().getZoom());
        assertEquals("1.5X", bar.binding.zoomText.getText().toString());
    }
}
