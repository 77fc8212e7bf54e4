/*
 * Carries an int type for main-UI events, with one shared instance made per type.
 */
package com.pelmero.opencamera.event;

public class MainUIEvent {

    public static int SHOW_SEL_TAB = 1;
    public static int LOCATION_CHANGED = 2;

    /**
     * The type is copied in at class load, so later changes to the non-final constants leave these
     * instances unchanged.
     */
    public static final MainUIEvent EVENT_LOCATION_CHANGED = new MainUIEvent(LOCATION_CHANGED);
    public static final MainUIEvent EVENT_SHOW_SEL_TAB = new MainUIEvent(SHOW_SEL_TAB);

    public int type;

    public MainUIEvent(int type) {
        this.type = type;
    }
}
