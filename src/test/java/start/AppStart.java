package start;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowSystemProperties;

import com.pelmero.opencamera.CameraApplication;

/**
 * The app's start under Robolectric (README): opens the manifest's launcher activity, or the
 * activity named by -Dactivity=..., follows the activities it starts, prints the resumed activity
 * with its visible views and saves a screenshot under target/. Run only by name (-Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStart.PhoneApplication.class)
public class AppStart {

    /**
     * The app on the emulated phone, whose board names its chip (a Snapdragon 845), which
     * Robolectric's device does not, before the app's start detects it.
     */
    public static class PhoneApplication extends CameraApplication {
        @Override
        public void onCreate() {
            ShadowSystemProperties.override("ro.board.platform", "sdm845");
            super.onCreate();
        }
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The emulated phone has what a phone has and Robolectric's device lacks: a gyroscope (the
        // panorama mode is offered with one) and its back camera's 1080p recording profile.
        Shadows.shadowOf((SensorManager) app.getSystemService(Application.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH, ShadowCamcorderProfile.createProfile(
                10, CamcorderProfile.QUALITY_HIGH, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264,
                12000000, 30, 1920, 1080, MediaRecorder.AudioEncoder.AAC, 128000, 48000, 2));
        addManualSensorCamera(app);
        String name = System.getProperty("activity", "");
        Intent intent = name.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name);
        if (!name.isEmpty()) {
            // a screen that nothing in the app starts is opened as if the app had started
            com.pelmero.opencamera.activity.splash.SplashActivity.initialized = true;
        }
        Activity activity = null;
        for (int hop = 0; intent != null && hop < 10; hop++) {
            Class<? extends Activity> cls =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("start: " + cls.getName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (!controller.get().isFinishing()) {
                activity = controller.get();
            }
            intent = Shadows.shadowOf(app).getNextStartedActivity();
        }
        if (activity == null) {
            throw new AssertionError("no activity stayed open");
        }
        System.out.println("resumed: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        createSurfaces(root);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        print(root, "  ");
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshot-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
        // The device report is posted in the background; with a report server set, give it time
        // before the run ends (without one it goes to the unreachable server and is never sent).
        SharedPreferences deviceInfo = app.getSharedPreferences("DeviceInfo", 0);
        boolean reportServerSet = System.getProperty("device.report.url") != null;
        for (int i = 0; reportServerSet && i < 50 && !deviceInfo.getBoolean("SP_DEVICE_INFO", false); i++) {
            Thread.sleep(100);
        }
        System.out.println("device report sent: " + deviceInfo.getBoolean("SP_DEVICE_INFO", false));
    }

    /**
     * The back camera as the camera2 service lists it, with manual sensor control, which the
     * slow-shutter mode is offered with (DeviceCapabilities).
     */
    public static void addManualSensorCamera(Context context) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadow.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES,
                new int[]{CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_MANUAL_SENSOR});
        Shadows.shadowOf((CameraManager) context.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", characteristics);
    }

    /** Plays the window system, which Robolectric lacks: each shown SurfaceView gets its surface. */
    private static void createSurfaces(View view) {
        if (view instanceof SurfaceView && view.getVisibility() == View.VISIBLE) {
            ShadowSurfaceView.FakeSurfaceHolder holder = Shadows.shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
            System.out.println("surface created: " + view.getClass().getName());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                createSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = Integer.toHexString(view.getId());
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getName() + (id.isEmpty() ? "" : " #" + id) + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
