/*
 * Holds one shared, mutable Integer that StringConstants reads when it loads.
 */
package app;

/**
 * The value StringConstants reads when it loads; it only has to be non-null.
 */
public final class IntHolder {
    public static Integer value = 0;
}
