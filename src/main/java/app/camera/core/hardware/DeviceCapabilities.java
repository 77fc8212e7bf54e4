/*
 * Asks the system CameraManager for every camera and answers true at the first back-facing one
 * whose capability list includes manual sensor control; otherwise it answers false.
 */
package app.camera.core.hardware;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

/**
 * Whether the device can take the slow-shutter (night) function: a back camera that offers manual
 * sensor control, so the exposure time can be set.
 */
public class DeviceCapabilities {

    public static boolean isSupported(Context context) {
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        // With no camera service there is nothing to ask, so the device counts as unsupported.
        if (manager == null) {
            return false;
        }
        try {
            for (String id : manager.getCameraIdList()) {
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(id);
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                int[] caps = characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
                // A camera that reports no facing or no capability list is skipped, not treated as
                // a failure.
                if (facing == null || facing != CameraCharacteristics.LENS_FACING_BACK || caps == null) {
                    continue;
                }
                for (int cap : caps) {
                    if (cap == CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_MANUAL_SENSOR) {
                        return true;
                    }
                }
            }
        } catch (CameraAccessException e) {
            // The try wraps the whole loop, so an access error on one camera ends the search and
            // the method falls through to false, even if later cameras qualify.
            e.printStackTrace();
        }
        return false;
    }
}
