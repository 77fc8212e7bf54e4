/*
 * Reports an export's end on the activity's UI thread, because onResult may arrive on another
 * thread. It writes into TestExportActivity's public views directly and plays the file through its
 * static startPlaying, so it only works with that activity.
 */
package sdk.media.core.export;

import com.ralvolix.render.export.TestExportActivity;

/**
 * The export test screen's result callback: shows the result, leaves Destroy as the only enabled
 * button of the export row and plays a finished file.
 */
public class ExportCallback implements ExportTask.Callback {
    public final TestExportActivity activity;

    public ExportCallback(TestExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int code, String outputPath) {
        activity.runOnUiThread(() -> {
            activity.exportProgress.append("export result " + code + ": " + outputPath + "\n");
            // Cancel is switched off for every result code, not only for success.
            activity.btnCancel.setEnabled(false);
            activity.btnDestroy.setEnabled(true);
            if (code == ExportTask.RESULT_DONE) {
                TestExportActivity.startPlaying(activity, outputPath);
            }
        });
    }
}
