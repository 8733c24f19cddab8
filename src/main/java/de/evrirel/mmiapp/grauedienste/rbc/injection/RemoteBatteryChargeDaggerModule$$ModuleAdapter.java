/*
 * Adapter that lets the Dagger 1 object graph use RemoteBatteryChargeDaggerModule without
 * reflection. It lists the classes the module may inject and creates module instances. The key
 * strings mirror the module's injects list, each with the "members/" prefix, so they name
 * members-injection bindings rather than provided instances.
 */
package de.evrirel.mmiapp.grauedienste.rbc.injection;

import dagger.internal.ModuleAdapter;

public final class RemoteBatteryChargeDaggerModule$$ModuleAdapter extends ModuleAdapter<de.evrirel.mmiapp.grauedienste.rbc.injection.RemoteBatteryChargeDaggerModule> {
  /**
   * Each entry must match a class in the module's injects list and keep the "members/" prefix, or
   * that class is no longer an allowed injection entry point.
   */
  private static final String[] INJECTS = { "members/de.evrirel.mmiapp.grauedienste.rbc.activity.RemoteBatteryChargeActivity", "members/de.evrirel.mmiapp.grauedienste.rbc.activity.RemoteBatteryChargeTimerOverviewActivity", "members/de.evrirel.mmiapp.grauedienste.rbc.fragment.RemoteBatteryChargeFragment", "members/de.evrirel.mmiapp.grauedienste.rbc.fragment.RemoteBatteryChargeTimerOverviewFragment", "members/de.evrirel.mmiapp.grauedienste.rbc.fragment.RemoteBatteryChargeTimerConfigFragment", "members/com.bralator.sdk.ui.evo.timer.AALWeekdaySelectionFragment", "members/de.evrirel.mmiapp.grauedienste.rbc.tile.RemoteBatteryChargeTile", "members/de.evrirel.mmiapp.grauedienste.rbc.notification.RemoteBatteryChargePushNotificationBroadcastReceiver" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public RemoteBatteryChargeDaggerModule$$ModuleAdapter() {
    // Arguments in order are module class, injects, static injections, overrides false, includes,
    // complete false and library true, matching the flags on the module annotation.
    super(de.evrirel.mmiapp.grauedienste.rbc.injection.RemoteBatteryChargeDaggerModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  /**
   * The module has no fields or provider methods, so each new instance carries no state.
   */
  @Override public de.evrirel.mmiapp.grauedienste.rbc.injection.RemoteBatteryChargeDaggerModule newModule() {
    return new de.evrirel.mmiapp.grauedienste.rbc.injection.RemoteBatteryChargeDaggerModule();
  }
}
