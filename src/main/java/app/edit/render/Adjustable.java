/*
 * Declares an empty marker interface, which AdjustController implements.
 */
package app.edit.render;

public interface Adjustable {
}
