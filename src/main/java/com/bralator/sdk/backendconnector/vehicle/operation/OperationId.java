package com.bralator.sdk.backendconnector.vehicle.operation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks strings holding an operation id of the operation list (e.g. "LOCK", "G_STATUS"). The
 * values are matched against ids in backend data.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface OperationId {
}
