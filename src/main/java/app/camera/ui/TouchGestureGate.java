package app.camera.ui;

/**
 * Decides from a drag's horizontal and vertical distances which drag direction is allowed.
 */
public interface TouchGestureGate {

    /**
     * 是否能执行水平拖动
     *
     * @param dx 水平滑动距离
     * @param dy 垂直滑动距离
     * @return boolean
     */
    boolean isHorizontalGesture(float dx, float dy);

    /**
     * 是否能执行垂直拖动
     *
     * @param dx 水平滑动距离
     * @param dy 垂直滑动距离
     * @return boolean
     */
    boolean isVerticalGesture(float dx, float dy);


    /**
     * @param dx 水平滑动距离
     * @param dy 垂直滑动距离
     * @return boolean
     */
    boolean isDiagonalGesture(float dx, float dy);
}
