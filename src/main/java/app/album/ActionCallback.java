/*
 * Interface with one method, onAction, that takes no arguments and returns nothing.
 */
package app.album;

public interface ActionCallback {
    void onAction();
}
