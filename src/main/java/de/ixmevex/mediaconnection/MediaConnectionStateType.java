/*
 * Plain enum with a single constant and no behaviour.
 */
package de.ixmevex.mediaconnection;

/**
 * The kind of media connection whose state {@link MediaConnectionStateProducer} keeps.
 */
public enum MediaConnectionStateType {
	ONLINEMUSIC
}
