/*
 * Reports remote lock and unlock analytics through a single shared instance. Each method hands the
 * caller's context and string resource IDs to TrackingUtil: the two action methods pass an action,
 * an event and a view ID, and the violation-list method passes only a view ID.
 */
package de.evrirel.mmiapp.grauedienste.rlu.tracking;

import android.content.Context;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.tracking.TrackingUtil;

public class RemoteLockUnlockTrackingHandler {

	/**
	 * Holder idiom: INSTANCE is built when getInstance first touches this class, and JVM class
	 * initialization makes that creation happen once across threads.
	 */
	private static class SingletonHolder {
		private static final RemoteLockUnlockTrackingHandler INSTANCE = new RemoteLockUnlockTrackingHandler();
	}

	public static RemoteLockUnlockTrackingHandler getInstance() {
		return SingletonHolder.INSTANCE;
	}

	private RemoteLockUnlockTrackingHandler() {
		// not instantiable
	}

	/**
	 * Tracks lock event
	 */
	public void trackLock(final Context pContext) {
		// The lock action, lock event and remote lock/unlock view IDs are passed to the
		// enabled-checked action call rather than being tracked unconditionally.
		TrackingUtil.getInstance().trackActionIfTrackingEnabled(pContext, R.string.tracking_action_rlu_lock,
				R.string.tracking_action_rlu_lock_event, R.string.tracking_view_rlu);
	}

	/**
	 * Tracks unlock event
	 */
	public void trackUnlock(final Context pContext) {
		TrackingUtil.getInstance().trackActionIfTrackingEnabled(pContext, R.string.tracking_action_rlu_unlock,
				R.string.tracking_action_rlu_unlock_event, R.string.tracking_view_rlu);
	}

	/**
	 * Tracks viewing of the RLU violation list
	 */
	public void trackViolationListView(final Context pContext) {
		// Only a view is recorded here, with no action or event, using the settings violation-list
		// view ID.
		TrackingUtil.getInstance().trackViewIfEnabled(pContext, R.string.tracking_view_settings_rlu_violation_list);
	}
}
