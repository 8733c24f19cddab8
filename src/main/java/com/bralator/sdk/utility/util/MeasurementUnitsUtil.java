package com.bralator.sdk.utility.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.bralator.sdk.utility.R;

import java.util.Locale;

/**
 * Measurements utils.
 */
public class MeasurementUnitsUtil {

    @Deprecated
    public @interface DistanceUnit {

    }

    public @interface DistanceUnitType {
        int METRIC = 1;
        int IMPERIAL = 2;
    }

    @Deprecated
    public static final String DISTANCE_UNIT_METER = "m";

    @Deprecated
    public static final String DISTANCE_UNIT_YARD = "yd";

    @Deprecated
    public static final String DISTANCE_UNIT_KM = "km";

    @Deprecated
    public static final String DISTANCE_UNIT_MILES = "mi";

    @Deprecated
    public static final String SPEED_UNIT_METRIC = "km/h";

    @Deprecated
    public static final String SPEED_UNIT_IMPERIAL = "mph";

    @Deprecated
    public static final String FUEL_CONSUMPTION_UNIT_METRIC = "l/100km";

    @Deprecated
    public static final String FUEL_CONSUMPTION_UNIT_IMPERIAL = "mpg";

    @Deprecated
    public static final String ELECTRIC_CONSUMPTION_UNIT_METRIC = "kWh/100km";
    @Deprecated
    public static final String ELECTRIC_CONSUMPTION_UNIT_IMPERIAL = "kWh/100mi";



    /**
     * Multiply metres by this to get miles; 1609.344 m gives about 1 mi.
     */
    public static final float OFFSET_METER_MILES = 0.0006213712f;
    /**
     * Divide metres by this to get kilometres, or multiply kilometres by it to get metres.
     */
    public static final float OFFSET_METER_KILOMETER = 1000.0f;
    public static final float OFFSET_METER_YARDS = 1.0936133f;
    /**
     * Yards per mile. It converts miles to yards and is also the yard/mile threshold when
     * formatting.
     */
    public static final float OFFSET_YARDS_MILES = 1760.0f;
    public static final float OFFSET_METER_FEET = 3.28084f;

    /**
     * These formats join the number and the unit without a space.
     */
    private static final String FORMAT_DISTANCE_EU_KM = "%.1f%s";
    private static final String FORMAT_DISTANCE_EU_M = "%.0f%s";

    private static final String DISTANCE_FORMAT_ONEDIGITAFTERCOMMA = "%.1f";
    public static final String DISTANCE_FORMAT_ZERODIGITSAFTERCOMMA = "%.0f";

    private static final String FORMAT_DISTANCE_NAR_MI = "%.1f%s";
    private static final String FORMAT_DISTANCE_NAR_YD = "%.0f%s";

    /**
     * Numerator for switching between the per-100 km and per-km forms: 5 l/100km is 100 / 5 = 20
     * km/l.
     */
    private static final double CONVERSION_L_PER_KM = 100;
    private static final double CONVERSION_KWH_PER_KM = 100;

    /**
     * Dividing these by l/100km gives miles per gallon: 5 l/100km is about 47.0 mpg US or 56.5 mpg
     * UK.
     */
    private static final double CONVERSION_MILES_PER_GALLON_US = 235.2145833;
    private static final double CONVERSION_MILES_PER_GALLON_UK = 282.480936;

    /**
     * EXTENDED switches to metres or yards for short distances. REDUCED always uses kilometres or
     * miles with one decimal. The third gives whole kilometres or miles without a unit.
     */
    public enum DistanceFormat {

        DISTANCE_FORMAT_EXTENDED,
        DISTANCE_FORMAT_REDUCED,
        DISTANCE_FORMAT_WITHOUT_UNITS_NO_DIGITS_AFTER_COMMA;
    }

    /**
     * Convert value from meter to miles.
     *
     * @param pMeters the parameter which should be converted in miles.
     * @return the meter value converted to miles.
     */
    public static float convertMeterToMiles(float pMeters) {
        return pMeters * OFFSET_METER_MILES;
    }

