package de.evrirel.mmiapp.grauedienste.rts.tracking;

import android.content.Context;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.tracking.TrackingUtil;

/**
 * The {@link de.evrirel.mmiapp.grauedienste.rts.tracking.RemoteTripStatisticsTrackingHandler} class is responsible for tracking all actions regarding the
 * remote trip statistics
 */
public class RemoteTripStatisticsTrackingHandler {

	/**
	 * Singleton holder with {@link RemoteTripStatisticsTrackingHandler}'s instance
	 */
	private static class SingletonHolder {
		/**
		 * The JVM initializes this holder class only on the first getInstance call. That makes the
		 * instance lazy and thread-safe without any explicit synchronization.
		 */
		private static final RemoteTripStatisticsTrackingHandler INSTANCE = new RemoteTripStatisticsTrackingHandler();
	}

	/**
	 * Gets a singleton reference of this {@link de.evrirel.mmiapp.grauedienste.rts.tracking.RemoteTripStatisticsTrackingHandler}
	 * 
	 * @return an instance of {@link RemoteTripStatisticsTrackingHandler}
	 */
	public static RemoteTripStatisticsTrackingHandler getInstance() {
		// The first call here triggers the holder's class initialization. Every later call returns
		// that same object.
		return SingletonHolder.INSTANCE;
	}

	/**
	 * Private constructor to prevent instantiation
	 */
	private RemoteTripStatisticsTrackingHandler() {
	}

	/**
	 * Tracks the remove entry from the RTS list view
	 * 
	 * @param pContext The context to access localized strings
	 */
	public void trackRemoveEntry(Context pContext) {
		// Track the event
		TrackingUtil
				.getInstance()
				.trackActionIfTrackingEnabled(pContext, R.string.tracking_action_rts_remove_entry, R.string.tracking_event_rts_remove_entry,
						R.string.tracking_view_rts_list_view);
	}

	/**
	 * Tracks the filter to be used in the diagram
	 * 
	 * @param pContext The context to access localized strings
	 * @param pFilterValueId id of the filter used for the diagram
	 */
	public void trackDiagramFilter(Context pContext, int pFilterValueId) {
		// Track the event
		TrackingUtil.getInstance().trackActionIfTrackingEnabled(pContext, R.string.tracking_action_rts_diagram_set_filter,
				R.string.tracking_event_rts_diagram_set_filter, pContext.getString(pFilterValueId), R.string.tracking_view_rts_filter_view);
	}

	/**
	 * Tracks the filter to be used in the trip details
	 * 
	 * @param pContext The context to access localized strings
	 * @param pFilterValueId id of the filter used for the trip details
	 */
	public void trackTripDetailsFilter(Context pContext, int pFilterValueId) {
		// Track the event
		TrackingUtil.getInstance().trackActionIfTrackingEnabled(pContext, R.string.tracking_action_rts_trip_details_set_filter,
				R.string.tracking_event_rts_trip_details_set_filter, pContext.getString(pFilterValueId), R.string.tracking_view_rts_filter_view);
	}
}
