package de.evrirel.mmiapp.grauedienste.nar.events;

/**
 * Event to add a new Nar profile.
 *
 */
public class AddNewProfileEvent {
}
