package de.evrirel.mmiapp.grauedienste.speedalert.injection;

import dagger.internal.ModuleAdapter;

/**
 * Generated adapter for {@link SpeedAlertDaggerModule}.
 *
 * @generated
 */
public final class SpeedAlertDaggerModule$$ModuleAdapter extends ModuleAdapter<SpeedAlertDaggerModule> {
  private static final String[] INJECTS = { "members/de.evrirel.mmiapp.grauedienste.speedalert.tile.SpeedAlertTile", "members/de.evrirel.mmiapp.grauedienste.speedalert.activity.SpeedAlertActivity", "members/de.evrirel.mmiapp.grauedienste.speedalert.fragments.SpeedAlertAddOrEditProfileFragment", "members/de.evrirel.mmiapp.grauedienste.speedalert.adapters.SpeedAlertProfilesListAdapter", "members/de.evrirel.mmiapp.grauedienste.speedalert.notification.SpeedAlertPushNotificationReceiver", "members/de.evrirel.mmiapp.grauedienste.speedalert.fragments.SpeedAlertProfileListOverviewFragment", "members/de.evrirel.mmiapp.grauedienste.speedalert.adapters.SpeedAlertProfilesListAdapter", "members/de.evrirel.mmiapp.grauedienste.speedalert.activity.SpeedViolationsActivity", "members/de.evrirel.mmiapp.grauedienste.speedalert.fragments.SpeedViolationsListFragment", };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public SpeedAlertDaggerModule$$ModuleAdapter() {
    super(SpeedAlertDaggerModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override public SpeedAlertDaggerModule newModule() {
    return new SpeedAlertDaggerModule();
  }
}
