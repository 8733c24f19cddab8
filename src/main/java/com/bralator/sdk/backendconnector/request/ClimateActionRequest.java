package com.bralator.sdk.backendconnector.request;

/**
 * Common type of climate action requests.
 */
public interface ClimateActionRequest {

}
