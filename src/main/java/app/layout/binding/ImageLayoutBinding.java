/*
 * Holds a relative-layout root, an image view and a second relative layout used as a panel.
 */
package app.layout.binding;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ImageLayoutBinding {
    public final RelativeLayout rootLayout;
    public final ImageView imageView;
    public final RelativeLayout panelLayout;

    public ImageLayoutBinding(RelativeLayout root, ImageView imageView, RelativeLayout container,
                              TextView textView, WebView webView) {
        this.rootLayout = root;
        this.imageView = imageView;
        // panelLayout is taken from the container argument, the third, which shares the root's
        // type.
        this.panelLayout = container;
    }
}
