/*
 * Runtime adapter that Dagger 1 uses instead of reflection for
 * RemotePreTripClimatizationDaggerModule. It passes the module's injectable keys, included modules
 * and flags to ModuleAdapter, and it builds module instances on request. Its arrays and flags must
 * stay in step with the @Module annotation on the module class.
 */
package de.evrirel.mmiapp.grauedienste.rpc.injection;

import dagger.internal.ModuleAdapter;

import de.evrirel.mmiapp.climateutil.injection.ClimateUtilDaggerModule;

public final class RemotePreTripClimatizationDaggerModule$$ModuleAdapter extends ModuleAdapter<RemotePreTripClimatizationDaggerModule> {
  /**
   * Keys prefixed "members/" ask Dagger to inject the fields of these classes; they mirror the
   * annotation's injects list entry for entry, in the same order.
   */
  private static final String[] INJECTS = { "members/de.evrirel.mmiapp.grauedienste.rpc.tile.RemotePreTripClimatizationTile", "members/de.evrirel.mmiapp.grauedienste.rpc.activity.RemotePreTripClimatizationStartStopActivity", "members/de.evrirel.mmiapp.grauedienste.rpc.fragments.RemotePreTripClimatizationStartFragment", "members/de.evrirel.mmiapp.grauedienste.rpc.fragments.RemotePreTripClimatizationStopFragment", "members/de.evrirel.mmiapp.grauedienste.rpc.activity.RemotePreTripClimatizationTimerOverviewActivity", "members/de.evrirel.mmiapp.grauedienste.rpc.fragments.RemotePreTripClimatizationTimerOverviewFragment", "members/de.evrirel.mmiapp.grauedienste.rpc.fragments.RemotePreTripClimatizationTimerConfigFragment", "members/de.evrirel.mmiapp.grauedienste.rpc.fragments.RemotePreTripClimatizationTimerOverviewFragment", "members/de.evrirel.mmiapp.grauedienste.rpc.fragments.RemotePreClimatizationStatusFragment", "members/de.evrirel.mmiapp.grauedienste.rpc.notification.RemotePreTripClimatizationElPushNotificationBroadcastReceiver" };

  private static final Class<?>[] STATIC_INJECTIONS = {
  };

  private static final Class<?>[] INCLUDES = {
      ClimateUtilDaggerModule.class,
  };

  public RemotePreTripClimatizationDaggerModule$$ModuleAdapter() {
    // Arguments follow ModuleAdapter's order: module class, injects, static injections, overrides
    // false, includes, complete false and library true, matching the annotation.
    super(RemotePreTripClimatizationDaggerModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public RemotePreTripClimatizationDaggerModule newModule() {
    // A no-argument constructor is enough because the module class has no state or provider
    // methods.
    return new RemotePreTripClimatizationDaggerModule();
  }
}
