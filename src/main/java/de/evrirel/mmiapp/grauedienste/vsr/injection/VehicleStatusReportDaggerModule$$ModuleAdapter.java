/*
 * Describes VehicleStatusReportDaggerModule to Dagger at runtime. It lists the classes the module
 * may inject as "members/" keys and passes flags that match the @Module annotation: not an
 * override module, not complete, and a library. newModule creates the module instance.
 */
package de.evrirel.mmiapp.grauedienste.vsr.injection;

import dagger.internal.ModuleAdapter;

public final class VehicleStatusReportDaggerModule$$ModuleAdapter extends ModuleAdapter<VehicleStatusReportDaggerModule> {
  /**
   * Each key names a class whose fields are injected, in the same order as the injects list of the
   * annotation.
   */
  private static final String[] INJECTS = { "members/de.evrirel.mmiapp.grauedienste.vsr.vehicledata.VehicleStatusReportTile", "members/de.evrirel.mmiapp.grauedienste.vsr.warnings.VehicleStatusWarningsTile", "members/de.evrirel.mmiapp.grauedienste.vsr.service.VehicleStatusReportServiceInformationTile", "members/de.evrirel.mmiapp.grauedienste.vsr.vehicledata.VehicleStatusReportActivity", "members/de.evrirel.mmiapp.grauedienste.vsr.service.VehicleStatusReportServiceInformationActivity", "members/de.evrirel.mmiapp.grauedienste.vsr.warnings.VehicleStatusWarningsActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };
  
  public VehicleStatusReportDaggerModule$$ModuleAdapter() {
    super(VehicleStatusReportDaggerModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, false /*complete*/, true /*library*/);
  }
  
  
  @Override
  public VehicleStatusReportDaggerModule newModule() {
    return new VehicleStatusReportDaggerModule();
  }
  
}
