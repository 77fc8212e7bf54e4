/*
 * The listener passes each gyroscope event to onRotation. onRotation adds rate times elapsed time
 * to the two running angles, divides them by their full-scale angles and calls the callback. The
 * angles, the last timestamp and the offsets are state kept across events. lastTimestamp of 0
 * means that no event has been seen yet.
 */
package app.camera.core.mode.panorama;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Integrates the gyroscope's rates into the sweep: the turn about the device's vertical axis as a
 * fraction of a full sweep (1 is the far edge, positive to the left) and the tilt as a fraction of
 * the thumbnail's height, handed to the callback on every event.
 */
public class PanoramaTracker {
    /** A full sweep is a half turn. */
    public static final float sweepRadians = (float) Math.PI;
    /** A tilt of 30 degrees moves the thumbnail by its own height. */
    public static final float tiltRadians = (float) Math.toRadians(30);

    public final AngleCallback callback;
    /**
     * Event time of the previous call in nanoseconds; 0 until the first event.
     */
    public long lastTimestamp;
    public float angleX;
    public float angleY;
    public float offsetX;
    public float offsetY;
    /** Until the sweep's direction is fixed, the tilt is measured from where the device is. */
    public boolean awaitingDirection;
    public final SensorEventListener listener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // values[0] is the rate about the device's x axis and values[1] the rate about its y
            // axis, in rad/s.
            onRotation(event.timestamp, event.values[0], event.values[1]);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public PanoramaTracker(AngleCallback callback) {
        this.callback = callback;
    }

    /** rateX and rateY in rad/s about the device's x (tilt) and y (turn) axes; timestamp in ns. */
    public void onRotation(long timestamp, float rateX, float rateY) {
        // The first event only starts the clock.
        if (lastTimestamp != 0) {
            // Events 20,000,000 ns apart give dt 0.02 s; a turn rate of 0.5 rad/s then adds 0.01
            // rad to angleX, which makes offsetX 0.01 / π ≈ 0.0032.
            float dt = (timestamp - lastTimestamp) / 1e9f;
            angleX += rateY * dt;
            // While awaitingDirection is set, angleY is pinned at 0, so the tilt counts only from
            // the moment the direction is fixed.
            angleY = awaitingDirection ? 0 : angleY + rateX * dt;
        }
        lastTimestamp = timestamp;
        // offsetX reaches 1 at a turn of π rad, and offsetY reaches 1 at a tilt of 30°. The first
        // event reports the angles that are already accumulated.
        offsetX = angleX / sweepRadians;
        offsetY = angleY / tiltRadians;
        callback.onAngle(offsetX, offsetY);
    }

    public interface AngleCallback {
        void onAngle(float angle, float verticalFraction);
    }
}
