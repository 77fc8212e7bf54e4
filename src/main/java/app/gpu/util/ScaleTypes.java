/*
 * Applies a scale type name to a crop state through CropState's fitToView and zoomAt.
 */
package app.gpu.util;

import app.curve.CropState;

/**
 * Places an overlay quad in the frame. The crop state holds the frame size (imageWidth/Height) and
 * the overlay fitted inside it (viewWidth/Height): fit_center keeps that fit, centred;
 * fill_center / center_crop enlarge it to cover the frame; fit_xy (or any other) stretches it.
 */
public class ScaleTypes {
    public static void apply(CropState state, String scaleType) {
        // Any other name, null included, matches no branch and leaves the state as it is.
        if ("fit_center".equals(scaleType)) {
            state.fitToView();
        } else if ("fill_center".equals(scaleType) || "center_crop".equals(scaleType)) {
            state.fitToView();
            state.zoomAt(-1f, -1f);
        }
    }
}
