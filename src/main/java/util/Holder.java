/*
 * Wraps one value in a final field. The constructor is private, so of is the only way to build a
 * Holder.
 */
package util;

/**
 * Holds one value, which may be null.
 */
public class Holder<T> {
    public final T value;

    private Holder(T value) {
        this.value = value;
    }

    public static <T> Holder<T> of(T value) {
        return new Holder<>(value);
    }
}
