/*
 * Reads the grid mode and straighten flag from CameraSettings on every draw, so refresh only has
 * to invalidate and re-register the sensor. Window visibility changes call refresh, which drops
 * the accelerometer listener while the window is hidden. Accelerometer readings update tilt, which
 * rotates the level line about the centre. onMeasure takes its specs from CameraController.measure
 * through measuredSize.
 */
package camera.preview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;

import app.camera.CameraController;
import app.camera.core.CameraSettings;
import app.util.DisplayUtil;

/**
 * Lies over the preview, measured as the preview is, and draws the stored grid mode (1 thirds,
 * 2 the phi grid, 3 to 6 the golden spiral from each corner) and, while straighten is on, a level
 * line that the accelerometer keeps horizontal. MainActivity.refreshCameraOverlays calls refresh.
 */
@SuppressLint("ViewConstructor")
public class GridOverlayView extends View implements SensorEventListener {
    /** 1 / phi: the golden section of a length. */
    public static final float GOLDEN = 0.618034f;
    public final CameraController controller;
    /**
     * Reused by every onMeasure to receive the width and height specs from the controller.
     */
    public final int[] measuredSize = new int[2];
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The device's roll in degrees from upright; the level line is turned back by it. */
    public float tilt;

    public GridOverlayView(Context context, CameraController controller) {
        super(context);
        this.controller = controller;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xB3FFFFFF);
        paint.setStrokeWidth(DisplayUtil.dpToPx(1));
    }

    /** Redraws from the stored values; the accelerometer is listened to only while straighten is on. */
    public void refresh() {
        SensorManager sensors = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        // Unregistering first means repeated refreshes never leave two registrations, and a
        // refresh with straighten off or the window hidden leaves none.
        sensors.unregisterListener(this);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null && getWindowVisibility() == VISIBLE
                && CameraSettings.getInstance().isStraightenEnabled()) {
            sensors.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
        invalidate();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        refresh();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        controller.measure(measuredSize, widthMeasureSpec, heightMeasureSpec);
        // The controller's two values are passed on as measure specs, not pixel sizes, so normal
        // spec resolution still applies.
        super.onMeasure(measuredSize[0], measuredSize[1]);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Gravity's direction on the screen's x and y axes; upright gives 0.
        tilt = (float) Math.toDegrees(Math.atan2(event.values[0], event.values[1]));
        // For example, a device turned a quarter turn has gravity along x, giving atan2(g, 0) =
        // 90; each reading redraws at SENSOR_DELAY_UI rate.
        invalidate();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        int mode = CameraSettings.getInstance().getGridMode();
        // Thirds put lines at 1/3 and 2/3 of each side; the phi grid puts them at 0.382 and 0.618.
        if (mode == 1 || mode == 2) {
            float first = mode == 1 ? 1 / 3f : 1 - GOLDEN;
            for (float at : new float[]{first, 1 - first}) {
                canvas.drawLine(w * at, 0, w * at, h, paint);
                canvas.drawLine(0, h * at, w, h * at, paint);
            }
        } else if (mode >= 3 && mode <= 6) {
            // Mode 3 winds in from the top left corner; 4, 5 and 6 mirror it to the other corners.
            canvas.save();
            // Scales about the centre: x flips for 4 and 6 and y for 5 and 6, so 4 mirrors
            // left-right, 5 top-bottom and 6 both.
            canvas.scale(mode % 2 == 0 ? -1 : 1, mode >= 5 ? -1 : 1, w / 2, h / 2);
            drawSpiral(canvas, 0, 0, w, h);
            canvas.restore();
        }
        // The level line is drawn over any grid mode, including none.
        if (CameraSettings.getInstance().isStraightenEnabled()) {
            canvas.save();
            canvas.rotate(tilt, w / 2, h / 2);
            canvas.drawLine(w / 4, h / 2, w * 3 / 4, h / 2, paint);
            canvas.restore();
        }
    }

    /**
     * Cuts the golden section off the top, right, bottom and left in turn and draws a quarter arc
     * in each piece, centred on its inner corner, so the arcs join into one spiral.
     */
    public void drawSpiral(Canvas canvas, float l, float t, float r, float b) {
        // Sixteen cuts make four turns; each piece is 0.618 of the last, so by the end it is under
        // a thousandth of the view's size.
        for (int i = 1; i <= 16; i++) {
            RectF oval;
            if (i % 4 == 1) {
                float y = t + (b - t) * GOLDEN;
                // The oval is centred on (l, y) with radii r − l and y − t. For example, a
                // 1000x1000 view gives y 618 and an arc from (0, 0) to (1000, 618).
                oval = new RectF(2 * l - r, t, r, 2 * y - t);
                t = y;
            } else if (i % 4 == 2) {
                float x = r - (r - l) * GOLDEN;
                oval = new RectF(2 * x - r, 2 * t - b, r, b);
                r = x;
            } else if (i % 4 == 3) {
                float y = b - (b - t) * GOLDEN;
                oval = new RectF(l, 2 * y - b, 2 * r - l, b);
                b = y;
            } else {
                float x = l + (r - l) * GOLDEN;
                oval = new RectF(l, t, 2 * x - l, 2 * b - t);
                l = x;
            }
            // Start angles run 270, 0, 90 and 180 for the four sides, each sweeping 90° clockwise,
            // so every arc starts where the previous one ended; for example, the second runs from
            // (1000, 618) to (382, 1000).
            canvas.drawArc(oval, 180 + 90 * i, 90, false, paint);
        }
    }
}
