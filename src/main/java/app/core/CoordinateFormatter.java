/*
 * The static format writes decimal degrees as D°M'S" with one decimal on the seconds. reset clears
 * the watermark's cached location text.
 */
package app.core;

import java.util.Locale;

/**
 * A latitude or longitude in degrees, minutes and seconds (the dms stamp style).
 */
public class CoordinateFormatter {

    public static String format(double coordinate) {
        double abs = Math.abs(coordinate);
        int degrees = (int) abs;
        // For -12.5125: abs is 12.5125, degrees 12, 0.5125 × 60 = 30.75 gives minutes 30, and 0.75
        // × 60 gives seconds 45.0, which yields "-12°30'45.0"".
        double minutesFull = (abs - degrees) * 60;
        int minutes = (int) minutesFull;
        double seconds = (minutesFull - minutes) * 60;
        // Locale.US keeps '.' as the decimal point in the seconds.
        return String.format(Locale.US, "%s%d°%d'%.1f\"", coordinate < 0 ? "-" : "", degrees, minutes, seconds);
    }

    // Location turned off in the settings; the stamp's cached location text is dropped
    // so a later stamp looks the location up again.
    public void reset() {
        app.util.media.WatermarkGenerator.lastLocationText = "";
    }
}
