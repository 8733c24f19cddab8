package de.evrirel.mmiapp.grauedienste.vsr.injection;

import de.evrirel.mmiapp.grauedienste.vsr.service.VehicleStatusReportServiceInformationActivity;
import de.evrirel.mmiapp.grauedienste.vsr.service.VehicleStatusReportServiceInformationTile;
import de.evrirel.mmiapp.grauedienste.vsr.vehicledata.VehicleStatusReportActivity;
import de.evrirel.mmiapp.grauedienste.vsr.vehicledata.VehicleStatusReportTile;
import de.evrirel.mmiapp.grauedienste.vsr.warnings.VehicleStatusWarningsActivity;
import de.evrirel.mmiapp.grauedienste.vsr.warnings.VehicleStatusWarningsTile;

/**
 * Module for VehicleStatusReport component dependency injection.
 * <p/>
 * Add all injected classes of the VehicleStatusReport component into module.injects here for injection.
 */
@dagger.Module(
        complete = false,
        library = true,
        injects = {
                VehicleStatusReportTile.class,
                VehicleStatusWarningsTile.class,
                VehicleStatusReportServiceInformationTile.class,
                VehicleStatusReportActivity.class,
                VehicleStatusReportServiceInformationActivity.class,
                VehicleStatusWarningsActivity.class
        }
)
public class VehicleStatusReportDaggerModule
{
}
