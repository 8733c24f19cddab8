/*
 * Maps a vehicle's climatisation state to a status text and to a vehicle image. getStatusText
 * returns a string resource per state, with HEATING and COOLING sharing the same normal text and
 * UNKNOWN or null input giving an empty string. setVehicleDrawable reads the state from the
 * vehicle's climatisation report, picks an image name prefix and hands it, the vehicle and the
 * view to BitmapUtil.setDrawableForVehicle. It does nothing when the vehicle or its climate object
 * is null.
 */
package de.evrirel.mmiapp.shareddata;

import android.content.Context;
import android.widget.ImageView;

import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.climate.ClimatisationState;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.BitmapUtil;

import de.evrirel.mmiapp.R;

public class RemoteStandheizungFragmentUtil {
    /**
     * These are name prefixes, not full drawable names; the vehicle goes to BitmapUtil alongside
     * them.
     */
    private static final String CLIMATISATION_IMAGE_PREFIX_HEATING = "rs_status_heating_";
    private static final String CLIMATISATION_IMAGE_PREFIX_COOLING = "rs_status_cooling_";
    public static final String CLIMATISATION_IMAGE_PREFIX_OFF = "rs_status_off_";

    private RemoteStandheizungFragmentUtil() {
    }

    /**
     * This method returns the Climatisation Status text according to parameter.
     *  @param pContext            , is needed for string access.
     * @param pClimatisationState, represents climatisation current state.
     */
    public static String getStatusText(Context pContext, ClimatisationState pClimatisationState) {
        // Null context or null state skips the switch and falls through to the empty string below.
        if (pContext != null && pClimatisationState != null) {
            switch (pClimatisationState) {
                case HEATING:
                    return pContext.getString(R.string.rs_tile_current_climatisation_status_normal);
                case VENTILATION:
                    return pContext.getString(R.string.rs_tile_current_climatisation_status_ventilating);
                case COOLING:
                    return pContext.getString(R.string.rs_tile_current_climatisation_status_normal);
                case OFF:
                    return pContext.getString(R.string.rs_tile_current_climatisation_status_inactive);
                case UNKNOWN:
                    return "";
            }
        }
        // Reached for null inputs and for any enum constant the switch does not list.
        return "";
    }

    /**
     * This method sets the Drawable for the Vehicle Plot according to parameter and uses {@link BitmapUtil} for configuring.
     *  @param pContext            , is needed for resource access.
     * @param pVehicle            , represents the vehicle itself.
     * @param pImageView          , the view the drawable is set on.
     */
    public static void setVehicleDrawable(Context pContext, Vehicle pVehicle, ImageView pImageView) {
        if (pVehicle != null && pVehicle.getClimate() != null) {
            ClimatisationState climatisationState = pVehicle.getClimate().getClimatisationReport().getState();
            String drawableDefault = null;
            // With a null context the prefix stays null and is still passed to BitmapUtil.
            if (pContext != null) {
                switch (climatisationState) {
                    case HEATING:
                        drawableDefault = CLIMATISATION_IMAGE_PREFIX_HEATING;
                        break;
                    case VENTILATION:
                        // Ventilation shares the cooling image, while its status text differs from
                        // cooling.
                        drawableDefault = CLIMATISATION_IMAGE_PREFIX_COOLING;
                        break;
                    case COOLING:
                        drawableDefault = CLIMATISATION_IMAGE_PREFIX_COOLING;
                        break;
                    case OFF:
                        drawableDefault = CLIMATISATION_IMAGE_PREFIX_OFF;
                        break;
                    case UNKNOWN:
                        // UNKNOWN shows the off image, although its status text is empty rather
                        // than the inactive text.
                        drawableDefault = CLIMATISATION_IMAGE_PREFIX_OFF;
                        break;
                    default:
                        // Catches any enum constant not listed above and logs it, so new states
                        // still get the off image.
                        drawableDefault = CLIMATISATION_IMAGE_PREFIX_OFF;
                        L.e("WATCH OUT: Using Default Graphic, climateState " + climatisationState + " was unsupported.");
                }
            }

            // R.drawable.rs_status_unknown is passed as a fixed drawable id next to the chosen
            // prefix.
            BitmapUtil.setDrawableForVehicle(pContext, drawableDefault, pVehicle, pImageView, R.drawable.rs_status_unknown);
        }
    }
}
