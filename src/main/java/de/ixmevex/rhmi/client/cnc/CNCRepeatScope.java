/*
 * Names the two repeat scopes, a list or a single track, and converts between each scope and its
 * string value in both directions.
 */
package de.ixmevex.rhmi.client.cnc;

public enum CNCRepeatScope {
    LIST("list"), TRACK("track");

    private String value;

    CNCRepeatScope(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Matching is exact and case-sensitive. Any other string, including one in upper case, throws
     * IllegalArgumentException.
     */
    public static CNCRepeatScope fromValue(String value) {
        for (CNCRepeatScope scope : values()) {
            if (scope.value.equals(value)) {
                return scope;
            }
        }

        throw new IllegalArgumentException("Unknown repeat scope: " + value);
    }
}
