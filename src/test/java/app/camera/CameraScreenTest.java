/*
 * Robolectric tests that drive MainActivity's camera screen through its real views: shutter
 * clicks, touch events on the preview, and menu and tab clicks. The setup builds the activity,
 * delivers surfaceCreated by hand and waits for the controller's surfaceReady, so every test
 * starts on a live preview. waitFor is the shared clock: it drains the main looper every 20 ms
 * until a condition holds or 8 s pass. Tests that change CameraSettings or the function mode put
 * them back before they end.
 */
package app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.pelmero.opencamera.cammode.promode.ProModeTestBase.photos;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import androidx.exifinterface.media.ExifInterface;

import com.pelmero.opencamera.activity.MainActivity;

import app.album.StoragePaths;
import app.callback.UiConstants;
import app.camera.core.CameraSettings;
import app.countdown.CountdownController;
import app.device.CameraInfo;

import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.oganapp.hdcamera.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;

import start.PhoneCameras;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class CameraScreenTest {
    private MainActivity activity;
    private CameraController controller;

    @Before
    public void openScreen() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        controller = activity.cameraController;
        // The window system creates the preview's surface; Robolectric's holder only records callbacks.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(activity.previewView).getFakeSurfaceHolder();
        // Every registered holder callback gets surfaceCreated, as the window system would send
        // it, before the controller is polled for surfaceReady.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        waitFor(() -> controller.surfaceReady);
    }

    /**
     * Polls done, idling the main looper between checks so posted work can run. It gives up after
     * 8 s even if done never holds, which leaves the caller's assertions to fail. The final idle
     * runs whatever the last step posted.
     */
    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends a down and then an up 50 ms later at the same point, so the preview sees a tap rather
     * than a drag. Both events go straight to onTouchEvent instead of through view dispatch.
     */
    private void tap(float x, float y) {
        long t = SystemClock.uptimeMillis();
        activity.previewView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.previewView.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void previewRunsOnTheOpenedCamera() {
        // A live render thread, a camera texture and a previewing shadow camera together show that
        // the surface setup reached the camera.
        assertTrue(activity.previewView.renderThread.thread.isAlive());
        assertNotNull(activity.previewView.cameraTexture);
        assertTrue(shadowOf(controller.camera.camera).isPreviewing());
    }

    @Test
    public void shutterSavesThePictureInTheAlbum() {
        // The album is counted before and after, so pictures left by earlier runs don't affect the
        // check.
        int before = photos();
        activity.shutterButton.performClick();
        // Waits for both the new file and capturing to clear, so the capture has finished before
        // lastPhoto is read.
        waitFor(() -> photos() > before && !controller.capturing);
        assertEquals(before + 1, photos());
        assertTrue(controller.lastPhoto.getName().endsWith(".jpg"));
        assertEquals(new File(StoragePaths.albumDirPath), controller.lastPhoto.getParentFile());
    }

    /** A camera that gives the asked rotation only as Exif orientation 6: PNG and stamped JPG are saved upright. */
    @Test
    public void pngAndStampedPicturesAreSavedUpright() throws Exception {
        // Builds a 400x300 black landscape frame with a red 100x100 square in its top left corner,
        // then encodes it as a JPEG at quality 100.
        Bitmap sensor = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        sensor.eraseColor(Color.BLACK);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(sensor).drawRect(0, 0, 100, 100, red);
        File raw = File.createTempFile("sensor", ".jpg");
        try (FileOutputStream out = new FileOutputStream(raw)) {
            sensor.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ExifInterface exif = new ExifInterface(raw.getAbsolutePath());
        // Orientation 6 (ROTATE_90) is the only rotation the bytes carry; the pixels themselves
        // stay landscape, so the app has to turn them.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        byte[] picture = Files.readAllBytes(raw.toPath());
        // This camera's takePicture hands the prepared bytes straight to the JPEG callback on the
        // calling thread and never calls the shutter callback.
        controller.camera = new CameraInfo(controller.cameraId) {
            @Override
            public void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback jpeg) {
                jpeg.onPictureTaken(picture, camera);
            }
        };
        List<Bitmap> saved = new ArrayList<>();
        String names = "";
        // The first pass runs with no stamp and format 1, and the second with the stamp on and
        // format 0; the format is chosen by whether saved is still empty.
        for (String stamp : new String[]{"preference_stamp_no", "preference_stamp_yes"}) {
            CameraSettings.putPref("SP_KEY_WM_TOTAL", stamp);
            CameraSettings.getInstance().setPhotoFormat(saved.isEmpty() ? 1 : 0);
            activity.shutterButton.performClick();
            waitFor(() -> !controller.capturing);
            saved.add(BitmapFactory.decodeFile(controller.lastPhoto.getAbsolutePath()));
            // Collects each file's name from its first dot onwards, so the two passes add up to
            // ".png.jpg".
            names += controller.lastPhoto.getName().substring(controller.lastPhoto.getName().indexOf('.'));
        }
        // Puts the stamp preference back to off for later tests.
        CameraSettings.putPref("SP_KEY_WM_TOTAL", "preference_stamp_no");
        assertEquals(".png.jpg", names);
        for (Bitmap photo : saved) {
            // 300x400 is the 400x300 frame turned upright by 90 degrees.
            assertEquals(300 + "x" + 400, photo.getWidth() + "x" + photo.getHeight());
            // A clockwise turn maps (x, y) to (299 - y, x), so the red square at x 0..100, y
            // 0..100 lands at x 199..299, y 0..100, and (250, 50) lies inside it.
            assertTrue("the sensor's top left turns to the top right", Color.red(photo.getPixel(250, 50)) > 200);
        }
        // Counts pixels with green over 128 in the stamped picture's bottom right, x 150..299 and
        // y 320..399. Black and red both have zero green, so only the white stamp text can add to
        // the count there.
        int lit = 0;
        for (int x = 150; x < 300; x++) {
            for (int y = 320; y < 400; y++) if (Color.green(saved.get(1).getPixel(x, y)) > 128) lit++;
        }
        assertTrue("the stamp's white text is drawn at the upright photo's bottom right", lit > 20);
    }

    @Test
    public void tapSendsAFocusAreaAndDragSetsExposure() {
        int w = activity.previewView.getWidth();
        int h = activity.previewView.getHeight();
        // Taps at a quarter of the preview's width and height.
        tap(w / 4f, h / 4f);
        Camera.Parameters parameters = controller.camera.camera.getParameters();
        assertEquals(1, parameters.getFocusAreas().size());
        // Camera focus areas span -1000..1000 on each axis, so a quarter of the way across maps to
        // -500, and the area is a 100-wide square around it: -550 to -450.
        assertEquals(new Rect(-550, -550, -450, -450), parameters.getFocusAreas().get(0).rect);
        assertTrue(shadowOf(controller.camera.camera).hasRequestedAutoFocus());

        Pair<Integer, Integer> handle = controller.getExposureHandlePosition();
        // Touching at the handle's x plus exposureHandleOffset grabs the exposure handle. The move
        // then drags it up by one exposureHandleHeight, which comes out as compensation 3.
        float x = handle.first + UiConstants.exposureHandleOffset;
        long t = SystemClock.uptimeMillis();
        activity.previewView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, handle.second, 0));
        activity.previewView.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x,
                handle.second - UiConstants.exposureHandleHeight, 0));
        assertEquals(3, controller.camera.camera.getParameters().getExposureCompensation());
    }

    @Test
    public void timerCountsDownAndTakesOnePicture() {
        // Timer mode 1 is the one whose countdown the panel shows as 3, 2, 1.
        CameraSettings.getInstance().setTimerMode(1);
        CountdownController countdown = CountdownController.Holder.instance;
        List<String> shown = new ArrayList<>();
        // Replaces the countdown panel's message view with one that records every text set on it,
        // so each tick can be checked afterwards.
        countdown.panel.messageView = new TextView(activity) {
            @Override
            public void setText(CharSequence text, BufferType type) {
                shown.add(String.valueOf(text));
                super.setText(text, type);
            }
        };
        // Drops any text set while the view was being built, so only the countdown's ticks are
        // compared.
        shown.clear();
        int before = photos();
        activity.shutterButton.performClick();
        waitFor(() -> photos() > before && !controller.capturing);
        // The extra 1.2 s and idle let a late tick or a second picture appear before the counts
        // are checked.
        SystemClock.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        // Turns the timer off again before asserting, so a failed check doesn't leave it on.
        CameraSettings.getInstance().setTimerMode(0);
        assertEquals(Arrays.asList("3", "2", "1"), shown);
        assertEquals(before + 1, photos());
        assertTrue(!countdown.running);
    }

    /** A phone's back camera (mounted at 90 degrees): the top bar's 16:9 (with the grid over the preview) and the More grid's Sound reach it. */
    @Test
    public void phoneCameraTakesTheChosenRatioRotationAndShutterSound() {
        PhoneCameras.install();
        MainActivity phone = Robolectric.buildActivity(MainActivity.class).setup().get();
        CameraController camera = phone.cameraController;
        // Item 1 sets a 1920x1080 preview and a 4032x2268 picture; both are 16/9.
        phone.topBarMenu.photoSizeAdapter.select(1);
        Camera.Parameters params = camera.camera.camera.getParameters();
        assertEquals("1920x1080 4032x2268", params.get("preview-size") + " " + params.get("picture-size"));
        // The idle lets layout resize the preview before the grid's height is compared with it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the grid lies over the resized preview", phone.previewView.getHeight(), phone.gridOverlay.getHeight());
        phone.topBarMenu.photoSizeAdapter.select(2);

        // Each pass shoots, records the shadow camera's shutter-sound flag, and then taps the More
        // item whose value is 3. The second reading therefore follows one tap, and [false, true]
        // shows that sound started off and the tap turned it on.
        boolean[] sound = new boolean[2];
        for (int i = 0; i < 2; i++) {
            phone.shutterButton.performClick();
            waitFor(() -> !camera.capturing);
            sound[i] = shadowOf(camera.camera.camera).isShutterSoundEnabled();
            phone.topBarMenu.bindings.ivMore.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            phone.topBarMenu.bindings.rvMoreFeature.findViewHolderForAdapterPosition(
                    phone.topBarMenu.moreFeatureAdapter.items.indexOf(3)).itemView.performClick();
        }
        assertEquals("[false, true]", Arrays.toString(sound));
        // The back camera is mounted at 90 degrees, so the picture rotation sent to the camera is
        // 90.
        assertEquals(90, camera.camera.camera.getParameters().getInt("rotation"));
    }

    @Test
    public void tapOnThePreviewClosesTheOpenMenuAndPanels() {
        int w = activity.previewView.getWidth();
        int h = activity.previewView.getHeight();
        // Opens both the More menu and the filter panel, so that one tap at the centre has to
        // close both.
        activity.topBarMenu.bindings.ivMore.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.topBarMenu.isMenuVisible());
        activity.showFilterMenu();
        tap(w / 2f, h / 2f);
        assertFalse(activity.topBarMenu.isMenuVisible());
        assertEquals(View.GONE, activity.filterPanel.getVisibility());

        // In function 3, with pro mode set up, clicking the EV tab shows the EV slider.
        activity.switchFunction(3);
        activity.setupProMode();
        activity.proModeLayout.findViewById(R.id.rl_tab_ev).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.proModeLayout.viewHolder.rsbEv.getVisibility());
        tap(w / 2f, h / 2f);
        // The slider is checked after switching back to function 1, which also returns later tests
        // to the photo function.
        activity.switchFunction(1);
        assertEquals(View.INVISIBLE, activity.proModeLayout.viewHolder.rsbEv.getVisibility());
    }

    @Test
    public void burstTabShutterSavesTheBurstCount() {
        // Finds the tab whose value is 5 and scrolls it on screen, because a RecyclerView has no
        // view holder for an item that isn't laid out.
        int tab = activity.homeTabAdapter.dataList.indexOf(5);
        activity.modeTabs.scrollToPosition(tab);
        shadowOf(Looper.getMainLooper()).idle();
        activity.modeTabs.findViewHolderForAdapterPosition(tab).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int before = photos();
        activity.shutterButton.performClick();
        // Waits for at least three new photos and for capturing to clear before switching back to
        // function 1.
        waitFor(() -> photos() >= before + 3 && !controller.capturing);
        activity.switchFunction(1);
        // BurstNum is unset: the default burst of 3.
        assertEquals(before + 3, photos());
    }
}
