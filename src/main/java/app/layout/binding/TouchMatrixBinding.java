/*
 * Binds an already inflated relative layout holding a preview image and a touch matrix view. The
 * static bind method looks up each required id in turn, casts the given view to the root, and
 * throws naming the first id it cannot find.
 */
package app.layout.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelmero.opencamera.view.TouchMatrixView;

import org.oganapp.hdcamera.R;

public final class TouchMatrixBinding {
    public final ImageView previewImage;
    public final RelativeLayout rootLayout;
    public final TouchMatrixView touchView;

    public TouchMatrixBinding(RelativeLayout rootLayout, ImageView previewImage,
                              RelativeLayout root, TouchMatrixView touchView) {
        this.previewImage = previewImage;
        // The constructor receives the same root twice from bind and stores the third argument as
        // rootLayout.
        this.rootLayout = root;
        this.touchView = touchView;
    }

    /**
     * view must be the layout's root; it is searched, not inflated, so it is never attached
     * anywhere here.
     */
    public static TouchMatrixBinding bind(View view) {

        ImageView previewImage;
        RelativeLayout root;
        {
            int id = R.id.iv_preview_image;
            if ((previewImage = view.findViewById(id)) != null) {
                // The cast happens only after the preview is found, and view must be a
                // RelativeLayout or it throws ClassCastException.
                root = (RelativeLayout) view;
                TouchMatrixView touchMatrixView;
                {
                    int touchViewId = R.id.touchView;
                    if ((touchMatrixView = view.findViewById(touchViewId)) != null) {
                        return new TouchMatrixBinding(root, previewImage, root,
                                touchMatrixView);
                    } else {
                        // Setting id to touchViewId makes the message name touchView; if the
                        // preview itself is missing, id stays iv_preview_image.
                        id = touchViewId;
                    }
                }

            }
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

    }
}
