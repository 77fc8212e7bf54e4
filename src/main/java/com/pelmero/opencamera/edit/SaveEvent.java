package com.pelmero.opencamera.edit;

/**
 * Posted on the EventBus once an edited photo is saved.
 */
public class SaveEvent {
}
