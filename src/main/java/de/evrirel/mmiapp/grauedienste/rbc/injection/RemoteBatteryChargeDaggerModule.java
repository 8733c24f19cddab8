/*
 * Dagger 1 module that provides no bindings of its own. It only declares the eight activities,
 * fragments, tile and push receiver of the battery charge feature whose @Inject fields the graph
 * may fill. Their dependencies must come from other modules in the same graph.
 */
package de.evrirel.mmiapp.grauedienste.rbc.injection;

import com.bralator.sdk.ui.evo.timer.AALWeekdaySelectionFragment;

import dagger.Module;
import de.evrirel.mmiapp.grauedienste.rbc.activity.RemoteBatteryChargeActivity;
import de.evrirel.mmiapp.grauedienste.rbc.activity.RemoteBatteryChargeTimerOverviewActivity;
import de.evrirel.mmiapp.grauedienste.rbc.fragment.RemoteBatteryChargeFragment;
import de.evrirel.mmiapp.grauedienste.rbc.fragment.RemoteBatteryChargeTimerConfigFragment;
import de.evrirel.mmiapp.grauedienste.rbc.fragment.RemoteBatteryChargeTimerOverviewFragment;
import de.evrirel.mmiapp.grauedienste.rbc.notification.RemoteBatteryChargePushNotificationBroadcastReceiver;
import de.evrirel.mmiapp.grauedienste.rbc.tile.RemoteBatteryChargeTile;

/**
 * complete = false lets this module list classes whose dependencies it cannot satisfy alone, and
 * library = true keeps unused entries from being reported as errors; the adapter's INJECTS array
 * must be kept in step with this list.
 */
@Module(//
        injects = {//
                RemoteBatteryChargeActivity.class, //
                RemoteBatteryChargeTimerOverviewActivity.class, //
                RemoteBatteryChargeFragment.class, //
                RemoteBatteryChargeTimerOverviewFragment.class, //
                RemoteBatteryChargeTimerConfigFragment.class, //
                AALWeekdaySelectionFragment.class, //
                RemoteBatteryChargeTile.class, //
                RemoteBatteryChargePushNotificationBroadcastReceiver.class //
        }, //
        complete = false, library = true)
public class RemoteBatteryChargeDaggerModule {

}
