/*
 * Turns checked JSON and encoding exceptions, which the CNC code treats as impossible, into an
 * AssertionError that keeps the original exception as its cause.
 */
package de.ixmevex.rhmi.client.cnc;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

class CNCHelper {

    // Always throws; the generic return type lets callers use it in return statements.
    public static <T> T throwAssertionError(JSONException exception) throws AssertionError {
        AssertionError cncAssertionError = new AssertionError("Unexpected JSON parse error: Fix expectation!");
        cncAssertionError.initCause(exception);
        throw cncAssertionError;
    }

    /**
     * Same pattern for encoding failures; it never returns normally.
     */
    public static <T> T throwAssertionError(UnsupportedEncodingException exception) throws AssertionError {
        AssertionError cncAssertionError = new AssertionError("Unexpected unsupported encoding: Fix expectation!");
        cncAssertionError.initCause(exception);
        throw cncAssertionError;
    }
}
