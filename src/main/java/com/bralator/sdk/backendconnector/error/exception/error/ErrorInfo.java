/*
 * Turns an HTTP error body into nested ErrorInfo, Error and ErrorDetails objects using Gson. It
 * yields null when there is no body or when reading or parsing fails, so callers must null-check
 * the result.
 */
package com.bralator.sdk.backendconnector.error.exception.error;

import com.google.gson.Gson;
import com.bralator.sdk.utility.logger.L;
import de.ixmevex.utility.util.IOUtils;

import java.io.InputStream;
import java.io.InputStreamReader;

import retrofit.mime.TypedInput;

/**
 * Model representing a Error response.
 */
public class ErrorInfo {
    public Error error;

    /**
     * Returns null for a null body and also when in() or fromJson throws, because the exception is
     * only logged and never rethrown.
     */
    public static ErrorInfo createFromResponse(final TypedInput pTypedBody) {
        if (pTypedBody != null) {

            final Gson gson = new Gson();
            InputStream in = null;
            try {
                in = pTypedBody.in();
                return gson.fromJson(new InputStreamReader(in), ErrorInfo.class);
            } catch (final Exception e) {
                L.e(e, "Exception thrown while reading error body()");
            } finally {
                // Runs on both success and failure; in is still null here if in() itself threw.
                IOUtils.closeSilently(in);
            }
        }

        return null;
    }
}
