/*
 * Maps playback speed multipliers to integer speeds and to rate strings made of the number
 * followed by "X", and parses such strings back into constants.
 */
package de.ixmevex.rhmi.client.cnc;

public enum CNCRate {
    R0X(0),
    R1X(1),
    R2X(2),
    R4X(4),
    R8X(8),
    R16X(16),
    R32X(32),
    R64X(64);

    private int rate;

    CNCRate(int rate) {
        this.rate = rate;
    }

    /**
     * Builds the text from the number, so R16X gives "16X" and R0X gives "0X".
     */
    public String getRateString() {
        return String.valueOf(rate) + "X";
    }

    public int getSpeed() {
        return rate;
    }

    /**
     * Searches all constants in a linear pass, so "4X" returns R4X. A string with no match, such
     * as "3X" or "4x", throws IllegalStateException.
     */
    public static CNCRate getFromRateString(String rateString) throws IllegalArgumentException {
        for (CNCRate rate : values()) {
            if (rate.getRateString().equals(rateString)) {
                return rate;
            }
        }
        throw new IllegalStateException("No CNCRate defined for rate string: " + rateString);
    }
}
