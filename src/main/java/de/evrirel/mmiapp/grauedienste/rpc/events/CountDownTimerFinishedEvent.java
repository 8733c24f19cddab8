/*
 * Declares an empty class; its instances carry no fields or data.
 */
package de.evrirel.mmiapp.grauedienste.rpc.events;

public class CountDownTimerFinishedEvent {
}
