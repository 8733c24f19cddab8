package de.evrirel.mmiapp.shareddata;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;

import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.status.BodyStatus;
import com.bralator.sdk.backendconnector.vehicle.status.KombiWarning;
import com.bralator.sdk.backendconnector.vehicle.status.ServiceStatus;
import com.bralator.sdk.backendconnector.vehicle.status.VehicleStatus;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.MeasurementUnitsUtil;
import com.bralator.sdk.utility.util.ResourceUtil;
import com.bralator.sdk.utility.util.StringUtil;

/**
 * Helper methods for correct display of vehicle status for service and oil status
 */
public class VehicleStatusHelper {

  /**
   * Only static methods are offered, so instances are never created.
   */
  private VehicleStatusHelper() {
    // helper class
  }

  /**
   * Check if oil service is more important than vehicle service. If there is at least one warning about oil service then we
   * should show this one instead of vehicle service. <br/> Service warnings: 1. Days left till service. 2. Km left till service.
   * If some oil service warning will show more dangerous alert than service - show oil related service info.
   */
  public static boolean shouldShowOilService(@NonNull ServiceStatus pServiceStatus) {
    // If any of the four values is missing, oil and inspection cannot be compared, so the
    // inspection is shown. The check also keeps the comparison below from unboxing null.
    if (pServiceStatus.getNextOilServiceInDays() == null || pServiceStatus.getNextOilServiceInKM() == null || pServiceStatus.getNextServiceInKM() == null || pServiceStatus.getNextServiceInDays() == null) {
      return false;
    }

    // Either oil value being strictly smaller is enough, and ties go to the inspection. Example:
    // oil 30 days/5000 km against inspection 60 days/3000 km gives true because of the days.
    if (pServiceStatus.getNextOilServiceInDays() < pServiceStatus.getNextServiceInDays() || pServiceStatus.getNextOilServiceInKM() < pServiceStatus.getNextServiceInKM()) {
      return true;
    }

    return false;
  }

  /**
   * Returns one of four predefined string description for service info. Used to display latest services status information to
   * user. The descriptions are:
   * <ul>
   * <li>'Next oil change due'
   * <li>'Next oil change overdue'
   * <li>'Next inspection due'
   * <li>'Next inspection overdue'.
   */
  @NonNull
  public static String getServiceStatusString(Context pContext, boolean pIsOilService, Integer pServiceInDays,
      Integer pServiceInKm) {
    // A negative remaining value in either unit means overdue. Null counts as not overdue, and
    // zero still reads as due.
    boolean isOverdue = (pServiceInDays != null && pServiceInDays < 0) || (pServiceInKm != null && pServiceInKm < 0);

    if (isOverdue) {
      return pIsOilService ? pContext.getString(R.string.vsr_service_oilchange_overdue) : pContext
          .getString(R.string.vsr_service_inspection_overdue);
    }

    return pIsOilService ? pContext.getString(R.string.vsr_service_oilchange_due) : pContext
        .getString(R.string.vsr_service_inspection_due);
  }

  /**
   * Returns the absolute number of days left/overdue till service.
   */
  public static int getServiceInDays(int pServiceInDays) {
    // Integer.MIN_VALUE stays negative here, because its absolute value does not fit in an int.
    return Math.abs(pServiceInDays);
  }

  /**
   * Joins the number of days with the given text.
   *
   * @param pServiceInDays
   *     The days left/overdue till service
   * @param pServiceInDaysString
   *     string resource containing service information
   * @return eg: 10 days or 10 tage
   */
  @NonNull
  public static String getServiceInDayStringWithNumber(int pServiceInDays, String pServiceInDaysString) {
    String numberString = Integer.toString(pServiceInDays);
    return StringUtil.concatStringsWithWhitespace(numberString, pServiceInDaysString);
  }

  /**
   * Formats the absolute kilometer value for the current measurement unit, without units and digits after the comma.
   *
   * @param pServiceInKilometers
   *     The kilometers left/overdue till service
   * @return eg: 1.000
   */
  @NonNull
  public static String getSomethingInKilometersAsString(@NonNull Context pContext, int pServiceInKilometers) {
    // we never display negative numbers
    int absoluteValue = Math.abs(pServiceInKilometers);

    // The value is passed on in meters. Example: -1000 km becomes 1000 km, then 1,000,000 m.
    return AudiMeasurementsUtil.getDistanceStringForCurrentMeasurementUnitForWIV(
        pContext,
        MeasurementUnitsUtil.convertKilometerToMeter(absoluteValue),
        MeasurementUnitsUtil.DistanceFormat.DISTANCE_FORMAT_WITHOUT_UNITS_NO_DIGITS_AFTER_COMMA);
  }

  /**
   * The imperial branch converts the absolute value to miles. The metric branch rounds the raw
   * value without Math.abs.
   */
  public static long getAdBlueDistance(@NonNull Context pContext, double pAdBlueRightDistance) {
    boolean isImperialUnit = MeasurementUnitsUtil.isImperialUnit(pContext);
    if (isImperialUnit) {
      return AudiMeasurementsUtil.convertKilometersToMilesForWIV(Math.abs(pAdBlueRightDistance));
    }

    return AudiMeasurementsUtil.roundValueToHundreds(pAdBlueRightDistance);
  }

