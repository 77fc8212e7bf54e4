/*
 * Parameters read by the blend stage: two blur anchors and a warp amount.
 */
package app.filter.stage.impl;

public class Tuning {
    public float anchorX = 0.5f, anchorY = 0.5f;
    public float amount  = 0.5f;
}
