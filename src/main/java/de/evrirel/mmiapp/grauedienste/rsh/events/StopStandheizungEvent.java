package de.evrirel.mmiapp.grauedienste.rsh.events;

/**
 * This is the eventbus-event that will be fired when user wants to stop standheizung
 *
 */
public class StopStandheizungEvent
{

}
