/*
 * One shared instance, created eagerly in Holder. The camera screen's fields are public and set
 * from outside. takePicture forwards to the screen and does nothing when there is none.
 * getLocation goes through every enabled location provider and keeps the last known fix with the
 * newest time.
 */
package app.core;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.pelmero.opencamera.CameraApplication;
import com.pelmero.opencamera.activity.MainActivity;

import app.camera.CameraController;

/**
 * App-wide state shared between the camera screen and the helpers: the current camera screen, its
 * camera controller and the last known location. One instance, reached as {@code Holder.instance}.
 */
public class AppContext {
    /** The camera screen while it exists; set by MainActivity. */
    public MainActivity activity;
    /** The camera controller of the camera screen; set with it. */
    public CameraController camera;

    /** Camera features that a device may not support. */
    public enum Feature {
        /**
         * The only constant so far.
         */
        DRO
    }

    /**
     * Takes one picture with the current camera, as the shutter does.
     */
    public void takePicture() {
        // Without a screen the call is dropped silently.
        if (activity != null) activity.takePicture();
    }

    /**
     * The newest last known location of the location providers, or null when there is none or the
     * location permission is not granted.
     */
    public Location getLocation() {
        // The application context is used, so the lookup works even when no camera screen exists.
        LocationManager manager = (LocationManager) CameraApplication.context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            // getProviders(true) returns only enabled providers; with none, the result is null.
            for (String provider : manager.getProviders(true)) {
                Location loc = manager.getLastKnownLocation(provider);
                // The newest fix is the one with the larger getTime: a gps fix at 1000 ms and a
                // network fix at 2000 ms give the network one.
                if (loc != null && (best == null || loc.getTime() > best.getTime())) {
                    best = loc;
                }
            }
        } catch (SecurityException e) {
            // A missing permission discards any fix found so far and answers null.
            return null;
        }
        return best;
    }

    public static class Holder {
        public static final AppContext instance = new AppContext();
    }

    // The settings screen's location row resets it when location is turned off.
    public final CoordinateFormatter coordinateFormatter = new CoordinateFormatter();
}
