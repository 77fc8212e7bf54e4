/*
 * Runs app start-up in onCreate. It first publishes the application context in the static context
 * field, then registers the activity tracker and runs the remaining start-up calls.
 */
package com.pelmero.opencamera;

import android.app.Application;
import android.content.Context;

import app.lifecycle.ActivityTracker;
import app.util.media.AppUtils;

import com.pelmero.utils.PngProcess;

/**
 * The app's Application. Its context is the one that the helpers copy at class load, so it is set
 * before anything else runs.
 */
public class CameraApplication extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the calls below, because classes that copy this field when they load would
        // otherwise keep null.
        context = getApplicationContext();
        ActivityTracker.register(this);
        PngProcess.a.t(this);
        // Resolves the CPU rank once at start; an unknown CPU is reported once.
        AppUtils.detectCpuRank(null);
    }
}
