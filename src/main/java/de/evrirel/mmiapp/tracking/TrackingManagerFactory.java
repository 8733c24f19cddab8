/*
 * Lazily builds one shared TrackingManager whose enabled check always answers false and whose
 * server sends and view-data store do nothing, so every caller gets a silent manager.
 */
package de.evrirel.mmiapp.tracking;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import de.ixmevex.tracking.TrackingManager;

import java.util.Map;

public class TrackingManagerFactory {

	private static TrackingManager sInstance;

	public static TrackingManager getInstance(final Context pContext) {
		if(sInstance == null){
			sInstance = new EmptyTrackingManager(new TrackingManager.TrackingEnabledChecker() {
				@Override
				public boolean isTrackingEnabled() {
					// Hard-wired to false, so the manager always reports tracking as disabled.
					return false;
				}
			});
		}
		return sInstance;
	}

	private static class EmptyTrackingManager extends TrackingManager {

		protected EmptyTrackingManager(TrackingEnabledChecker pTrackingEnabledChecker) {
			super(pTrackingEnabledChecker);
		}

		@Override
		public void trackViewToServer(String pViewName) {
		}

		@Override
		public void trackActionToServer(String pAction, String pEvent, String pResult, String pViewName) {
		}

		@Override
		public void addViewData(String pKey, String pValue) {
		}

		@Override
		public Map<String, Object> getViewData() {
			// addViewData discards its input, so this returns a new empty map on each call.
			return new ArrayMap<>();
		}
	}
}
