/*
 * Holds an integer support level and checks whether it falls in 1 to 3 or in 1 to 2.
 */
package app.camera.core;

public class SupportLevel {

    /**
     * At -1, the unset value, both checks return false.
     */
    public int level = -1;

    public static SupportLevel instance;

    public static SupportLevel getInstance() {
        if (instance == null) {
            synchronized (SupportLevel.class) {
                if (instance == null) {
                    instance = new SupportLevel();
                }
            }
        }
        return instance;
    }

    public boolean hasBasicSupport() {
        return level == 1 || level == 2 || level == 3;
    }

    public boolean hasLimitedSupport() {
        return level == 1 || level == 2;
    }
}
