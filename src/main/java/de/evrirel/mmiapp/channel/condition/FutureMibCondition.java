/*
 * Gives true when the selected vehicle counts as isFutureMIB or the market is USA, CA or MX. The
 * market comes from the MarketManager singleton. The vehicle comes from the selected account, and
 * its operation list is checked in a fixed order: an rclima_v1 parameter decides first, and
 * failing that, statusreport_v1 plus a drawable lookup decide.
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

public class FutureMibCondition implements ICondition {

    protected final Application mApplication;
    protected final AccountManager mAccountManager;
    public FutureMibCondition(Application pApplication, AccountManager pAccountManager) {
        mApplication = pApplication;
        mAccountManager = pAccountManager;
    }

    @Override
    public boolean isSatisfied() {

        final boolean isUsaMarket;
        // Only USA, CA and MX set isUsaMarket. ECE, JP, CN and TR fall through to default like any
        // other value, so listing them changes nothing.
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
        // Starts true, so the vehicle part stays true when no account or vehicle is selected, or
        // when neither the parameter nor statusreport_v1 is present.
        boolean isFutureMIB = true;
        if(selectedAccount != null) {
            final Vehicle selectedVehicle = selectedAccount.getSelectedVehicle();
            if (selectedVehicle != null) {
                final Parameter parameterIfAvailable = selectedVehicle.getOperationList().getParameterIfAvailable("rclima_v1",
                        MMIParemeterID.REMOTE_PRETRIP_CLIMATISATION_MIRROR_WINDOW_HEATING_SUPPORTED);
                final boolean remoteServiceCheck = selectedVehicle.getOperationList().hasService("statusreport_v1");
                if ( parameterIfAvailable!= null ) {
                    // A value of "1" gives false. Any other value, null included, gives true; for
                    // example "0" makes isFutureMIB true.
                    isFutureMIB = !"1".equals(parameterIfAvailable.getValue());
                } else if(remoteServiceCheck){
                    // Only reached without the parameter. It becomes true again only if
                    // getDrawableResourceForVehicle finds a drawable with prefix
                    // vsr_component_car_ for this vehicle; the not-found exception leaves it
                    // false.
                    isFutureMIB = false;
                    try {
                        BitmapUtil.getDrawableResourceForVehicle(mApplication, "vsr_component_car_", selectedVehicle);
                        isFutureMIB = true;
                    } catch (BitmapUtil.DrawableForVehicleNotFoundException e) {
                        // no vehicle drawable: stays false
                    }
                }
            }
        }
        // Because of the OR, a USA, CA or MX market yields true even when every vehicle check gave
        // false.
        return isFutureMIB || isUsaMarket;
    }
}
