/*
 * Fills in the shared alert list screen for speed violations: the base class takes its list
 * fragment, notification id and tile title from these overrides.
 */
package de.evrirel.mmiapp.grauedienste.speedalert.activity;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.grauedienste.nar.activity.NarAlertListActivity;
import de.evrirel.mmiapp.grauedienste.nar.fragment.NarAlertListFragment;
import de.evrirel.mmiapp.grauedienste.speedalert.fragments.SpeedViolationsListFragment;

public class SpeedViolationsActivity extends NarAlertListActivity {

	@Override
	protected NarAlertListFragment getNarAlertListFragment() {
		// Each call builds a new fragment instance.
		return new SpeedViolationsListFragment();
	}

	/*
	* (non-Javadoc) returns the id of the used notification
	* @see de.evrirel.mmiapp.grauedienste.nar.activity.NarActivity#getNotificationId()
	*/
	@Override
	protected int getNotificationId() {
		return 8;
	}

	@Override
	protected String getTileTitle() {
		return getString(R.string.sa_title);
	}
}
