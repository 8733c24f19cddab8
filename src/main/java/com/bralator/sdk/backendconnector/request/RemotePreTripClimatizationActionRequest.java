package com.bralator.sdk.backendconnector.request;

/**
 * Common type of remote pre-trip climatization action requests.
 */
public interface RemotePreTripClimatizationActionRequest {

}
