/*
 * Marker class with no fields, so an instance carries only its type.
 */
package com.bralator.sdk.ui.evo.events;

public class SaveTimerEvent {
}
