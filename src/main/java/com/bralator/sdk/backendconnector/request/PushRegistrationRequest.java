package com.bralator.sdk.backendconnector.request;

/**
 * Request to register for push notifications.
 */
public class PushRegistrationRequest {
    // No members to serialize
}
