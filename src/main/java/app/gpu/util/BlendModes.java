/*
 * Numbers the blend modes in the order BlendFilter's shader tests them, and turns catalogue names
 * into those numbers.
 */
package app.gpu.util;

/**
 * The blend modes BlendFilter draws, by the names the filter catalogue uses.
 */
public class BlendModes {
    public static final int NORMAL = 0, MULTIPLY = 1, SCREEN = 2, OVERLAY = 3, SOFT_LIGHT = 4,
            HARD_LIGHT = 5, LIGHTEN = 6, DARKEN = 7, ADD = 8, DIFFERENCE = 9;

    /** Unknown names draw as normal. */
    public static Integer toMode(String name) {
        if (name == null) return NORMAL;
        // Drops underscores and lowercases the name, so "SOFT_LIGHT" and "softlight" both map to
        // 4. "normal" falls through to the default, like any unknown name.
        switch (name.replace("_", "").toLowerCase()) {
            case "multiply": return MULTIPLY;
            case "screen": return SCREEN;
            case "overlay": return OVERLAY;
            case "softlight": return SOFT_LIGHT;
            case "hardlight": return HARD_LIGHT;
            case "lighten": return LIGHTEN;
            case "darken": return DARKEN;
            case "add": return ADD;
            case "difference": return DIFFERENCE;
            default: return NORMAL;
        }
    }
}
