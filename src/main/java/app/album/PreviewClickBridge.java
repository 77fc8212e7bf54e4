/*
 * Adapter item-click listener that holds the preview activity, which MediaClickListener reads
 * through the adapter's clickListener.
 */
package app.album;

import com.pelmero.opencamera.album.AlbumPreviewActivity;

public class PreviewClickBridge implements AlbumPreviewAdapter.ItemClickListener {
    public final AlbumPreviewActivity activity;

    public PreviewClickBridge(AlbumPreviewActivity activity) {
        this.activity = activity;
    }
}
