/*
 * Holds two fixed option lists, shot counts and EV step strings, in one shared instance reached
 * only through DefaultHolder.INSTANCE, since the constructor is private.
 */
package app.camera.options;

import java.util.Arrays;
import java.util.List;

public class ValueOptions {

    /**
     * Arrays.asList gives fixed-size lists: entries can be replaced but not added or removed.
     */
    public List<Integer> shotCounts = Arrays.asList(3, 5);

    public List<String> evSteps = Arrays.asList("0.5","1", "2", "3");


    private ValueOptions() {

    }

    // Lazily created single instance
    public static class DefaultHolder {
        public static final ValueOptions INSTANCE = new ValueOptions();
    }
}
