/*
 * Unboxes the shared shot counts into a new int array once, at class initialisation, so later
 * changes to that list are not seen here.
 */
package app.camera.core;

import app.camera.options.ValueOptions;

/** The shot counts offered for focus bracketing: the same counts as exposure bracketing. */
public class FocusBracketOptions {
    public static int[] values = ValueOptions.DefaultHolder.INSTANCE.shotCounts.stream().mapToInt(Integer::intValue).toArray();
}
