/*
 * Logs each export error as a line with its code and message. The line is posted through
 * runOnUiThread so the TextView is only touched on the UI thread, and button states are left
 * unchanged.
 */
package sdk.media.core.export;

import com.ralvolix.render.export.TestExportActivity;

/**
 * The export test screen's error listener: appends the error to tv_export_progress.
 */
public class ExportErrorListener implements ExportTask.ErrorListener {
    public final TestExportActivity activity;

    public ExportErrorListener(TestExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String message) {
        activity.runOnUiThread(() -> activity.exportProgress.append("export error " + code + ": " + message + "\n"));
    }
}
