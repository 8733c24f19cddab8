/*
 * Lists the player states sent back to the remote side, each carrying a fixed string that getValue
 * returns.
 */
package de.ixmevex.rhmi.client.cnc;

public enum CNCPlayerState {
    PLAYING("playing"),
    PAUSED("paused"),
    STOPPED("stopped"),
    FAST_BACKWARD("fastBW"),
    FAST_FORWARD("fastFW"),
    UNCHANGED_OK("unchanged_ok"),
    UNCHANGED_NOK("unchanged_nok"),
    STOPPED_WITH_ERROR("stopped_with_error");

    private String value;

    CNCPlayerState(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
