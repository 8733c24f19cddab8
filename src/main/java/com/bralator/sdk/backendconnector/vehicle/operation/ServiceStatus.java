/*
 * Annotation for status strings, holding the two values that the Service deserializer and
 * isEnabled use.
 */
package com.bralator.sdk.backendconnector.vehicle.operation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ServiceStatus {

    String ENABLED = "enabled";
    String DISABLED = "disabled";
}
