package com.pelmero.opencamera.edit;

/**
 * Events of the edit screen, posted on the EventBus.
 */
public class EditEvent {
    /** The parameter list and the slider show the controller's current state again. */
    public static final EditEvent EVENT_UPDATE_UI = new EditEvent();
}
