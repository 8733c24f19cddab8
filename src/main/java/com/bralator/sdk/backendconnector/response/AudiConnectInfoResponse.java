/*
 * Holds a connect-support reply: one ConnectSupported object with brand, country, request, rule
 * and system identifiers, the VIN and an isConnect flag.
 */
package com.bralator.sdk.backendconnector.response;

public class AudiConnectInfoResponse {

    @SuppressWarnings("unused")
    public ConnectSupported ConnectSupported;

    @SuppressWarnings({"UnusedDeclaration", "FieldCanBeLocal"}) public class ConnectSupported {

        public String brand;
        public String country;
        public String requestId;
        public String ruleVersion;
        public String systemId;
        public String vin;
        // A boxed Boolean, so it stays null rather than false when never set.
        public Boolean isConnect;
    }
}
