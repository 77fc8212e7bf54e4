/*
 * Plain data holder: a named filter adjustment and its array of values.
 */
package com.pelmero.opencamera.bean.filter.entity;

/**
 * One adjustment of a CCD or composite filter: its name and its values (0..1; structure 0..100).
 */
public class Adjust {
    public String adjustName;
    public float[] values;
}
