/*
 * Plain enum of three states, with no fields or behaviour.
 */
package de.ixmevex.mediaconnection;

/**
 * State of a media connection, as kept by {@link MediaConnectionStateProducer}.
 */
public enum MediaConnectionState {
	CONNECTED,
	DISCONNECTED,
	DEACTIVATED
}
