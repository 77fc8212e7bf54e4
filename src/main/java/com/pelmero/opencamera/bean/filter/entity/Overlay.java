/*
 * Plain data holder for one filter overlay's image, blend mode, scaling and opacity.
 */
package com.pelmero.opencamera.bean.filter.entity;

/**
 * The overlay image of a CCD filter: file name, blend mode, scale type and opacity.
 */
public class Overlay {
    public String pic;
    public String mode;
    public String scaleType;
    public float opacity;
}