    /**
     * Converts a distance from metres to miles.
     *
     * @param pMeters distance in metres
     * @return distance in miles
     */
    public static double convertMetersToMiles(double pMeters) {

        // The constant is a float, so the factor carries only float precision, even in this double
        // method.
        return pMeters * OFFSET_METER_MILES;
    }

    /**
     * Convert value from meter to yards.
     */
    public static float convertMeterToYards(float pMeters) {
        return pMeters * OFFSET_METER_YARDS;
    }

    /**
     * Convert value from meter to feet.
     */
    public static float convertMeterToFeet(float pMeters) {
        return pMeters * OFFSET_METER_FEET;
    }

    public static float convertMeterToKilometer(float pMeters) {
        return pMeters / OFFSET_METER_KILOMETER;
    }

    public static float convertKilometerToMeter(float pKilometers) {
        return pKilometers * OFFSET_METER_KILOMETER;
    }

    /**
     * Converts a distance from kilometres to miles.
     *
     * @param pKilometers distance in kilometres
     * @return distance in miles
     */
    public static double convertKilometersToMiles(double pKilometers) {

        // 100 km gives 100000 m, which is about 62.14 mi.
        final double metersPerKilometer = 1000;

        return convertMetersToMiles(pKilometers * metersPerKilometer);
    }

    public static float convertMilesToYards(float pMiles) {
        // 2 mi gives 3520 yd.
        return pMiles * OFFSET_YARDS_MILES;
    }

    /**
     * Method to find out, wether current measurement unit is set to metric or
     * imperial and returns the value of distance formatted.
     *
     * @param pContext          Global Application Context
     * @param pDistanceInMeters Distance in meters
     * @return Output is either in km/m or mile/yard units based on current measurement settings, or an empty string
     * if no known unit is set.
     */
    public static String getDistanceStringForCurrentMeasurementUnit(final Context pContext,
                                                                    final float pDistanceInMeters,
                                                                    final MeasurementUnitsUtil.DistanceFormat pDistanceFormat) {

        // Stays empty when the stored unit is neither metric nor imperial.
        String formattedDistanceString = "";

        if (isMetricUnit(pContext)) {

            if (pDistanceFormat == MeasurementUnitsUtil.DistanceFormat.DISTANCE_FORMAT_WITHOUT_UNITS_NO_DIGITS_AFTER_COMMA) {

                // A null Locale means no localization, so the decimal mark is always '.'. This
                // gives whole kilometres without a unit: 1499 m gives "1" and 1500 m gives "2".
                formattedDistanceString = String.format((Locale) null, MeasurementUnitsUtil.DISTANCE_FORMAT_ZERODIGITSAFTERCOMMA,
                                                        MeasurementUnitsUtil.convertMeterToKilometer(pDistanceInMeters));

            }
            else {

                // Only the extended format switches to metres below 1000 m. The reduced format
                // always shows kilometres, so 850 m becomes "0.9" plus the km unit.
                if ((pDistanceInMeters < OFFSET_METER_KILOMETER) &&
                        (pDistanceFormat == MeasurementUnitsUtil.DistanceFormat.DISTANCE_FORMAT_EXTENDED)) {
                    formattedDistanceString = String.format((Locale) null, FORMAT_DISTANCE_EU_M,
                                                            pDistanceInMeters,
                                                            pContext.getString(R.string.aaf_distance_unit_meter));
                }
                else {
                    // One decimal is shown: 1234 m gives "1.2" followed directly by the km unit.
                    formattedDistanceString = String.format((Locale) null, MeasurementUnitsUtil.FORMAT_DISTANCE_EU_KM,
                                                            MeasurementUnitsUtil.convertMeterToKilometer(pDistanceInMeters),
                                                            getDistanceUnitStringForCurrentMeasurementUnit(pContext));
                }
            }

        }
        else if (isImperialUnit(pContext)) {

            // Yards are computed first because they also decide between yards and miles below.
            final float accuracyInYards = convertMeterToYards(pDistanceInMeters);

            if (pDistanceFormat == MeasurementUnitsUtil.DistanceFormat.DISTANCE_FORMAT_WITHOUT_UNITS_NO_DIGITS_AFTER_COMMA) {

                // Whole miles without a unit: 2000 m is about 1.24 mi and gives "1".
                formattedDistanceString = String.format((Locale) null, MeasurementUnitsUtil.DISTANCE_FORMAT_ZERODIGITSAFTERCOMMA,
                                                        MeasurementUnitsUtil.convertMeterToMiles(pDistanceInMeters));

            }
            else {

                // Below 1760 yd, which is one mile, the extended format shows yards. 500 m is
                // about 546.8 yd and gives "547".
                if ((accuracyInYards < OFFSET_YARDS_MILES) && (pDistanceFormat == MeasurementUnitsUtil.DistanceFormat.DISTANCE_FORMAT_EXTENDED)) {

                    formattedDistanceString = String.format((Locale) null, FORMAT_DISTANCE_NAR_YD, accuracyInYards,
                                                            pContext.getString(R.string.aaf_distance_unit_yard));
                }
                else {

                    // The unit here is always the mile string, because the setting is not metric.
                    formattedDistanceString = String.format((Locale) null, FORMAT_DISTANCE_NAR_MI,
                                                            MeasurementUnitsUtil.convertMeterToMiles(pDistanceInMeters),
                                                            getDistanceUnitStringForCurrentMeasurementUnit(pContext));
                }
            }
        }

        return formattedDistanceString;
    }

