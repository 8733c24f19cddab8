/*
 * A runtime-retained annotation whose constants list the brand values that Backend.getBrand is
 * marked to return.
 */
package com.bralator.sdk.backendconnector.config.backend;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface BackendBrand {

    String AUDI = "Audi";

}
