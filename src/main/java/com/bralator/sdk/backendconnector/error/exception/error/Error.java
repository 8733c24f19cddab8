/*
 * Plain data holder for one error entry: its code, description text and a nested ErrorDetails
 * block.
 */
package com.bralator.sdk.backendconnector.error.exception.error;

public class Error {
    public String errorCode;
    public String description;
    public ErrorDetails details;
}
