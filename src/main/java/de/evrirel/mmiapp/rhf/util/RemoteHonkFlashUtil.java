/*
 * Maps a honk-and-flash status reason code to the string resource for its error message. It
 * returns NO_ERROR_STATUS instead of a resource id when the reason reports no error.
 */
package de.evrirel.mmiapp.rhf.util;

import com.bralator.sdk.backendconnector.vehicle.rhf.RemoteHonkFlashAction;

import de.evrirel.mmiapp.R;

public class RemoteHonkFlashUtil {

    /**
     * Returned for reason 0 in place of a resource id, so callers must check for it before looking
     * up a string.
     */
    public static final int NO_ERROR_STATUS = -1;

    private RemoteHonkFlashUtil() {
    }

    /**
     * Reasons 3 and 4 share the ignition message; any code without its own case, for example 2 or
     * 99, gets the unknown-error text.
     */
    public static int getErrorMessageTextId(@RemoteHonkFlashAction.StatusReason int pStatusReason) {
        int errorMessageId;
        switch (pStatusReason) {
            case 1:
                errorMessageId = R.string.rhf_error_vehicle_moving;
                break;
            case 3:
            case 4:
                errorMessageId = R.string.rhf_error_vehicle_ignition_active;
                break;
            case 10:
                errorMessageId = R.string.rhf_error_function_overridden;
                break;
            case 11:
                errorMessageId = R.string.rhf_error_central_locking_state;
                break;
            case 6:
                errorMessageId = R.string.rhf_error_bonnet_open;
                break;
            case 8:
                errorMessageId = R.string.rhf_error_convertible_roof_not_locked;
                break;
            case 7:
                errorMessageId = R.string.rhf_error_trunk_open;
                break;
            case 5:
                errorMessageId = R.string.rhf_error_door_open;
                break;
            case 98:
                errorMessageId = R.string.rhf_error_vehicle_not_reachable;
                break;
            case 94:
                errorMessageId = R.string.rhf_error_vehicle_not_responding;
                break;
            default:
                errorMessageId = R.string.rhf_error_unknown;
                break;
            // Case 0 comes after default, but switch matching does not depend on the order of the
            // cases, so 0 still yields NO_ERROR_STATUS.
            case 0:
                errorMessageId = NO_ERROR_STATUS;
                break;
        }

        return errorMessageId;
    }
}
