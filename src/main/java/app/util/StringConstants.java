/*
 * Two string constants set in the static block, which reads IntHolder.value before each
 * assignment.
 */
package app.util;

import app.IntHolder;

public final class StringConstants {
    public static final String emptyText;
    public static final String emptyKey;

    static {
        IntHolder.value.intValue();
        emptyText = "";
        IntHolder.value.intValue();
        emptyKey = "";
    }
}
