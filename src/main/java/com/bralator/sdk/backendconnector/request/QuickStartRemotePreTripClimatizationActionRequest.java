/*
 * Builds the body that starts remote pre-trip climatization. It holds one action whose type is
 * fixed to startClimatisation and whose settings carry the caller's heater source.
 */
package com.bralator.sdk.backendconnector.request;

/**
 * Request to start remote pre-trip climatization immediately.
 */
public class QuickStartRemotePreTripClimatizationActionRequest implements RemotePreTripClimatizationActionRequest {
    // Members
    public Action action;

    // Private constructor
    private QuickStartRemotePreTripClimatizationActionRequest() {
        // Nothing to do
    }

    // Factory method
    public static QuickStartRemotePreTripClimatizationActionRequest create(final String pHeaterSource) {
        // The action type comes from the field initializer, so only heaterSource varies. A null
        // pHeaterSource is stored as is.
        final QuickStartRemotePreTripClimatizationActionRequest quickStartRemotePreTripClimatizationActionRequest = new QuickStartRemotePreTripClimatizationActionRequest();
        final Action action = new Action();
        final Settings settings = new Settings();
        settings.heaterSource = pHeaterSource;
        action.settings = settings;
        quickStartRemotePreTripClimatizationActionRequest.action = action;
        return quickStartRemotePreTripClimatizationActionRequest;
    }

    public static class Action {
        /**
         * Public and not final, so a caller holding the request can change the type after create.
         */
        public String type = "startClimatisation";
        public Settings settings;
    }

    public static class Settings {
        public String heaterSource;
    }
}
