/*
 * Exposes the fixed ISO and shutter step lists through a lazily created singleton, plus static
 * helpers that turn values into text and into a 0..1 slider position. The lists are unmodifiable,
 * so no caller can change the shared steps.
 */
package app.camera.sizing;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The pro mode's ISO and shutter steps and the texts shown for them.
 */
public class SizeFormatter {
    /**
     * Locale.ROOT symbols keep the decimal separator as '.' whatever the device locale.
     */
    public static final DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
    /**
     * One decimal place: 2,500,000,000 ns is shown as "2.5".
     */
    public static final NumberFormat numberFormat = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.ROOT));

    /**
     * Each ISO step doubles the one before it.
     */
    private static final List<Long> ISO_VALUES = Collections.unmodifiableList(Arrays.asList(
            50L, 100L, 200L, 400L, 800L, 1600L, 3200L));
    // Exposure times in nanoseconds, 1/4000 s to 1 s.
    private static final List<Long> SHUTTER_VALUES = Collections.unmodifiableList(Arrays.asList(
            250000L, 500000L, 1000000L, 2000000L, 4000000L, 8000000L, 16666666L, 33333333L,
            66666666L, 125000000L, 250000000L, 500000000L, 1000000000L));

    public static class Holder {
        /**
         * The instance is made when Holder is first touched, which is the first getInstance call.
         */
        public static final SizeFormatter INSTANCE = new SizeFormatter();
    }

    public static SizeFormatter getInstance() {
        return Holder.INSTANCE;
    }

    public List<Long> getIsoValues() {
        return ISO_VALUES;
    }

    public List<Long> shutterValues() {
        return SHUTTER_VALUES;
    }

    /**
     * EV of a number of compensation steps: 2 steps of 0.5 give "+1.0", 0 gives "0".
     */
    public static String formatEv(int evSteps, float evStep) {
        if (evSteps == 0) {
            return "0";
        }
        // %+ forces the sign, so -3 steps of 0.5 give "-1.5". Zero returns early and so gets no
        // sign.
        return String.format(Locale.ROOT, "%+.1f", evSteps * evStep);
    }

    /**
     * Position 0..1 of the list entry nearest to value: the third of five entries gives 0.5.
     */
    public static float ratioOf(List<Long> values, long value) {
        // With fewer than two entries the division below would have no span, so the answer is 0.
        if (values.size() < 2) {
            return 0;
        }
        int nearest = 0;
        for (int i = 1; i < values.size(); i++) {
            // The strict < keeps the earlier entry on a tie. On the ISO list, 150 is 50 away from
            // both 100 and 200, so it gives index 1 and a ratio of 1/6 ≈ 0.167.
            if (Math.abs(values.get(i) - value) < Math.abs(values.get(nearest) - value)) {
                nearest = i;
            }
        }
        return nearest / (float) (values.size() - 1);
    }

    /**
     * Shorter than a second as "1/N" (1/250), longer as seconds ("2s").
     */
    public static String formatShutter(long ns) {
        if (ns < 1000000000L) {
            // 4,000,000 ns gives 1e9 / 4e6 = 250, which is "1/250"; 16,666,666 ns rounds to
            // "1/60".
            return "1/" + Math.round(1000000000.0 / ns);
        }
        // Exactly one second takes this branch and is shown with one decimal, as "1.0s".
        return numberFormat.format(ns / 1e9) + "s";
    }
}
