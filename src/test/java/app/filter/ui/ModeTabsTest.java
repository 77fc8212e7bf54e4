package app.filter.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.pelmero.opencamera.activity.MainActivity;

import app.camera.core.FunctionModeManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J6: a mode tab switches the mode, the mode is stored and comes back after a restart. */
@RunWith(RobolectricTestRunner.class)
public class ModeTabsTest {

    @Before
    public void setUp() {
        FunctionModeManager.getInstance().setFunctionIndex(1);
    }

    @Test
    public void tabSwitchesModeAndIsRemembered() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeTabAdapter tabs = activity.homeTabAdapter;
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
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(chosen, FunctionModeManager.getInstance().getSavedIndex());
        assertEquals(chosen, (int) restarted.homeTabAdapter.selectedData);
    }
}
