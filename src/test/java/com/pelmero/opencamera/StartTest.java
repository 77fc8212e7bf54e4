/*
 * Starts the launcher's splash screen, takes the intent it fires and opens the main camera screen
 * with that intent, then checks that the root layout inflated.
 */
package com.pelmero.opencamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.pelmero.opencamera.activity.MainActivity;
import com.pelmero.opencamera.activity.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherOpensTheCameraScreen() {
        // setup runs the whole lifecycle up to resume, so an intent fired in onCreate or onResume
        // has already been recorded.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The main activity is built with the splash's own intent, so any extras it carries reach
        // it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertNotNull(main.findViewById(org.oganapp.hdcamera.R.id.rootLayout));
    }
}
