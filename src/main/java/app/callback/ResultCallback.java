package app.callback;

/**
 * Declares no methods. T is not referenced by the interface itself.
 */
public interface ResultCallback<T> {
}