    /**
     * Gets the correct unit string for distance for the preselected measurement units.
     *
     * @param pContext Global Application Context
     * @return the string for the kilometer unit in metric mode, otherwise the string for the mile unit.
     */
    public static String getDistanceUnitStringForCurrentMeasurementUnit(Context pContext) {

        // Every non-metric setting, including an unknown one, gets the mile unit.
        if (isMetricUnit(pContext)) {
            return pContext.getString(R.string.aaf_distance_unit_km);
        }
        return pContext.getString(R.string.aaf_distance_unit_miles);
    }

    /**
     * Gets the correct unit string for speed for the preselected measurement units.
     *
     * @param pContext Global Application Context
     * @return the string for the metric speed unit in metric mode, otherwise the string for the imperial speed unit.
     */
    public static String getSpeedUnitStringForCurrentMeasurementUnit(Context pContext) {

        if (isMetricUnit(pContext)) {
            return pContext.getString(R.string.aaf_speed_unit_metric);
        }
        return pContext.getString(R.string.aaf_speed_unit_imperial);
    }

    /**
     * Formats a speed together with the speed unit for the preselected measurement units.
     *
     * @param pContext    Global Application Context
     * @param pSpeedInKmH speed in km/h
     * @return the rounded speed in the current unit, followed by a space and the speed unit.
     */
    public static String formatSpeedWithUnit(Context pContext, double pSpeedInKmH) {

        // In imperial mode 100 km/h becomes about 62.14 and is shown as "62", a space, and the
        // imperial speed unit.
        pSpeedInKmH = convertKmHToCurrentUnit(pContext, pSpeedInKmH);

        return Math.round(pSpeedInKmH) + " " + getSpeedUnitStringForCurrentMeasurementUnit(pContext);
    }

    /**
     * Converts a given speed in km/h from metric to appropriate measurement unit.
     *
     * @param pContext    Global Application Context
     * @param pSpeedInKmH speed in km/h
     * @return speed in appropriate units
     */
    public static double convertKmHToCurrentUnit(Context pContext, double pSpeedInKmH) {

        // Converts for any non-metric setting. getLocalizedMileageOrSpeedValue converts only when
        // imperial is stored, so the two differ for an unknown stored value.
        if (!isMetricUnit(pContext)) {
            pSpeedInKmH = convertKilometersToMiles(pSpeedInKmH);
        }

        return pSpeedInKmH;
    }

