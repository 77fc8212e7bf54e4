package app.album;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.pelmero.opencamera.album.AlbumScaleImageView;

import f.e.a.s.j.c_2;
import f.e.a.s.k.b_2;

public class PreviewImageTarget extends c_2 {

    public final AlbumAdapter2.AlbumViewHolder holder;

    public PreviewImageTarget(AlbumAdapter2.AlbumViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void c(Object resource, b_2 transition) {
        // Copies the result into a mutable ARGB_8888 bitmap owned by this view.
        Bitmap bitmap1 = ((Bitmap) resource).copy(Bitmap.Config.ARGB_8888, true);
        AlbumScaleImageView view = holder.binding.scaleImageView;
        // Posted so that the bitmap is shown from the image view's UI thread.
        view.imageBinding.imageView.post(() -> view.showBitmap(bitmap1, null));
    }

    @Override
    public void g(Drawable placeholder) {

    }
}
