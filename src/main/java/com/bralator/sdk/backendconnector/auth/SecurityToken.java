/*
 * Holds one immutable, serializable string token value, set at construction and read through
 * getValue.
 */
package com.bralator.sdk.backendconnector.auth;

import java.io.Serializable;

public class SecurityToken implements Serializable {

    private final String mValue;

    public SecurityToken(String pValue) {
        mValue = pValue;
    }

    public String getValue() {
        return mValue;
    }
}
