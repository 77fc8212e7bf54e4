/*
 * Holds the views of one layout as final public fields, set once by the constructor: a
 * relative-layout root, an image view and an album scaling image view.
 */
package app.layout.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelmero.opencamera.album.AlbumScaleImageView;

public final class AlbumScaleBinding {
    public final RelativeLayout root;
    public final ImageView imageView;
    public final AlbumScaleImageView albumImage;

    public AlbumScaleBinding(RelativeLayout root, ImageView imageView, AlbumScaleImageView albumImage) {
        this.root = root;
        this.imageView = imageView;
        this.albumImage = albumImage;
    }
}
