/*
 * Plain holder for one tutorial entry: its mode text and before and after images.
 */
package com.pelmero.opencamera.bean;

/**
 * 用户指导
 */

public class TutorialRes {
    public int id;
    public String modeName;
    public String modeDesc;
    public String beforeImage;
    public String afterImage;
}
