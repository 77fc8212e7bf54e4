/*
 * Sets the started flag and moves straight on to the camera screen, showing nothing itself.
 */
package com.pelmero.opencamera.activity.splash;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pelmero.opencamera.activity.MainActivity;

/** The launcher: marks the app as started (ActivityTracker reads it) and opens the camera screen. */
public class SplashActivity extends AppCompatActivity {
    public static boolean initialized;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialized = true;
        startActivity(new Intent(this, MainActivity.class));
        // Finishing takes the launcher off the back stack, so Back from the camera screen does not
        // return here.
        finish();
    }
}
