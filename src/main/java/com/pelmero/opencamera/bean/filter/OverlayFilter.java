/*
 * Overlay filter stored at categoryName/overlay/overlay. mode and scaleType default to screen and
 * fill_center.
 */
package com.pelmero.opencamera.bean.filter;

/**
 * 叠加滤镜
 */

public class OverlayFilter extends Filter {
    public String overlay;
    public String mode = "screen";
    public String scaleType = "fill_center";

    @Override
    public String getResRelativePath() {
        return categoryName + "/overlay/" + overlay;
    }
}
