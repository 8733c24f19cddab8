/*
 * Holds one process-wide TrackingManager behind a lazily created singleton. Until
 * setTrackingManager replaces it, the held manager is a placeholder whose enabled checker returns
 * false, so tracking calls routed through it send nothing.
 */
package de.ixmevex.rhmi.tracking;

import de.ixmevex.tracking.TrackingManager;

import java.util.HashMap;
import java.util.Map;

public class RHMITrackingManager {

    private static RHMITrackingManager INSTANCE;

    private TrackingManager trackingManager;

    private RHMITrackingManager() {
        super();
        trackingManager = new DummyTrackingManager();
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static RHMITrackingManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new RHMITrackingManager();
        }
        return INSTANCE;
    }

    /**
     * RHMITrackingUtil fetches the current manager on each tracking call, so a manager set here
     * applies to every later call.
     */
    public void setTrackingManager(TrackingManager trackingManager) {
        this.trackingManager = trackingManager;
    }

    public TrackingManager getTrackingManager() {
        return trackingManager;
    }

    /**
     * Placeholder used until a real tracking manager is set; tracks nothing.
     */
    private static class DummyTrackingManager extends TrackingManager {

        private DummyTrackingManager() {
            super(new RHMITrackingEnabledChecker());
        }

        @Override
        protected void trackViewToServer(String name) {
        }

        @Override
        protected void trackActionToServer(String action, String event, String result, String viewName) {
        }

        @Override
        public void addViewData(String key, String value) {
        }

        @Override
        public Map<String, Object> getViewData() {
            // Returns a new empty map on each call, so callers get no view data.
            return new HashMap<>(0);
        }
    }

    private static class RHMITrackingEnabledChecker implements TrackingManager.TrackingEnabledChecker {

        @Override
        public boolean isTrackingEnabled() {
            // False makes TrackingManager's final track methods skip the server hooks.
            return false;
        }
    }
}
