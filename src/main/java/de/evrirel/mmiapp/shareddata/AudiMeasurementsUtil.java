package de.evrirel.mmiapp.shareddata;

import android.annotation.SuppressLint;
import android.content.Context;

import com.bralator.sdk.utility.R;
import com.bralator.sdk.utility.util.MeasurementUnitsUtil;
import com.bralator.sdk.utility.util.MeasurementUnitsUtil.DistanceFormat;

import java.util.Locale;

public class AudiMeasurementsUtil {

    /**
     * These patterns are used with a null Locale, so the decimal separator is always a dot. The
     * unit is appended with no space.
     */
    private static final String FORMAT_DISTANCE_EU_M = "%.0f%s";
    private static final String FORMAT_DISTANCE_EU_KM = "%.1f%s";
    private static final String FORMAT_DISTANCE_NAR_YD = "%.0f%s";
    private static final String FORMAT_DISTANCE_NAR_MI = "%.1f%s";
    private static final String DISTANCE_FORMAT_ONEDIGITAFTERCOMMA = "%.1f";

    // Used to invert a consumption per 100 km into a distance per kWh
    private static final double CONVERSION_KWH_PER_KM = 100;

    private AudiMeasurementsUtil() {
    }

    /**
     * Convert KM to Miles which will return the value in showing on evo in Imperial unit.
     * <p/>
     * example: input 0.19km, value returned = 0 (mi).
     *
     * @param kilometers, represents input km value
     * @return the converted value in whole miles
     */
    private static long convertKilometersToMiles(double kilometers) {
        final double originalMiles = MeasurementUnitsUtil.convertKilometersToMiles(kilometers);
        return Math.round(originalMiles);
    }

    /**
     * convert km to miles according to input value for highway view in wiv...
     *
     * @param kilometers, represents input km value
     * @return the value in the special format used in Highway view
     */

    static long convertKilometersToMilesForWIV(double kilometers) {
        // Unlike convertKilometersToMiles, this snaps to hundreds from 100 mi on. For example, 162
        // mi becomes 200 and 87.9 mi becomes 87.
        final double originalMiles = MeasurementUnitsUtil.convertKilometersToMiles(kilometers);
        return roundValueToHundreds(originalMiles);
    }

        /**
     * This method returns the speed according to current user unit settings
     *
     * @param context
     * @param speedInKMH the speed unit in km/h should be converted
     * @return speed according to user unit settings.
     */
    public static double convertKmHToCurrentUnit(Context context, double speedInKMH) {
        // Check for METRIC Unit...
        if (MeasurementUnitsUtil.isMetricUnit(context)) {
            return speedInKMH;
        }
        // Only the non-metric path rounds, to whole miles per hour. For example, 50 km/h gives 31,
        // while metric input passes through unrounded.
        final double kmInMi = convertKilometersToMiles(speedInKMH);
        return kmInMi;
    }


    /**
     * This method formats the speed, rounded to a whole number, with the unit of the current user unit settings.
     *
     * @param context
     * @param speedInKMH
     * @return the formatted speed, such as "33 mph"
     */

    public static String formatSpeedWithUnit(Context context, double speedInKMH) {
        double localizedSpeedValue = convertKmHToCurrentUnit(context, speedInKMH);
        String localizedSpeedUnitName = MeasurementUnitsUtil.getSpeedUnitStringForCurrentMeasurementUnit(context);
        // Math.round also makes the metric value whole, and a space separates value and unit. For
        // example, 53.1 km/h in imperial gives 33 followed by the unit name.
        return Math.round(localizedSpeedValue) + " " + localizedSpeedUnitName;
    }

    /**
     * This method returns the mileage or the speed value according to current user unit settings
     *
     * @param context
     * @return
     */
    public static double getLocalizedMileageOrSpeedValue(Context context, double kmValue) {
        // Check for Imperial Unit...
        if (MeasurementUnitsUtil.isImperialUnit(context)) {
            // Only an imperial setting converts here. Any other setting returns kilometers,
            // whereas convertKmHToCurrentUnit converts whenever the setting is not metric.
            return convertKilometersToMiles(kmValue);
        } else {
            return kmValue;
        }
    }

