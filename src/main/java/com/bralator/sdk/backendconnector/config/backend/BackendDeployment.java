/*
 * A runtime-retained annotation holding the deployment base strings that Backend.getBase is marked
 * to return.
 */
package com.bralator.sdk.backendconnector.config.backend;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface BackendDeployment {

    String NG = "fs-car-ng";

    String DEFAULT = "fs-car";

    String DEMO = "fs-car-demo";

}
