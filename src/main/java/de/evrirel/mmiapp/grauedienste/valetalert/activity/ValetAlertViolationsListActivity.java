/*
 * Fills in the valet alert parts of the shared alert list screen: the list fragment to show, the
 * title text and the notification id.
 */
package de.evrirel.mmiapp.grauedienste.valetalert.activity;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.grauedienste.nar.activity.NarAlertListActivity;
import de.evrirel.mmiapp.grauedienste.nar.fragment.NarAlertListFragment;
import de.evrirel.mmiapp.grauedienste.valetalert.fragment.ValetAlertViolationsListFragment;

/**
 * Activity that displays the ValetAlertViolationsListFragment.
 */
public class ValetAlertViolationsListActivity extends NarAlertListActivity {
  @Override
  protected NarAlertListFragment getNarAlertListFragment() {
    // Every call returns a new fragment instance; the base activity decides when this is called.
    return new ValetAlertViolationsListFragment();
  }

  @Override
  protected String getTileTitle() {
    return getString(R.string.va_title);
  }

  @Override
  protected int getNotificationId() {
    return 9;
  }
}
