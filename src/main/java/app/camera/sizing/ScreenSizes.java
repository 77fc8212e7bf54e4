package app.camera.sizing;

import app.util.DisplayUtil;

public class ScreenSizes {

    /**
     * A screen exactly 375 dp wide gives 1.0. Every size below scales by this ratio.
     */
    public static float scale = DisplayUtil.getScreenWidth() * 1.0f / DisplayUtil.dpToPx(375);
    public static int dialRadiusDp = (int) ((int) (DisplayUtil.dpToPx(595) * scale) / 2.0f / DisplayUtil.appContext.getResources().getDisplayMetrics().density + 0.5f);
    public static int dialWidth = (int) (DisplayUtil.dpToPx(595) * scale);
    /**
     * Width of a rotary dial's bitmap: the 595 dp design dial, scaled.
     */
    public static int dialSize = dialWidth;
    /**
     * This is declared after dialRadiusDp because it reads it, and static fields initialise in
     * declaration order.
     */
    public static int gapDp = (int) (dialRadiusDp - (dialRadiusDp * 0.7818792f));
    public static int panelHeight = (int) (DisplayUtil.dpToPx(568) * scale);
    public static int panelOffset = DisplayUtil.dpToPx(gapDp + 210);

    public ScreenSizes() {
    }
}
