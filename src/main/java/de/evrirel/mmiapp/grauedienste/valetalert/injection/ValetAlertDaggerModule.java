/*
 * Dagger module that provides no bindings of its own and only declares which valet alert classes
 * may be injected through the object graph.
 */
package de.evrirel.mmiapp.grauedienste.valetalert.injection;

import dagger.Module;

import de.evrirel.mmiapp.grauedienste.valetalert.activity.ValetAlertActivity;
import de.evrirel.mmiapp.grauedienste.valetalert.activity.ValetAlertViolationsListActivity;
import de.evrirel.mmiapp.grauedienste.valetalert.fragment.ValetAlertConfigureAreaFragment;
import de.evrirel.mmiapp.grauedienste.valetalert.fragment.ValetAlertProfileFragment;
import de.evrirel.mmiapp.grauedienste.valetalert.fragment.ValetAlertViolationsListFragment;
import de.evrirel.mmiapp.grauedienste.valetalert.notification.ValetAlertPushNotificationReceiver;
import de.evrirel.mmiapp.grauedienste.valetalert.tile.ValetAlertTile;

/**
 * With complete set to false, dependencies such as the coordinator and the connector may be bound
 * in other modules. With library set to true, injects entries that nothing uses are not reported.
 */
@Module(injects =
{
        ValetAlertTile.class,
        ValetAlertActivity.class,
        ValetAlertViolationsListFragment.class,
        ValetAlertViolationsListActivity.class,
        ValetAlertPushNotificationReceiver.class,
        ValetAlertProfileFragment.class,
        ValetAlertViolationsListActivity.class,
        ValetAlertConfigureAreaFragment.class
}, complete = false, library = true)
public class ValetAlertDaggerModule
{
}
