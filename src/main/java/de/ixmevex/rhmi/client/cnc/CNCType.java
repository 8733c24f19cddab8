/*
 * Lists the three message kinds, command, response and update, with the string for each, and looks
 * a kind up from its string.
 */
package de.ixmevex.rhmi.client.cnc;

public enum CNCType {

    COMMAND("command"), RESPONSE("response"), UPDATE("update");

    private final String value;

    CNCType(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * The lookup is exact and case-sensitive, so "update" gives UPDATE while "Update" or null
     * throws IllegalArgumentException.
     */
    public static CNCType fromValue(String value) throws IllegalArgumentException {
        for (CNCType cncType : CNCType.values()) {
            if (cncType.getValue().equals(value)) {
                return cncType;
            }
        }

        throw new IllegalArgumentException("No CNCType constant for value: " + value);
    }
}
