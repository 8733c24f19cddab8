/*
 * Shows a prefix followed by the vehicle's pairing code or a status text, but only for markets
 * that allow it. Otherwise it hides the text view.
 */
package de.evrirel.mmiapp.login;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.utility.util.StringUtil;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.market.MarketManager;

public class AccountDetailsHelper
{

    public static void updateMyAudiPin(Context pContext, TextView pMyAudiPinTextView, Vehicle pVehicle,
            boolean pShowLoadingForUnavailableText)
    {
        if (MarketManager.getInstance().shouldShowMyAudiPinViewForMarket(pContext))
        {
            pMyAudiPinTextView.setVisibility(View.VISIBLE);
            String pairingCodeOrStatus;
            // Checks run in order: a pairing status gives its code. A vehicle without a status,
            // with the loading flag set, gives the loading text. Anything else gives the
            // unavailable text. For example, a vehicle with a null status and the flag false ends
            // in the unavailable text.
            if (pVehicle != null && pVehicle.getPairingStatus() != null)
            {
                pairingCodeOrStatus = pVehicle.getPairingStatus().getPairingCode();
            }
            else if (pVehicle != null && pShowLoadingForUnavailableText)
            {
                pairingCodeOrStatus = pContext.getString(R.string.lo_loggedon_myaudi_pin_loading);
            }
            else
            {
                pairingCodeOrStatus = pContext.getString(R.string.lo_loggedon_myaudi_pin_currently_unavailable);
            }
            // The prefix and the chosen value are joined with whitespace into a single line.
            pMyAudiPinTextView.setText(StringUtil.concatStringsWithWhitespace(
                    pContext.getString(R.string.lo_loggedon_myaudi_pin_prefix), pairingCodeOrStatus));
        }
        else
        {
            pMyAudiPinTextView.setVisibility(View.GONE);
        }
    }
}
