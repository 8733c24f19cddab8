/*
 * Registers the speed alert tile, activities, fragments, list adapter and push receiver as
 * member-injection targets of a Dagger 1 object graph, without providing any bindings of its own.
 * Their dependencies, such as the data coordinator the push receiver needs, must come from other
 * modules in the same graph.
 */
package de.evrirel.mmiapp.grauedienste.speedalert.injection;

import dagger.Module;

import de.evrirel.mmiapp.grauedienste.speedalert.activity.SpeedAlertActivity;
import de.evrirel.mmiapp.grauedienste.speedalert.activity.SpeedViolationsActivity;
import de.evrirel.mmiapp.grauedienste.speedalert.adapters.SpeedAlertProfilesListAdapter;
import de.evrirel.mmiapp.grauedienste.speedalert.fragments.SpeedAlertAddOrEditProfileFragment;
import de.evrirel.mmiapp.grauedienste.speedalert.fragments.SpeedAlertProfileListOverviewFragment;
import de.evrirel.mmiapp.grauedienste.speedalert.fragments.SpeedViolationsListFragment;
import de.evrirel.mmiapp.grauedienste.speedalert.notification.SpeedAlertPushNotificationReceiver;
import de.evrirel.mmiapp.grauedienste.speedalert.tile.SpeedAlertTile;

/**
 * complete = false allows dependencies that are bound only in other modules, and library = true
 * keeps Dagger from flagging bindings that no target uses.
 */
@Module(injects = {
        SpeedAlertTile.class,
        SpeedAlertActivity.class,
        SpeedAlertAddOrEditProfileFragment.class,
        SpeedAlertProfilesListAdapter.class,
        SpeedAlertPushNotificationReceiver.class,
        SpeedAlertProfileListOverviewFragment.class,
        SpeedAlertProfilesListAdapter.class,
        SpeedViolationsActivity.class,
        SpeedViolationsListFragment.class,
}, complete = false, library = true)
public class SpeedAlertDaggerModule {
}
