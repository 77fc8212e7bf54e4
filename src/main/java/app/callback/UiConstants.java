/*
 * Converts the exposure handle's dp sizes to pixels once, when the class loads. CameraController
 * scales exposure drags by the handle height.
 */
package app.callback;

import app.util.DisplayUtil;

/**
 * Sizes of the exposure handle drawn beside the focus ring, in px.
 */
public class UiConstants {
    public static final float exposureHandleOffset = DisplayUtil.dpToPx(40f);
    public static final float exposureHandleWidth = DisplayUtil.dpToPx(16f);
    public static final float exposureHandleHeight = DisplayUtil.dpToPx(60f);
}
