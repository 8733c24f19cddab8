/*
 * Gives true only when the selected vehicle counts as isNotFutureMIB and the market is not USA, CA
 * or MX. It runs the same market and vehicle checks as FutureMibCondition with each flag inverted.
 * Checked case by case, for the same market and vehicle data its result is always the negation of
 * FutureMibCondition's.
 */
package de.evrirel.mmiapp.channel.condition;

import android.app.Application;

import com.bralator.sdk.backendconnector.account.Account;
import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.operation.Parameter;
import com.bralator.sdk.utility.util.BitmapUtil;

import de.evrirel.mmiapp.channel.ICondition;
import de.evrirel.mmiapp.market.MarketManager;

public class InvertedFutureMibCondition implements ICondition {

    protected final Application mApplication;
    protected final AccountManager mAccountManager;
    public InvertedFutureMibCondition(Application pApplication, AccountManager pAccountManager) {
        mApplication = pApplication;
        mAccountManager = pAccountManager;
    }

    @Override
    public boolean isSatisfied() {

        final boolean isUsaMarket;
        // Only USA, CA and MX set isUsaMarket. ECE, JP, CN and TR fall through to default like any
        // unlisted value.
        switch (MarketManager.getInstance().getMarket(mApplication)) {
            case "USA":
            case "CA":
            case "MX":
                isUsaMarket = true;
                break;
            case "ECE":
            case "JP":
            case "CN":
            case "TR":
            default:
                isUsaMarket = false;
        }

        final Account selectedAccount = mAccountManager.getSelectedAccount();
        // Starts false, so with no selected account or vehicle, or with neither the parameter nor
        // statusreport_v1 present, the result is false.
        boolean isNotFutureMIB = false;
        if(selectedAccount != null) {
            final Vehicle selectedVehicle = selectedAccount.getSelectedVehicle();
            if (selectedVehicle != null) {
                final Parameter parameterIfAvailable = selectedVehicle.getOperationList().getParameterIfAvailable("rclima_v1",
                        MMIParemeterID.REMOTE_PRETRIP_CLIMATISATION_MIRROR_WINDOW_HEATING_SUPPORTED);
                final boolean remoteServiceCheck = selectedVehicle.getOperationList().hasService("statusreport_v1");
                if ( parameterIfAvailable!= null ) {
                    // Only a value of exactly "1" gives true; "0" or a null value gives false.
                    isNotFutureMIB = "1".equals(parameterIfAvailable.getValue());
                } else if(remoteServiceCheck){
                    // Only reached without the parameter. Finding a drawable with prefix
                    // vsr_component_car_ for the vehicle turns it false; the not-found exception
                    // leaves it true.
                    isNotFutureMIB = true;
                    try {
                        BitmapUtil.getDrawableResourceForVehicle(mApplication, "vsr_component_car_", selectedVehicle);
                        isNotFutureMIB = false;
                    } catch (BitmapUtil.DrawableForVehicleNotFoundException e) {
                        // no vehicle drawable: stays true
                    }
                }
            }
        }
        // Because of the AND, a USA, CA or MX market always yields false, whatever the vehicle
        // checks gave.
        return isNotFutureMIB && !isUsaMarket;
    }
}
