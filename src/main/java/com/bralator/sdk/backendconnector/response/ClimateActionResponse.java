/*
 * Holds the reply to a climate action: a performActionResponse with the request id and VIN.
 */
package com.bralator.sdk.backendconnector.response;

public class ClimateActionResponse {

    public PerformActionResponse performActionResponse;

    @SuppressWarnings("UnusedDeclaration") public class PerformActionResponse {

        public String requestId;
        public String vin;
    }
}
