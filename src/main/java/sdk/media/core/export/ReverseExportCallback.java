/*
 * Mirrors ExportCallback for the reverse row, with the same UI-thread hop and the same playback of
 * a RESULT_DONE file. Its lines start with "reverse", and it toggles btnReverseCancel and
 * btnReverseDestroy, so the export row's buttons are left alone.
 */
package sdk.media.core.export;

import com.ralvolix.render.export.TestExportActivity;

/**
 * The export test screen's reverse-export callback: shows the result, leaves Destroy as the only
 * enabled button of the reverse row and plays a finished file.
 */
public class ReverseExportCallback implements ExportTask.Callback {
    public final TestExportActivity activity;

    public ReverseExportCallback(TestExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int code, String outputPath) {
        activity.runOnUiThread(() -> {
            activity.exportProgress.append("reverse result " + code + ": " + outputPath + "\n");
            // Cancel goes off for every result code, success or not.
            activity.btnReverseCancel.setEnabled(false);
            activity.btnReverseDestroy.setEnabled(true);
            if (code == ExportTask.RESULT_DONE) {
                TestExportActivity.startPlaying(activity, outputPath);
            }
        });
    }
}
