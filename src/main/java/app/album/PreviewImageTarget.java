/*
 * Glide target that shows a loaded bitmap in the holder's AlbumScaleImageView.
 */
package app.album;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.pelmero.opencamera.album.AlbumScaleImageView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class PreviewImageTarget extends CustomTarget {

    public final AlbumPreviewAdapter.AlbumViewHolder holder;

    public PreviewImageTarget(AlbumPreviewAdapter.AlbumViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        // copy with true makes a mutable ARGB_8888 bitmap separate from Glide's resource; post
        // runs showBitmap through the previewImage view's message queue.
        Bitmap bitmap = ((Bitmap) resource).copy(Bitmap.Config.ARGB_8888, true);
        AlbumScaleImageView view = holder.binding.albumImage;
        view.binding.previewImage.post(() -> view.showBitmap(bitmap, null));
    }

    /**
     * Nothing is released or reset when Glide clears this load.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {

    }
}