    /**
     * @param context Global Application Context
     * @return Returns the l/100km or km/l unit string for metric and the US or UK mpg unit string
     * for imperial measurement unit, depending on the fuel consumption setting in the shared preferences.
     */
    public static String getFuelConsumptionUnitForCurrentMeasurementUnit(Context context) {
        String fuelUnit;
        if (isMetricUnit(context)) {
            // Only an exact match of the stored value selects l/100km; any other stored value
            // yields km/l.
            if (compareUnitWithId(context, getFuelConsumptionForKM(context), R.string.measurement_fuel_consumption_for_km_value_l_per_100km)) {
                fuelUnit = context.getString(R.string.se_unit_l_per_100km);
            } else {
                fuelUnit = context.getString(R.string.se_unit_km_per_l);
            }
        } else {
            // Likewise, only an exact US match selects mpg US; anything else yields mpg UK.
            if (compareUnitWithId(context, getFuelConsumptionForMiles(context), R.string.measurement_fuel_consumption_for_mi_value_mpg_us)) {
                fuelUnit = context.getString(R.string.se_unit_mpg_us);
            } else {
                fuelUnit = context.getString(R.string.se_unit_mpg_uk);
            }

        }

        return fuelUnit;
    }

    /**
     * @param context Global Application Context
     * @return Returns kWh/100km or km/kWh for Metric and kWh/100mi or miles/kWh for imperial measurement unit.
     */
    public static String getElectricConsumptionUnitForCurrentMeasurementUnit(Context context) {
        String electricUnit;
        if (isMetricUnit(context)) {
            // Same rule as for the fuel unit: an exact match selects the per-100 form, and
            // anything else selects the per-kWh form.
            if (compareUnitWithId(context, getElectricConsumptionForKM(context), R.string.measurement_electric_consumption_for_km_value_kwh_per_100km)) {
                electricUnit = context.getString(R.string.se_unit_kwh_per_100km);
            } else {
                electricUnit = context.getString(R.string.se_unit_km_per_kwh);
            }
        } else {
            if (compareUnitWithId(context, getElectricConsumptionForMiles(context), R.string.measurement_electric_consumption_for_mi_value_kwh_per_100mi)) {
                electricUnit = context.getString(R.string.se_unit_kwh_per_100mi);
            } else {
                electricUnit = context.getString(R.string.se_unit_mi_per_kwh);
            }
        }

        return electricUnit;
    }

    /**
     * @param pContext Global Application Context
     * @return Returns the distance unit setting stored in the shared preferences, the metric value if none is set.
     */
    public static String getDistanceUnit(Context pContext) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(pContext);

