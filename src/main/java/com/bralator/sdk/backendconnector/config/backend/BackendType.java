/*
 * A runtime-retained annotation listing the backend type names that Backend.getType is marked to
 * return, from demo and mock through to live.
 */
package com.bralator.sdk.backendconnector.config.backend;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface BackendType {

    String DEMO = "Demo";

    String MOCK = "Mock";

    String TUI = "TUI";

    String PRE_LIVE = "Pre-Live";

    String LIVE = "Live";

}
