/*
 * Keeps a preview image and a book-style text view from a linear layout in final fields.
 */
package app.layout.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelmero.opencamera.view.textview.AppUIBookTextView;

public final class ImageBookTextBinding {
    public final ImageView previewImage;
    public final AppUIBookTextView bookText;

    public ImageBookTextBinding(LinearLayout root, ImageView previewImage, AppUIBookTextView bookText) {
        this.previewImage = previewImage;
        this.bookText = bookText;
    }
}