    /**
     * This method returns the electric consumption value according to current user unit settings.
     * The given value is expected to be in kWh/100km.
     *
     * @param context
     * @param kWhPer100KmValue the electric consumption unit in kWh/100km should be converted
     * @return
     */
    public static double getLocalizedElectricConsumptionValue(Context context, double kWhPer100KmValue) {
        // Check for METRIC Unit...
        if (MeasurementUnitsUtil.isMetricUnit(context)) {
            // Check Unit Key for kwh/100km...
            if (compareUnitWithId(context, MeasurementUnitsUtil.getElectricConsumptionForKM(context), R.string.measurement_electric_consumption_for_km_value_kwh_per_100km)) {
                return kWhPer100KmValue;
            } else if (kWhPer100KmValue != 0) {
                // Unit is km/kWh
                double v = CONVERSION_KWH_PER_KM / kWhPer100KmValue;
                // Inverts the consumption. For example, 20 kWh/100km gives 100 / 20 = 5 km/kWh.
                return v;
            } else {
                // Zero consumption is reported as positive infinity rather than being inverted.
                return Double.POSITIVE_INFINITY;
            }
        } else {
            // Check for IMPERIAL Unit...
            // Check Unit Key for kwh/100mi...
            if (compareUnitWithId(context, MeasurementUnitsUtil.getElectricConsumptionForMiles(context), R.string.measurement_electric_consumption_for_mi_value_kwh_per_100mi)) {
                // Dividing by the constant and then by 1000 multiplies by about 1.609. For
                // example, 20 kWh/100km gives about 32.19 kWh/100mi.
                double v = (kWhPer100KmValue / 0.000621371204033494 / 1000);
                return v;
            } else if (kWhPer100KmValue != 0) {
                // Unit is mi/kWh
                double v = MeasurementUnitsUtil.convertKilometersToMiles(CONVERSION_KWH_PER_KM / kWhPer100KmValue);
                // The distance per kWh keeps its decimals. For example, 20 kWh/100km gives
                // 5 km, which becomes about 3.11 mi/kWh.
                return v;
            } else {
                return Double.POSITIVE_INFINITY;
            }
        }
    }

    /**
     * This method returns an formatted distance string according to current user unit settings. This methods uses the
     * {@link MeasurementUnitsUtil#convertMeterToKilometer(float)} method for metric conversion and the
     * {@link MeasurementUnitsUtil#convertMeterToYards(float)} method for imperial conversion.
     *
     * @param context         - needed for getting string resources like e.g. "yard"
     * @param distanceInMeter - the distance in meters which will be formatted according to user unit settings
     * @param unit            - the unit in which the distance should be displayed --> either
     *                        {@link DistanceFormat#DISTANCE_FORMAT_EXTENDED} or with
     *                        {@link DistanceFormat#DISTANCE_FORMAT_WITHOUT_UNITS_NO_DIGITS_AFTER_COMMA} (e.g. for specific fields in Highway View)
     * @return distanceString
     */
    public static String getDistanceStringForCurrentMeasurementUnit(Context context, float distanceInMeter, DistanceFormat unit) {
        // Non-WIV variant: kilometers keep one decimal and miles are whole.
        return getDistanceStringForCurrentMeasurementUnit(context, distanceInMeter, unit, false);
    }

    /**
     * WIV variant: from 100 km or 100 mi on, the value snaps to hundreds.
     */
    static String getDistanceStringForCurrentMeasurementUnitForWIV(Context context, float distanceInMeter, DistanceFormat unit) {
        return getDistanceStringForCurrentMeasurementUnit(context, distanceInMeter, unit, true);
    }

    public static String getDistanceStringForCurrentMeasurementUnit(Context context, float distanceInMeter, DistanceFormat unit, boolean forWIV) {
        String distanceString = "";
        // Returns an empty string when the setting is neither metric nor imperial.
        if (MeasurementUnitsUtil.isMetricUnit(context)) {
            distanceString = getDistanceStringForMetricUnit(context, distanceInMeter, unit, forWIV);
        } else if (MeasurementUnitsUtil.isImperialUnit(context)) {
            distanceString = getDistanceStringForImperialUnit(context, distanceInMeter, unit, forWIV);
        }
        return distanceString;
    }

