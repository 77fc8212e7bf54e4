/*
 * Maps a numeric adjust key to its neutral value; any key not among the four listed, including
 * unknown ones, gives 50.
 */
package app.config;

public class AdjustDefaults {
    /** The neutral value of an adjust key: 0 for gamma (4), highlight (7), hue (15) and sharpen (36), 50 for the others. */
    public static int getDefaultValue(long key) {
        return key == 4L || key == 7L || key == 15L || key == 36L ? 0 : 50;
    }
}
