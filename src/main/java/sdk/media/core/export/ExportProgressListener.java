/*
 * Logs export progress as a whole percentage, posting each line through runOnUiThread so the
 * TextView is only touched on the UI thread.
 */
package sdk.media.core.export;

import com.ralvolix.render.export.TestExportActivity;

/**
 * The export test screen's progress listener: appends each progress step to tv_export_progress.
 */
public class ExportProgressListener implements ExportTask.ProgressListener {
    public final TestExportActivity activity;

    public ExportProgressListener(TestExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(float progress) {
        // progress is a fraction: 0.456f gives Math.round(45.6) = 46, shown as 46%.
        activity.runOnUiThread(() -> activity.exportProgress.append("export " + Math.round(progress * 100) + "%\n"));
    }
}