    @SuppressLint("DefaultLocale")
    private static String getDistanceStringForMetricUnit(Context context, float distanceInMeter, DistanceFormat unit, boolean forWIV) {
        String distanceString;
        // Only the extended format shows meters. %.0f rounds, so 999.6 m prints as 1000 with the
        // meter unit.
        if (distanceInMeter < 1000 && unit == DistanceFormat.DISTANCE_FORMAT_EXTENDED) {
            distanceString = String.format((Locale) null, FORMAT_DISTANCE_EU_M, distanceInMeter, context.getString(R.string.aaf_distance_unit_meter));
        } else {
            double distanceinkm;

            if (forWIV) {
                // Kilometers under 100 are truncated and larger values are rounded to hundreds.
                // For example, 25.6 km gives 25 and 156.4 km gives 200.
                distanceinkm = AudiMeasurementsUtil.convertMeterToKilometerForWIV(distanceInMeter);
            } else {
                distanceinkm = MeasurementUnitsUtil.convertMeterToKilometer(distanceInMeter);
            }

            if (unit == DistanceFormat.DISTANCE_FORMAT_WITHOUT_UNITS_NO_DIGITS_AFTER_COMMA) {
                // No unit and no decimals; this also covers distances under 1000 m. For example,
                // 12.34 km prints as 12.
                distanceString = String.format((Locale) null, "%.0f", distanceinkm);
            } else {
                // For example, 12.34 km outside WIV prints as 12.3 followed by the distance unit.
                distanceString = String.format((Locale) null, FORMAT_DISTANCE_EU_KM, distanceinkm, MeasurementUnitsUtil.getDistanceUnitStringForCurrentMeasurementUnit(context));
            }
        }

        return distanceString;
    }

    @SuppressLint("DefaultLocale")
    private static String getDistanceStringForImperialUnit(Context context, float distanceInMeter, DistanceFormat unit, boolean forWIV) {
        String distanceString;
        float yards = MeasurementUnitsUtil.convertMeterToYards(distanceInMeter);
        // 1760 yards make one mile, so yards are shown only below a mile and only in the extended
        // format.
        if (yards < 1760 && unit == DistanceFormat.DISTANCE_FORMAT_EXTENDED) {
            distanceString = String.format((Locale) null, FORMAT_DISTANCE_NAR_YD, yards, context.getString(R.string.aaf_distance_unit_yard));
        } else {
            double distanceinmi;

            if (forWIV) {
                distanceinmi = AudiMeasurementsUtil.convertMetersToMilesForWIV(distanceInMeter);
            } else {
                // These miles are already whole, so the one-decimal pattern always ends in .0, for
                // example 3.0.
                distanceinmi = AudiMeasurementsUtil.convertMetersToMiles(distanceInMeter);
            }

            if (unit == DistanceFormat.DISTANCE_FORMAT_WITHOUT_UNITS_NO_DIGITS_AFTER_COMMA) {
                distanceString = String.format((Locale) null, "%.0f", distanceinmi);
            } else {
                distanceString = String.format((Locale) null, FORMAT_DISTANCE_NAR_MI, distanceinmi, MeasurementUnitsUtil.getDistanceUnitStringForCurrentMeasurementUnit(context));
            }
        }

        return distanceString;
    }


    /**
     * measurementValueUnit must be non-null. It is compared with the resource string for id.
     */
    private static boolean compareUnitWithId(Context context, String measurementValueUnit, int id) {
        return measurementValueUnit.equals(context.getString(id));
    }

    private static double convertMeterToKilometerForWIV(float meters) {
        final float originalKilometers = MeasurementUnitsUtil.convertMeterToKilometer(meters);

        return roundValueToHundreds(originalKilometers);
    }

    private static double convertMetersToMiles(final double meters) {

        final double originalMiles = MeasurementUnitsUtil.convertMetersToMiles(meters);

        return Math.round(originalMiles);
    }

    private static double convertMetersToMilesForWIV(final double meters) {

        final double originalMiles = MeasurementUnitsUtil.convertMetersToMiles(meters);

        return roundValueToHundreds(originalMiles);

    }

    /**
     * Values under 100 are truncated toward zero. From 100 on they are rounded to the nearest
     * hundred, with halves going up. For example, 99.7 gives 99, 149 gives 100 and 150 gives 200.
     */
    static long roundValueToHundreds(final double value) {

        final long floorValue;
        double valueDividedByHundred = value / 100d;

        if (valueDividedByHundred < 1) {
            floorValue = (long) (valueDividedByHundred * 100);
        } else {
            floorValue = Math.round(valueDividedByHundred) * 100;
        }

        return floorValue;
    }
}
