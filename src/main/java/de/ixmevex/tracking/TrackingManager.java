/*
 * Base for tracking back ends. The public final track methods consult the checker given at
 * construction and only then call the subclass's server hooks, so no subclass can skip the check.
 */
package de.ixmevex.tracking;

import java.util.Map;

public abstract class TrackingManager {

    private final TrackingEnabledChecker trackingEnabledChecker;

    protected TrackingManager(TrackingEnabledChecker trackingEnabledChecker) {
        this.trackingEnabledChecker = trackingEnabledChecker;
    }

    public final void trackViewIfTrackingEnabled(String viewName) {
        // The checker is asked on every call, so enabling or disabling tracking takes effect
        // without recreating the manager.
        if(trackingEnabledChecker.isTrackingEnabled()) {
            trackViewToServer(viewName);
        }
    }

    public final void trackActionIfTrackingEnabled(String action, String eventDetails, String result, String viewName) {
        if(trackingEnabledChecker.isTrackingEnabled()) {
            trackActionToServer(action, eventDetails, result, viewName);
        }
    }

    public abstract void addViewData(String key, String value);

    public abstract Map<String, Object> getViewData();

    protected abstract void trackViewToServer(String name);

    protected abstract void trackActionToServer(String action, String eventDetails, String result, String viewName);

    /**
     * Supplied by the subclass at construction; its answer gates both track methods.
     */
    public interface TrackingEnabledChecker {
        boolean isTrackingEnabled();
    }
}
