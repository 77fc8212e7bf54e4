package start;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;

/**
 * A phone's cameras, which Robolectric's device lacks (README): a back camera (id 0, mounted at 90
 * degrees, with manual focus) and a front one (id 1, at 270 degrees, auto focus only), each with
 * 4:3, 16:9 and 1:1 preview and picture sizes, zoom ratios, scene and white balance modes, an
 * exposure compensation range and 1080p/720p/480p recording profiles; the camera2 service lists the
 * back one with manual sensor control (the slow-shutter mode is offered with it, DeviceCapabilities).
 * ShadowCamera keeps each camera's parameters from its first opening on (until the test's reset), so
 * they are set here by the real Camera.Parameters keys once; call it before the camera screen opens.
 */
@SuppressWarnings("deprecation")
public final class PhoneCameras {
    private PhoneCameras() {
    }

    public static void install() {
        add(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90, "4032x3024,4032x2268,3024x3024,1920x1080,1440x1080,1080x1080",
                "auto,continuous-picture,continuous-video,macro,infinity,manual", "off,auto,on,torch");
        add(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270, "3264x2448,3264x1836,2448x2448,1920x1080,1440x1080,1080x1080",
                "auto,continuous-picture", "off");
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(back);
        shadow.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadow.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES,
                new int[]{CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_MANUAL_SENSOR});
        Shadows.shadowOf((CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE))
                .addCamera("0", back);
    }

    private static void add(int id, int facing, int orientation, String pictureSizes, String focusModes, String flashModes) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        info.canDisableShutterSound = true;
        ShadowCamera.addCameraInfo(id, info);
        Camera camera = Camera.open(id);
        Camera.Parameters p = camera.getParameters();
        p.set("preview-size-values", "1920x1080,1440x1080,1280x720,1080x1080,960x720,720x720,640x480");
        p.set("preview-size", "1440x1080");
        p.set("picture-size-values", pictureSizes);
        p.set("picture-size", pictureSizes.substring(0, pictureSizes.indexOf(',')));
        p.set("video-size-values", "1920x1080,1280x720,720x480");
        p.set("preview-fps-range-values", "(15000,15000),(15000,30000),(30000,30000)");
        p.set("preview-fps-range", "15000,30000");
        p.set("preview-frame-rate-values", "15,30");
        p.set("jpeg-quality", 95);
        p.set("zoom-supported", "true");
        p.set("max-zoom", 5);
        p.set("zoom-ratios", "100,150,200,300,400,800");
        p.set("zoom", 0);
        p.set("focus-mode-values", focusModes);
        p.set("focus-mode", "auto");
        p.set("flash-mode-values", flashModes);
        p.set("flash-mode", "off");
        p.set("scene-mode-values", "auto,action,portrait,landscape,night,sunset,party,hdr");
        p.set("scene-mode", "auto");
        p.set("whitebalance-values", "auto,incandescent,fluorescent,daylight,cloudy-daylight");
        p.set("whitebalance", "auto");
        p.set("min-exposure-compensation", -6);
        p.set("max-exposure-compensation", 6);
        p.set("exposure-compensation-step", "0.5");
        camera.setParameters(p);
        camera.release();
        int[][] profiles = {{CamcorderProfile.QUALITY_HIGH, 1920, 1080, 12000000}, {CamcorderProfile.QUALITY_1080P, 1920, 1080, 12000000},
                {CamcorderProfile.QUALITY_720P, 1280, 720, 5000000}, {CamcorderProfile.QUALITY_480P, 720, 480, 2000000},
                {CamcorderProfile.QUALITY_LOW, 720, 480, 2000000}};
        for (int[] q : profiles) {
            ShadowCamcorderProfile.addProfile(id, q[0], ShadowCamcorderProfile.createProfile(10, q[0],
                    MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264, q[3], 30, q[1], q[2],
                    MediaRecorder.AudioEncoder.AAC, 128000, 48000, 2));
        }
    }
}
