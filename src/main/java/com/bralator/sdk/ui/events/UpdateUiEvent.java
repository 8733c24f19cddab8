package com.bralator.sdk.ui.events;

/**
 * An event for triggering an ui update.
 * This event can be posted on backPress.
 * Subscribers can update their tiles or views with this event.
 */
public class UpdateUiEvent { }