        // With no stored setting the metric value is returned, so an unset preference counts as
        // metric.
        return sharedPrefs.getString(pContext.getString(R.string.DistanceUnitSettingSettingKey), pContext.getString(R.string.DistanceUnitMetric));

    }

    /**
     * @param pContext Global Application Context
     * @return Returns true if the getString(R.string.DistanceUnitSettingSettingKey) key matched with given resource id
     * false if it is not matched by checking the getString(R.string.DistanceUnitSettingSettingKey) key value in shared preference file.
     */
    private static boolean isUnitEqual(Context pContext, int targetDistanceUnitStringId) {
        String distanceUnit = getDistanceUnit(pContext);
        // Compares the stored value with the resource string, so the stored setting must use
        // exactly these resource strings.
        return distanceUnit.equals(pContext.getString(targetDistanceUnitStringId));
    }

    /**
     * @param pContext Global Application Context
     * @return Returns true if the currently selected unit is metric
     */
    public static boolean isMetricUnit(Context pContext) {
        return isUnitEqual(pContext, R.string.DistanceUnitMetric);
    }

    /**
     * @param pContext Global Application Context
     * @return Returns true if the currently selected unit is imperial
     */
    public static boolean isImperialUnit(Context pContext) {
        return isUnitEqual(pContext, R.string.DistanceUnitImperial);
    }

    /**
     * @param context Global Application Context
     * @return Returns a String from shared preference file with kWh/100km key
     */
    public static String getElectricConsumptionForKM(Context context) {
        // This getter and the next three fall back to kWh/100km, kWh/100mi, l/100km and mpg US
        // when no value is stored.
        return PreferenceManager.getDefaultSharedPreferences(context).
                getString(context.getString(R.string.measurement_electric_consumption_for_km_key),
                          context.getString(R.string.measurement_electric_consumption_for_km_value_kwh_per_100km));
    }

    /**
     * @param context Global Application Context
     * @return Returns a String from shared preference file with kWh/100mi  key
     */
    public static String getElectricConsumptionForMiles(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).
                getString(context.getString(R.string.measurement_electric_consumption_for_mi_key),
                          context.getString(R.string.measurement_electric_consumption_for_mi_value_kwh_per_100mi));
    }

    /**
     * @param context Global Application Context
     * @return Returns a String from shared preference file with l/100km key
     */
    public static String getFuelConsumptionForKM(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(R.string.measurement_fuel_consumption_for_km_key),
                        context.getString(R.string.measurement_fuel_consumption_for_km_value_l_per_100km));
    }

    /**
     * @param context Global Application Context
     * @return Returns a String from shared preference file with 100mi key
     */
    public static String getFuelConsumptionForMiles(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(R.string.measurement_fuel_consumption_for_mi_key),
                        context.getString(R.string.measurement_fuel_consumption_for_mi_value_mpg_us));
    }

    private static boolean compareUnitWithId(Context context, String value, int stringId) {
        // value is the receiver of equals, so it must not be null. The getters above supply a
        // default when the key is absent.
        return value.equals(context.getString(stringId));
    }

    /**
     * @param context                Global Application Context
     * @param litersPer100Kilometers consumption in liters per 100km
     * @return Converts any given fuel consumptions which is in liters per 100km to available unit and return the converted value.
     */

    public static double getLocalizedFuelConsumptionValue(Context context, double litersPer100Kilometers) {

        if (isMetricUnit(context)) {
            // Values stay in l/100km unless another metric fuel unit is stored.
            if (!compareUnitWithId(context, getFuelConsumptionForKM(context), R.string.measurement_fuel_consumption_for_km_value_l_per_100km)){
                // The reciprocal form: 5 l/100km gives 20 km/l. Zero maps to positive infinity
                // instead of dividing.
                litersPer100Kilometers = (litersPer100Kilometers == 0) ? Double.POSITIVE_INFINITY : CONVERSION_L_PER_KM / litersPer100Kilometers;
            }

        } else {
            if (compareUnitWithId(context, getFuelConsumptionForMiles(context), R.string.measurement_fuel_consumption_for_mi_value_mpg_us)) {
                // The mpg values come from the converters below, which return positive infinity
                // for zero or negative input.
                litersPer100Kilometers = convertToMilesPerGallonUS(litersPer100Kilometers);
            } else {
                litersPer100Kilometers = convertToMilesPerGallonUK(litersPer100Kilometers);
            }
        }

        return litersPer100Kilometers;
    }


    /**
     * @param context            Global Application Context
     * @param valueInkWhPer100km consumption value in kWh/100km.
     * @return the electric consumption value in the current localized unit.
     */
    public static double getLocalizedElectricConsumptionValue(Context context, double valueInkWhPer100km) {
        if (isMetricUnit(context)) {
            if (compareUnitWithId(context, getElectricConsumptionForKM((context)), R.string.measurement_electric_consumption_for_km_value_kwh_per_100km)){
                return valueInkWhPer100km;
            }else {
                // 20 kWh/100km gives 100 / 20 = 5 km/kWh. Zero maps to positive infinity.
                return (valueInkWhPer100km == 0) ? Double.POSITIVE_INFINITY : CONVERSION_KWH_PER_KM / valueInkWhPer100km ;
            }
        } else {
            if (compareUnitWithId(context, getElectricConsumptionForMiles(context), R.string.measurement_electric_consumption_for_mi_value_kwh_per_100mi)) {
                // Dividing by both constants multiplies by about 1.609344, so 20 kWh/100km gives
                // about 32.19 kWh/100mi.
                return valueInkWhPer100km / OFFSET_METER_MILES / OFFSET_METER_KILOMETER;
            } else {
                // 20 kWh/100km is 5 km/kWh, which is about 3.11 mi/kWh.
                return (valueInkWhPer100km != 0) ? (convertKilometersToMiles((CONVERSION_KWH_PER_KM / valueInkWhPer100km))) : Double.POSITIVE_INFINITY;
            }
        }
    }


    public static double convertToMilesPerGallonUS(double litersPer100Kilometers) {
        // Zero or negative consumption returns positive infinity rather than dividing.
        if (litersPer100Kilometers > 0) {
            return CONVERSION_MILES_PER_GALLON_US / litersPer100Kilometers;
        } else {
            return Double.POSITIVE_INFINITY;
        }
    }

    public static double convertToMilesPerGallonUK(double litersPer100Kilometers) {
        if (litersPer100Kilometers > 0) {
            return CONVERSION_MILES_PER_GALLON_UK / litersPer100Kilometers;
        } else {
            return Double.POSITIVE_INFINITY;
        }
    }

    /**
     * Method gives conversion for miles to meter.
     * Miles to meter is not equal to 1 mile = 1000 meters
     *
     * @return converted value in meter.
     */
    public static double convertMilesToMeters(int pDefaultMinRadiusInMiles) {
        // An int divided by a float is evaluated in float precision before widening to double. 5
        // mi gives about 8046.7 m.
        return pDefaultMinRadiusInMiles / OFFSET_METER_MILES;
    }

    /**
     * The default unit is always metric unless unless Units are chosen to imperial by the user.
     * This method will check for already set unit. If unit was set by the user then it will not override with this method.
     *
     * @param pContext Application-Context
     */
    public static void setDefaultDistanceUnitIfNotSet(final Context pContext, @DistanceUnitType int pDefaultDistanceUnitType) {

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(pContext);
        // A write happens only when the key is absent, so a stored choice, even an unrecognized
        // value, is never overwritten.
        boolean hasDistanceKey = sharedPrefs.contains(pContext.getString(R.string.DistanceUnitSettingSettingKey));
        if (!hasDistanceKey) {
            if (DistanceUnitType.METRIC == pDefaultDistanceUnitType) {
                final SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString(pContext.getString(R.string.DistanceUnitSettingSettingKey), pContext.getString(R.string.DistanceUnitMetric));
                // apply updates the in-memory preferences at once and writes to disk
                // asynchronously.
                editor.apply();
            } else {
                final SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString(pContext.getString(R.string.DistanceUnitSettingSettingKey), pContext.getString(R.string.DistanceUnitImperial));
                editor.apply();
            }
        }
    }

    /**
     * defaultFuelUnitType is a string resource id, and its string is what gets stored. The km/l
     * and l/100km ids go under the km key; every other id is stored under the miles key.
     */
    public static void setDefaultFuelUnitIfNotSet(final Context context, int defaultFuelUnitType) {

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);

        if (defaultFuelUnitType == R.string.measurement_fuel_consumption_for_km_value_km_per_l || defaultFuelUnitType == R.string.measurement_fuel_consumption_for_km_value_l_per_100km) {
            boolean hasDistanceKey = sharedPrefs.contains(context.getString(R.string.measurement_fuel_consumption_for_km_key));
            if (!hasDistanceKey) {
                final SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString(context.getString(R.string.measurement_fuel_consumption_for_km_key), context.getString(defaultFuelUnitType));
                editor.apply();
            }
        } else {
            boolean hasDistanceKey = sharedPrefs.contains(context.getString(R.string.measurement_fuel_consumption_for_mi_key));
            if (!hasDistanceKey) {
                final SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString(context.getString(R.string.measurement_fuel_consumption_for_mi_key), context.getString(defaultFuelUnitType));
                editor.apply();
            }
        }

    }

    /**
     * Converts any given mileage in km or speed in km/h to miles or mph if the imperial unit is selected.
     *
     * @param pContext Global Application Context
     * @param pValue   mileage in km or speed in km/h
     * @return the value in the current localized unit.
     */
    public static double getLocalizedMileageOrSpeedValue(final Context pContext, final double pValue) {
        // Converts only when imperial is stored; 100 km gives about 62.14 mi.
        return isImperialUnit(pContext) ? convertKilometersToMiles(pValue) : pValue;
    }
}
