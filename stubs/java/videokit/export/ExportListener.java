package videokit.export;

import android.net.Uri;

/** Stand-in for the video SDK's export listener. */
public interface ExportListener {
    void onProgress(long progressUs, long totalDurationUs);

    void onResult(ExportConfig config, ExportResult result, Uri videoPath);
}
