/*
 * Defines the contract a camera preview surface meets: recorder hookup, preview-texture binding
 * and exposing its view.
 */
package camera.preview;

import android.media.MediaRecorder;

import app.device.CameraInfo;

public interface PreviewTarget {
    void setVideoRecorder(MediaRecorder recorder);

    void setPreviewDisplay(CameraInfo cameraInfo);

    PreviewView getView();
}
