/*
 * Lists the features the server declares at construction, each tied to a string key returned by
 * getKey.
 */
package de.ixmevex.rhmi.client.cnc;

public enum CNCServerCapability {
    PAUSE("pause"),
    TIME_UPDATES("timeUpdates"),
    REPEAT_TRACK("repeatTrack"),
    REPEAT_LIST("repeatList"),
    SHUFFLE("shuffle"),
    BUFFER_PROGRESS("bufferProgress");

    private final String key;

    CNCServerCapability(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
