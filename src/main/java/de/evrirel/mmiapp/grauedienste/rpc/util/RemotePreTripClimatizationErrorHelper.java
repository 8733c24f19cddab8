/*
 * Maps climatization error codes, sent as numeric strings, and failed request actions to localized
 * messages. The int constants list the known codes; ClimateStatusViewController also compares them
 * to choose error icons. getErrorText looks at the action's status first, then its error code and
 * type, and hands RPC-type actions to getErrorForErrorCodeText for a code-specific message. Every
 * path returns a string, with rpc_error_action_error as the general fallback.
 */
package de.evrirel.mmiapp.grauedienste.rpc.util;

import android.content.Context;
import android.text.TextUtils;

import com.bralator.sdk.backendconnector.vehicle.request.RequestAction;
import com.bralator.sdk.utility.util.StringUtil;

import de.evrirel.mmiapp.R;

public class RemotePreTripClimatizationErrorHelper {

    /**
     * getErrorText compares the action's error code with the string form "0" of this value.
     */
    public static final int ERROR_NONE = 0;
    /**
     * Unknown error
     */
    public static final int ERROR_UNKOWN = 1;
    /**
     * Timeout
     */
    public static final int ERROR_TIMEOUT = 2;
    /**
     * Request rejected
     */
    public static final int ERROR_REJECTED = 3;
    /**
     * Sync error
     */
    public static final int ERROR_SYNCERROR = 4;
    /**
     * Clamp set
     */
    public static final int ERROR_CLAMP = 5;
    /**
     * Charger adapter inserted
     */
    public static final int ERROR_CHARGE_PLUG = 6;
    /**
     * Bodyshell open
     */
    public static final int ERROR_BODY_SHELL = 7;
    /**
     * external power
     */
    public static final int ERROR_EXT_POWER = 8;
    /**
     * control device error
     */
    public static final int ERROR_CONTROL_DEVICE = 9;
    /**
     * battery is low
     */
    public static final int ERROR_BATTERY_LOW = 10;
    /**
     * no parking position
     */
    public static final int ERROR_NO_PARKING_POSTION = 11;
    /**
     * power reduction
     */
    public static final int ERROR_POWER_REDUCTION = 12;
    /**
     * no fuel
     */
    public static final int ERROR_NO_FUEL = 13;
    /**
     * max operations (= counter)
     */
    public static final int ERROR_MAX_OPERATIONS = 14;
    /**
     * charging has priority
     */
    public static final int ERROR_CHARGING_PRIORITY = 15;
    /**
     * Battery conditioning has priority
     */
    public static final int ERROR_BATTERY_CONDITIONING_HAS_PRIORITY = 16;

    /**
     * Empty, non-numeric or unlisted codes all return the generic action error text. Only codes 5,
     * 6, 8, 9, 10 and 13 have their own message; for example "10" gives the battery-low text and
     * "7" the generic one.
     */
    public static String getErrorForErrorCodeText(String pErrorCode, Context pContext) {
        if (!TextUtils.isEmpty(pErrorCode)) {
            if (!StringUtil.isNumeric(pErrorCode)) {
                return pContext.getString(R.string.rpc_error_action_error);
            }
            int errorCode = Integer.parseInt(pErrorCode);
            // There is no default branch: codes not matched here fall through to the generic
            // return below.
            switch (errorCode) {
                case ERROR_CLAMP:
                    return pContext.getString(R.string.rpc_error_ignition);
                case ERROR_EXT_POWER:
                    return pContext.getString(R.string.rpc_error_ext_power);
                case ERROR_BATTERY_LOW:
                    return pContext.getString(R.string.rpc_error_batterylow);
                case ERROR_CONTROL_DEVICE:
                    return pContext.getString(R.string.rpc_error_controldevice);
                case ERROR_NO_FUEL:
                    return pContext.getString(R.string.rpc_error_nofuel);
                case ERROR_CHARGE_PLUG:
                    return pContext.getString(R.string.rpc_error_charge_plug);
            }
        }

        return pContext.getString(R.string.rpc_error_action_error);
    }

    /**
     * Gets error text depending on state of rpc action
     *
     * @param pPreTripClimatizatinAction action that was handled
     * @return error text
     */
    public static String getErrorText(RequestAction pPreTripClimatizatinAction, Context pContext) {
        // A null action skips every check and gets the generic RPC text.
        if (pPreTripClimatizatinAction != null) {
            // Checks run in a fixed order: delayed status, then unfetched status, then error code
            // "0", then type alone. An action that is delayed therefore never reaches its error
            // code.
            if (pPreTripClimatizatinAction.getStatus() == RequestAction.Status.PHEV_DELAYED) {
                // Only the types "RPC" and "RDT" get specific texts. Any other type falls out of
                // these branches to the generic RPC text at the end.
                if ("RPC".equals(pPreTripClimatizatinAction.getType())) {
                    return pContext.getString(R.string.rpc_error_action_delayed);
                } else if ("RDT".equals(pPreTripClimatizatinAction.getType())) {
                    return pContext.getString(R.string.phev_rdt_error_action_delayed);
                }
            } else if (pPreTripClimatizatinAction.getStatus() == RequestAction.Status.PHEV_UNFETCHED) {
                if ("RPC".equals(pPreTripClimatizatinAction.getType())) {
                    return pContext.getString(R.string.rpc_error_action_unfetched);
                } else if ("RDT".equals(pPreTripClimatizatinAction.getType())) {
                    return pContext.getString(R.string.phev_rdt_error_action_unfetched);
                }
            } else if (String.valueOf(ERROR_NONE).equals(pPreTripClimatizatinAction.getErrorCode())) {
                if ("RPC".equals(pPreTripClimatizatinAction.getType())) {
                    return pContext.getString(R.string.rpc_error_action_error);
                } else if ("RDT".equals(pPreTripClimatizatinAction.getType())) {
                    return pContext.getString(R.string.phev_rdt_error_action_error);
                }
            } else if ("RPC".equals(pPreTripClimatizatinAction.getType())) {
                // Only RPC actions get code-specific text. An RDT action with code "9" gets
                // phev_rdt_error_action_error, not the control-device message.
                return getErrorForErrorCodeText(pPreTripClimatizatinAction.getErrorCode(), pContext);
            } else if ("RDT".equals(pPreTripClimatizatinAction.getType())) {
                return pContext.getString(R.string.phev_rdt_error_action_error);
            }
        }
        // Reached for a null action, or for a type other than "RPC" or "RDT" in any branch.
        return pContext.getString(R.string.rpc_error_action_error);
    }
}
