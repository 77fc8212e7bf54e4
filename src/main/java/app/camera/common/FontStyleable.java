/*
 * Names FontTextView's generated attribute array outside R; it is the same array object.
 */
package app.camera.common;

import org.oganapp.hdcamera.R;

/**
 * FontTextView's attributes, in the index order it reads them by.
 */
public final class FontStyleable {
    public static final int[] FontTextView = R.styleable.FontTextView;
}
