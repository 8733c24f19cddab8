package de.ixmevex.rhmi.client.routing;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a service method with the request path fragment it handles.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Handles {
    /**
     * Runtime retention keeps this value readable through reflection while the app runs.
     */
    String value();
}
