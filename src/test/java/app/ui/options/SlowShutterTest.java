/*
 * Opens MainActivity in mode 8, slow shutter, and checks the stored length code against the
 * layout's list and the tutorial dialog. It then presses the shutter and counts saved photos with
 * photos(). Code 3 reads back as 15 seconds, and code 0 has no limit and ends on a second press.
 * With code 1 the picture arrives more than 2 but within 3.5 seconds after the press.
 */
package app.ui.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.pelmero.opencamera.cammode.promode.ProModeTestBase.photos;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelmero.opencamera.activity.MainActivity;
import com.pelmero.opencamera.cammode.slow.SlowShutterLayout;
import com.pelmero.opencamera.cammode.slow.tutorial.SlowShutterTutorialDialog;

import app.camera.core.CameraSettings;
import app.camera.core.FunctionModeManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.oganapp.hdcamera.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import start.PhoneCameras;

/** Slow-shutter mode's length list and tutorial dialog store the chosen length; the shutter exposes for it. */
@RunWith(RobolectricTestRunner.class)
public class SlowShutterTest {

    /** The mode is offered on a phone whose back camera has manual sensor control. */
    @Before
    public void phone() {
        PhoneCameras.install();
    }

    @After
    public void restore() {
        // The mode index and the length are stored settings, so both are put back to 1, the length
        // code the first test expects to see selected.
        FunctionModeManager.getInstance().setFunctionIndex(1);
        CameraSettings.getInstance().setSlowShutterLength(1);
    }

    @Test
    public void lengthListAndTutorialStoreTheLength() {
        FunctionModeManager.getInstance().setFunctionIndex(8);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SlowShutterLayout layout = activity.slowShutterLayout;
        assertTrue(layout.isShown());
        assertEquals(1, (int) layout.lengthAdapter.selectedData);

        // Selecting in the layout's list writes the setting at once, and code 3 reads back as 15
        // seconds.
        layout.lengthAdapter.select(3);
        assertEquals(3, CameraSettings.getInstance().getSlowShutterLength());
        assertEquals(15, CameraSettings.getInstance().getSlowShutterSeconds());

        layout.findViewById(R.id.iv_slow_tutorial).performClick();
        // The dialog opens on the stored length, 3. Its choice reaches the settings and the
        // layout's list after OK is pressed and the looper has run.
        SlowShutterTutorialDialog dialog = (SlowShutterTutorialDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, dialog.selectedLength);
        // The last cell is the unlimited length, code 0.
        dialog.adapter.select(dialog.adapter.items.get(4));
        assertEquals(0, dialog.selectedLength);
        dialog.findViewById(R.id.tv_slow_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(0, CameraSettings.getInstance().getSlowShutterLength());
        assertEquals(0, (int) layout.lengthAdapter.selectedData);
    }

    private static void waitMillis(long millis) throws InterruptedException {
        // Waits in real time, idling the main looper every 20 ms so callbacks that come due during
        // the wait run, then idles once more at the end.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shutterTakesThePictureAfterTheLengthOrOnTheSecondPressWithoutLimit() throws Exception {
        FunctionModeManager.getInstance().setFunctionIndex(8);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // TimerState is one shared instance, and its running flag shows that an exposure is in
        // progress.
        TimerState state = TimerState.Holder.instance;
        int before = photos();
        // With code 0 the first press only starts the exposure: the button turns selected and no
        // photo appears after 500 ms. The second press ends the exposure and saves one photo.
        activity.slowShutterLayout.lengthAdapter.select(0);
        activity.shutterButton.performClick();
        assertTrue(state.running && activity.shutterButton.isSelected());
        waitMillis(500);
        assertEquals(before, photos());
        activity.shutterButton.performClick();
        waitMillis(500);
        assertFalse(state.running || activity.shutterButton.isSelected());
        assertEquals(before + 1, photos());

        // With code 1 no new photo exists after 2 seconds, and one more exists by 3.5 seconds. By
        // then the timer and the button have reset without a second press.
        activity.slowShutterLayout.lengthAdapter.select(1);
        activity.shutterButton.performClick();
        waitMillis(2000);
        assertEquals(before + 1, photos());
        waitMillis(1500);
        assertFalse(state.running || activity.shutterButton.isSelected());
        assertEquals(before + 2, photos());

        // Leaving the mode drops a running exposure without a picture.
        activity.slowShutterLayout.lengthAdapter.select(0);
        activity.shutterButton.performClick();
        // switchFunction(1) leaves slow shutter mid-exposure; the timer must stop and the photo
        // count must stay at before + 2.
        activity.switchFunction(1);
        waitMillis(300);
        assertFalse(state.running || activity.shutterButton.isSelected());
        assertEquals(before + 2, photos());
    }
}