  public static void setCurrentOilLevelPercentage(@NonNull VsrLevelIndicatorView pIndicatorView, @NonNull Vehicle pVehicle) {
    float percentage = VehicleStatusHelper.getCurrentOilLevelPercentage(pVehicle);
    // Negative readings are clamped to 0 so the layout weight is never negative. There is no upper
    // clamp.
    if (percentage < 0) {
      percentage = 0;
    }
    pIndicatorView.setOilLevel(percentage);
  }

  public static float getCurrentOilLevelPercentage(@NonNull Vehicle pVehicle) {
    VehicleStatus status = pVehicle.getStatus();
    // Without a vehicle status the oil level reads as 0, which shows an empty indicator.
    if (status != null) {
      return status.getOilStatus().getOilLevelDipsticksPercentage();
    }

    return 0;
  }

  @SuppressWarnings("deprecation")
  public static Drawable getWarningIcon(@NonNull Context pContext, @NonNull KombiWarning pWarning) {
    // Android resource names are lower case, so the key is lowered before the lookup.
    String warningIcon = pWarning.getWarningImageResourceID().toLowerCase();
    int color = ResourceUtil.resolveColorKey(pContext, pWarning.getIconColorId());

    // fall back to yellow if the color key could not be resolved
    if (color == ResourceUtil.NO_COLOR) {
      color = ContextCompat.getColor(pContext, R.color.vsr_kombi_warning_icon_color_yellow);
    }

    Drawable drawable = ResourceUtil.resolveDrawableKey(pContext, warningIcon);
    if (drawable != null) {
      // mutate() keeps the color filter from reaching other drawables that share this drawable's
      // constant state. If the icon key cannot be resolved, null is returned.
      drawable.mutate().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    return drawable;
  }

  /**
   * Based on the current vehicle status of the car, this method provides the resource id for the information text.
   *
   * @return int The resource id e.g. <string name="rlu_tile_status_locked">Verriegelt</string>
   */
  @StringRes
  public static int getVehicleDataStatusStringResourceId(Vehicle pVehicle) {
    if (pVehicle != null) {
      VehicleStatus vehicleStatus = pVehicle.getStatus();
      if (vehicleStatus != null) {
        BodyStatus bodyStatus = pVehicle.getStatus().getBodyStatus();
        // Vehicle with no support for the RLU service. But the vehicle may or may not be (dis)armed.
        // We are using the body status for those types of car to display the security status.
        if (!pVehicle.getOperationList().hasServiceAndIsEnabled("rlu_v1") && bodyStatus.areAllDoorsClosed
            () && bodyStatus.isEngineHoodClosed() && bodyStatus.getTrunk().isClosed()) {
          // Locked or Unlocked vehicle
          L.d("vehicle without RLU service detected, showing lock status\u2026");
          if (bodyStatus.isLocked()) {
            L.d("A3 PHEV locked\u2026");
            return R.string.rlu_tile_status_locked;
          } else {
            L.d("A3 PHEV not locked\u2026");
            return R.string.rlu_tile_status_unlocked;
          }
        } else {
          // Only the first open part found is reported, in this order: doors, windows, hood,
          // lights.
          if (!bodyStatus.areAllDoorsClosed()) {
            return R.string.vsr_status_doors_open;
          } else if (!bodyStatus.areAllWindowsClosed()) {
            return R.string.vsr_status_windows_open;
          } else if (!bodyStatus.isEngineHoodClosed()) {
            return R.string.vsr_status_hood_open;
          } else if (!bodyStatus.areLightsOff()) {
            return R.string.vsr_status_lights_on;
          } else {
            // everything is closed and off
            return R.string.vsr_status_no_data;
          }
        }
      } else {
        L.w("No vehicle data status available.");
        return R.string.vsr_status_no_data;
      }
    } else {
      L.w("No vehicle available.");
      return R.string.vsr_status_no_data;
    }
  }

  public static boolean getVisibilityOfInfoText(VehicleStatus pVehicleStatus, Vehicle pVehicle) {
    boolean isVisible = false;
    // pVehicleStatus must be non-null. A null pVehicle skips the service check and falls through
    // to the body checks.
    BodyStatus myBodyStatus = pVehicleStatus.getBodyStatus();

    // The text is visible without an enabled "rlu_v1", or when any part that the status text
    // reports on is open or on.
    if (pVehicle != null && !pVehicle.getOperationList().hasServiceAndIsEnabled("rlu_v1")) {
      isVisible = true;
    } else if (!myBodyStatus.areAllDoorsClosed()) {
      isVisible = true;
    } else if (!myBodyStatus.areAllWindowsClosed()) {
      isVisible = true;
    } else if (!myBodyStatus.isEngineHoodClosed()) {
      isVisible = true;
    } else if (!myBodyStatus.areLightsOff()) {
      isVisible = true;
    }
    return isVisible;
  }

}
