/*
 * Robolectric tests for PhotoModeAllTutorialDialog. The first test starts a ResourceServer over
 * stubs/server-res and publishes its url in the "resource.server" system property. It opens the
 * dialog from the top bar's tutorial button and checks four things: the pages loop, downloaded
 * images go to either the compare view or a plain image, the compare divider follows a drag, and
 * the confirm tap hands the chosen mode back. tearDown stops the server and clears the property,
 * so later tests don't reach it. The second test checks that modes without tutorials give no
 * pages.
 */
package com.pelmero.opencamera.dialog.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmero.opencamera.activity.MainActivity;
import com.pelmero.opencamera.view.CompareImageView;
import com.pelmero.opencamera.view.top.TopBarMenuLayout;

import app.camera.core.CameraSettings;
import app.camera.core.FunctionModeManager;
import app.camera.core.TutorialCatalog;
import app.filter.ui.TutorialPagerAdapter;

import java.io.File;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.ResourceServer;

/** The top bar's tutorial button opens the looping tutorials, fed by the local resource server. */
@RunWith(RobolectricTestRunner.class)
public class PhotoModeAllTutorialDialogTest {
    private ResourceServer server;

    @After
    public void tearDown() {
        // The second test starts no server, so server can be null here.
        if (server != null) server.stop();
        System.clearProperty("resource.server");
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Waits up to 200 × 50 ms, about 10 s, idling the main looper each round so download
        // callbacks posted there run. A timeout is not failed here; the caller's next assertion
        // fails instead.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static TutorialPagerAdapter.TutorialViewHolder page(PhotoModeAllTutorialDialog dialog) {
        // The pager's first child is the RecyclerView that holds its pages, and the holder is
        // looked up at the current item.
        RecyclerView pages = (RecyclerView) dialog.binding.viewPager.getChildAt(0);
        return (TutorialPagerAdapter.TutorialViewHolder) pages.findViewHolderForAdapterPosition(
                dialog.binding.viewPager.getCurrentItem());
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void tutorialButtonOpensLoopingPagesAndHandsTheChosenModeBack() throws Exception {
        server = ResourceServer.start(0, Paths.get("stubs/server-res"));
        System.setProperty("resource.server", server.url());
        // Function 1 and photo mode 1 make the dialog open on mode 1's page, as the assertions
        // below expect.
        FunctionModeManager.getInstance().setFunctionIndex(1);
        CameraSettings.getInstance().setPhotoMode(1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TopBarMenuLayout top = activity.topBarMenu;
        List<Integer> modes = top.photoModeAdapter.dataList;

        top.bindings.ivPhotoModeTutorial.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PhotoModeAllTutorialDialog dialog = (PhotoModeAllTutorialDialog) ShadowDialog.getLatestDialog();
        // There is one page per mode in the top bar's list.
        assertEquals(modes.size(), dialog.pages.size());
        int current = dialog.binding.viewPager.getCurrentItem();
        // The pager's position can exceed the page count to allow looping. The position modulo the
        // mode count picks the page, so with 4 modes, position 400 maps to page 0.
        assertEquals(1, dialog.pages.get(current % modes.size()).id);

        // HDR has a before/after pair: both are downloaded, then the compare view shows them.
        TutorialPagerAdapter.TutorialViewHolder hdr = page(dialog);
        await(() -> hdr.binding.civTutorial.rightBitmap != null);
        assertNotNull(hdr.binding.civTutorial.leftBitmap);
        assertEquals(View.VISIBLE, hdr.binding.rlCiv.getVisibility());
        assertEquals(View.GONE, hdr.binding.ivTutorial.getVisibility());
        CompareImageView civ = hdr.binding.civTutorial;
        float top0 = civ.topX;
        // The drag starts at the divider's midpoint, the mean of topX and bottomX, and a 30 px
        // move shifts topX by 30.
        float middle = (civ.topX + civ.bottomX) / 2;
        touch(civ, MotionEvent.ACTION_DOWN, middle, civ.viewHeight / 2f);
        touch(civ, MotionEvent.ACTION_MOVE, middle + 30, civ.viewHeight / 2f);
        touch(civ, MotionEvent.ACTION_UP, middle + 30, civ.viewHeight / 2f);
        assertEquals(top0 + 30, civ.topX, 0.01f);

        // The page before the first mode's is the last mode's: pages loop. Standard's single image
        // is shown without the compare view.
        dialog.binding.viewPager.setCurrentItem(current - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, dialog.photoMode);
        TutorialPagerAdapter.TutorialViewHolder standard = page(dialog);
        await(() -> standard.binding.ivTutorial.getDrawable() != null);
        assertEquals(View.VISIBLE, standard.binding.ivTutorial.getVisibility());
        assertEquals(View.GONE, standard.binding.rlCiv.getVisibility());
        dialog.binding.viewPager.setCurrentItem(current - 2, false);
        assertEquals((int) modes.get(modes.size() - 1), dialog.photoMode);

        dialog.binding.viewPager.setCurrentItem(current + 1, false);
        // The linearLayout tap confirms: the dialog closes, and the next page's mode, 2, is saved
        // in CameraSettings and selected in the top bar adapter.
        dialog.binding.linearLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(2, CameraSettings.getInstance().getPhotoMode());
        assertEquals(Integer.valueOf(2), top.photoModeAdapter.selectedData);

        // The HDR page's holder reused for Standard's page while its image is not on the device:
        // the compare view does not stay shown.
        new File(TutorialCatalog.getBeforeImagePath(dialog.pages.get(0))).delete();
        dialog.adapter.onBindViewHolder(hdr, current - 1);
        assertEquals(View.GONE, hdr.binding.rlCiv.getVisibility());
    }

    @Test
    public void modesWithoutTutorialsOpenAnEmptyPager() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The list's -1 cell and mode 3 have no tutorial.
        PhotoModeAllTutorialDialog dialog = new PhotoModeAllTutorialDialog(activity, List.of(-1, 3));
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        // The dialog still shows, with zero pages.
        assertEquals(0, dialog.adapter.getItemCount());
    }
}
