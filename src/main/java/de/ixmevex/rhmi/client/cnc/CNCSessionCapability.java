/*
 * Lists the playback capabilities of the current session, each with a string key. same compares
 * two lists without regard to order, so a change is only sent when the set differs.
 */
package de.ixmevex.rhmi.client.cnc;

import java.util.List;

public enum CNCSessionCapability {
    PLAY_FROM_POSITION("playFromPosition"),
    SEEK_FORWARD("seekForward"),
    SEEK_BACKWARD("seekBackward"),
    SKIP_FORWARD("skipForward"),
    SKIP_BACKWARD("skipBackward");
    private final String key;

    CNCSessionCapability(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public static boolean same(List<CNCSessionCapability> capabilities1, List<CNCSessionCapability> capabilities2) {
        // Requires equal sizes and that the first list contains every element of the second, so
        // [SKIP_FORWARD, SEEK_FORWARD] and [SEEK_FORWARD, SKIP_FORWARD] count as the same.
        return capabilities1.size() == capabilities2.size() && capabilities1.containsAll(capabilities2);
    }
}
