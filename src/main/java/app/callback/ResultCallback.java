package app.callback;

/**
 * Receives the item a list row was tapped on, and whether that row was the selected one.
 */
public interface ResultCallback<T> {
    void onParamSelected(T item, boolean selected);
}
