package com.bralator.sdk.backendconnector.vehicle.operation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks strings holding a parameter name of the operation list (e.g. "oilInfoSupported"). The
 * values are matched against names in backend data.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ParameterId {
}
