/*
 * Abstract callback whose single no-argument hook, onCompleted, subclasses implement.
 */
package de.evrirel.mmiapp.channel.events;

public abstract class ChannelManagerInitializedCallback {
    public abstract void onCompleted();
}
