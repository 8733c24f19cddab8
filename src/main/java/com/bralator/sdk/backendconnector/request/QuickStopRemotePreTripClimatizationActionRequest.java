/*
 * Builds the body that stops remote pre-trip climatization: a single action whose type is fixed to
 * stopClimatisation.
 */
package com.bralator.sdk.backendconnector.request;

/**
 * Request to immediately stop remote pre-trip climatization.
 */
public class QuickStopRemotePreTripClimatizationActionRequest implements RemotePreTripClimatizationActionRequest {
    // Members
    public Action action;

    // Private constructor
    private QuickStopRemotePreTripClimatizationActionRequest() {
        // Nothing to do
    }

    // Factory method
    public static QuickStopRemotePreTripClimatizationActionRequest create() {
        final QuickStopRemotePreTripClimatizationActionRequest quickStartRemotePreTripClimatizationActionRequest = new QuickStopRemotePreTripClimatizationActionRequest();

        // The action has no settings, unlike the start request. create therefore takes no
        // arguments, and every call yields the same content.
        final Action action = new Action();
        quickStartRemotePreTripClimatizationActionRequest.action = action;
        return quickStartRemotePreTripClimatizationActionRequest;
    }

    public static class Action {
        public String type = "stopClimatisation";
    }
}
