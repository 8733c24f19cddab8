/*
 * Plain public fields read from the error body's details object; delay stays 0 when the body omits
 * it.
 */
package com.bralator.sdk.backendconnector.error.exception.error;

public class ErrorDetails {
    public String reason;
    public String user;
    public int delay;
    public String challenge;
}
