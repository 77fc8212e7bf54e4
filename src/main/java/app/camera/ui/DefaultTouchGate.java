/*
 * Abstract TouchGestureGate base adding nothing; subclasses supply all three checks.
 */
package app.camera.ui;

public abstract class DefaultTouchGate implements TouchGestureGate {
}
