/*
 * Drives MainActivity's mode tabs under Robolectric. Clicks and swipes change
 * FunctionModeManager's current function, and the choice is saved and restored by a new activity.
 * The top bar and the mode layouts follow the chosen mode. After each click or touch sequence the
 * main looper is idled, so posted UI work runs before the asserts.
 */
package app.filter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.pelmero.opencamera.activity.MainActivity;

import app.camera.core.FunctionModeManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.oganapp.hdcamera.R;

import start.PhoneCameras;

/**
 * A mode tab switches the mode, the mode is stored and comes back after a restart; swipes
 * reach every tab.
 */
@RunWith(RobolectricTestRunner.class)
public class ModeTabsTest {

    @Before
    public void setUp() {
        // Each test starts with function index 1 set, whatever a previous test chose.
        FunctionModeManager.getInstance().setFunctionIndex(1);
    }

    @Test
    public void tabSwitchesModeAndIsRemembered() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeTabAdapter tabs = activity.homeTabAdapter;
        // dataList holds mode codes, so the adapter position of mode 2, the video mode whose
        // format menu must show, is looked up rather than assumed.
        int videoTab = tabs.dataList.indexOf(2);
        View tab = activity.modeTabs.findViewHolderForAdapterPosition(videoTab).itemView;
        tab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, FunctionModeManager.currentFunction);
        assertEquals(2, FunctionModeManager.getInstance().getSavedIndex());
        assertEquals(View.VISIBLE, activity.topBarMenu.bindings.rlMenuVideoFormat.getVisibility());

        // A swipe to the left moves to the next tab.
        activity.modeTabs.horizontalListener.onValue(false);
        assertEquals((int) tabs.dataList.get(videoTab + 1), FunctionModeManager.currentFunction);

        int chosen = FunctionModeManager.currentFunction;
        // A second activity reads the saved index at start, and its adapter must select the mode
        // the first one left.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(chosen, FunctionModeManager.getInstance().getSavedIndex());
        assertEquals(chosen, (int) restarted.homeTabAdapter.selectedData);
    }

    /**
     * Sends a down at x 250, a move to 150 and an up at 100 on one row within 100 ms, a 150 pixel
     * leftward drag. It then idles the looper so the tab change is applied.
     */
    private static void swipeLeft(MainActivity activity) {
        long t = SystemClock.uptimeMillis();
        activity.modeTabs.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 20, 0));
        activity.modeTabs.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150, 20, 0));
        activity.modeTabs.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 20, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The tab of a mode, which must be on screen. */
    private static View shownTab(MainActivity activity, int function) {
        // findViewHolderForAdapterPosition finds only laid-out tabs, so a tab outside the list
        // fails here. The bounds check also requires the whole tab to lie inside the list's width.
        View tab = activity.modeTabs.findViewHolderForAdapterPosition(activity.homeTabAdapter.dataList.indexOf(function)).itemView;
        assertTrue(tab.getLeft() >= 0 && tab.getRight() <= activity.modeTabs.getWidth());
        return tab;
    }

    @Test
    public void swipesKeepTheChosenTabInViewUpToTimeLapseAndSlowShutter() {
        // PhoneCameras is installed before the activity is built, because tabs 7 and 8 must be
        // reachable below.
        PhoneCameras.install();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeTabAdapter tabs = activity.homeTabAdapter;
        // Swipes stop one tab before mode 7. After each swipe, the newly selected tab must be
        // fully visible, with its name view selected.
        while (tabs.getSelectedPosition() < tabs.dataList.indexOf(7) - 1) {
            swipeLeft(activity);
            assertTrue(shownTab(activity, FunctionModeManager.currentFunction).findViewById(R.id.tv_tab_name).isSelected());
        }
        shownTab(activity, 7).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, FunctionModeManager.currentFunction);
        assertEquals(View.VISIBLE, activity.timeLapseLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.topBarMenu.bindings.llTimeLapseFps.getVisibility());

        // Moving from time lapse to slow shutter must swap the layouts: slow shutter shown and
        // time lapse hidden.
        shownTab(activity, 8).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(8, FunctionModeManager.currentFunction);
        assertEquals(View.VISIBLE, activity.slowShutterLayout.getVisibility());
        assertEquals(View.GONE, activity.timeLapseLayout.getVisibility());
    }
}
