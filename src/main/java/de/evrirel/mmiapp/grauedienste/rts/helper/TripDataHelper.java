/*
 * Turns trip records into the numbers, units, titles and text used by the trip statistics
 * diagrams. getSortedTripData wraps a vehicle's records into a sorted item list. getMaxValue finds
 * the largest localized value for one diagram type, and getUnitForDiagramTypeAndForDifferentTime
 * picks a unit from such a maximum. getFormattedValueStringWithAverageSign renders one record as
 * text. Each method switches on a DiagramType or trip type string and yields an empty string or
 * zero for values it does not match. All state is static: two shared number formats and fixed
 * thresholds.
 */
package de.evrirel.mmiapp.grauedienste.rts.helper;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.bralator.sdk.backendconnector.vehicle.TripData;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.DateUtils;
import com.bralator.sdk.utility.util.MeasurementUnitsUtil;
import com.bralator.sdk.utility.util.StringUtil;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.grauedienste.rts.adapter.RemoteTripStatisticDataItem;
import de.evrirel.mmiapp.shareddata.AudiMeasurementsUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Provides formatted output of {@link com.bralator.sdk.backendconnector.vehicle.TripData} items.
 */
public class TripDataHelper
{

    /**
     * At least one integer digit and exactly one fraction digit, with DecimalFormat's default
     * half-even rounding and the default locale's separator, e.g. 7.25 becomes "7.2" and 0.06
     * becomes "0.1".
     */
    private static final NumberFormat FORMAT_ONE_DECIMAL = new DecimalFormat("#0.0");

    /**
     * Rounds to a whole number, half-even, so 12.5 becomes "12" and 13.5 becomes "14".
     */
    private static final NumberFormat FORMAT_ZERO_DECIMAL = new DecimalFormat("#");

    /**
     * Cap that getMaxValue applies to fuel values only when imperial units are active, so no
     * single item can push the maximum above 1000.
     */
    private static final int MAX_MPG_TO_DISPLAY = 1000;

    public static final int ONE_HOUR_IN_MINUTES = 60;

    public static final int ONE_DAY_IN_MINUTES = 1440;

    private static final int AVERAGE_SIGN_STRING_ID = R.string.aaf_average_sign;

    /**
     * Multiplied by the minute constants: a maximum of at least 7200 minutes (5 days) selects the
     * day unit, and at least 300 minutes (5 hours) selects the hour unit.
     */
    public static final int TRAVELTIME_THRESHOLD = 5;

    @NonNull
    public static String getTripTypeTitle(Context pContext, @TripData.Type String pTripType)
    {
        String tripTypeTitle;

        // Matches the literal trip type strings; any other value gives an empty title, and a null
        // argument throws NullPointerException from the String switch.
        switch (pTripType)
        {
            case "shortTerm":
                tripTypeTitle = pContext.getString(R.string.rts_memory_shortterm);
                break;
            case "longTerm":
                tripTypeTitle = pContext.getString(R.string.rts_memory_longterm);
                break;
            default:
                tripTypeTitle = "";

        }

        return tripTypeTitle;
    }

    @NonNull
    public static String getDiagramTitle(Context pContext, @RemoteTripStatisticDataItem.DiagramType String pDiagramType)
    {
        String diagramTitle;

        // Covers all five DiagramType constants; other strings give an empty title and null throws
        // as in getTripTypeTitle.
        switch (pDiagramType)
        {
            case RemoteTripStatisticDataItem.TRAVELTIME:
                diagramTitle = pContext.getString(R.string.rts_diagramtype_traveltime);
                break;
            case RemoteTripStatisticDataItem.ELECTRIC:
                diagramTitle = pContext.getString(R.string.rts_diagramtype_electric);
                break;
            case RemoteTripStatisticDataItem.FUEL:
                diagramTitle = pContext.getString(R.string.rts_diagramtype_fuel);
                break;
            case RemoteTripStatisticDataItem.MILEAGE:
                diagramTitle = pContext.getString(R.string.rts_diagramtype_mileage);
                break;
            case RemoteTripStatisticDataItem.AVERAGE_SPEED:
                diagramTitle = pContext.getString(R.string.rts_diagramtype_speed);
                break;
            default:
                diagramTitle = "";
        }

        return diagramTitle;
    }

    @NonNull
    public static String getLocalizedUnitForDiagramType(
            Context pContext,
            @RemoteTripStatisticDataItem.DiagramType String pDiagramType)
    {
        String diagramUnit;

        // Only TRAVELTIME uses a fixed resource string; the other types ask MeasurementUnitsUtil
        // for the unit matching the current measurement setting.
        switch (pDiagramType)
        {
            case RemoteTripStatisticDataItem.TRAVELTIME:
                diagramUnit = pContext.getString(R.string.rts_minute_unit);
                break;
            case RemoteTripStatisticDataItem.ELECTRIC:
                diagramUnit = MeasurementUnitsUtil.getElectricConsumptionUnitForCurrentMeasurementUnit(
                        pContext);
                break;
            case RemoteTripStatisticDataItem.FUEL:
                diagramUnit = MeasurementUnitsUtil.getFuelConsumptionUnitForCurrentMeasurementUnit(pContext);
                break;
            case RemoteTripStatisticDataItem.MILEAGE:
                diagramUnit = MeasurementUnitsUtil.getDistanceUnitStringForCurrentMeasurementUnit(pContext);
                break;
            case RemoteTripStatisticDataItem.AVERAGE_SPEED:
                diagramUnit = MeasurementUnitsUtil.getSpeedUnitStringForCurrentMeasurementUnit(pContext);
                break;
            default:
                diagramUnit = "";
                break;
        }

        return diagramUnit;
    }

    @NonNull
    public static String getUnitForDiagramTypeAndForDifferentTime(
            Context pContext,
            @RemoteTripStatisticDataItem.DiagramType String pDiagramType,
            int maxValue)
    {

        // Only travel time changes its unit with the size of maxValue; other types, and travel
        // times below 300 minutes, fall through to the plain unit. Example: 400 gives the hour
        // unit, 8000 the day unit, 120 the minute unit.
        if (pDiagramType.equals(RemoteTripStatisticDataItem.TRAVELTIME))
        {
            if (maxValue >= TRAVELTIME_THRESHOLD * ONE_DAY_IN_MINUTES)
            {
                return pContext.getString(R.string.rts_day_unit);
            } else if (maxValue >= TRAVELTIME_THRESHOLD * ONE_HOUR_IN_MINUTES)
            {
                return pContext.getString(R.string.rts_hour_unit);
            }
        }

        return getLocalizedUnitForDiagramType(pContext, pDiagramType);
    }

    public static CharSequence getFormattedValueStringWithAverageSign(
            Context pContext,
            TripData pTripData,
            @RemoteTripStatisticDataItem.DiagramType String pDiagramType,
            boolean pDisplayTimeWithoutUnit)
    {

        // Always asks for the average sign, yet travel time and mileage still come back without
        // one because their branches ignore the flag.
        return getValueStringWithOptionalAverageSign(
                pContext,
                pTripData,
                pDiagramType,
                true,
                pDisplayTimeWithoutUnit);
    }

    public static double getMaxValue(
            Context pContext,
            List<RemoteTripStatisticDataItem> pTripDataList,
            @RemoteTripStatisticDataItem.DiagramType String pDiagramType)
    {
        L.d("getMaxValue(),  pDiagramType: %s", pDiagramType);
        // Because the search starts at 0, an empty list, or one whose values are all zero or
        // negative, yields 0.
        double maxValue = 0;
        double iteratedValue;
        for (int i = 0; i < pTripDataList.size(); i++)
        {
            // Reset on each pass so an unmatched diagram type contributes 0 and not the previous
            // item's value.
            iteratedValue = 0;
            switch (pDiagramType)
            {
                case RemoteTripStatisticDataItem.ELECTRIC:
                    // The consumption getters already map infinity to 0, so the maximum stays
                    // finite.
                    iteratedValue = pTripDataList.get(i).getAverageElectricEngineConsumption(pContext);
                    break;
                case RemoteTripStatisticDataItem.FUEL:
                    iteratedValue = pTripDataList.get(i).getAverageFuelConsumption(pContext);

                    // Imperial values above 1000 are clamped before the comparison; metric values
                    // are never clamped.
                    if (MeasurementUnitsUtil.isImperialUnit(pContext) && iteratedValue > MAX_MPG_TO_DISPLAY)
                        iteratedValue = MAX_MPG_TO_DISPLAY;

                    break;
                case RemoteTripStatisticDataItem.MILEAGE:
                    iteratedValue = pTripDataList.get(i).getMileage(pContext);
                    break;
                case RemoteTripStatisticDataItem.TRAVELTIME:
                    // Raw value, not localized; travel time is treated as minutes throughout this
                    // class, which is what the minute thresholds in
                    // getUnitForDiagramTypeAndForDifferentTime compare against.
                    iteratedValue = pTripDataList.get(i).getTravelTime();
                    break;
                case RemoteTripStatisticDataItem.AVERAGE_SPEED:
                    iteratedValue = pTripDataList.get(i).getAverageSpeed(pContext);
                    break;
            }

            if (iteratedValue > maxValue)
                maxValue = iteratedValue;
        }

        L.d("getMaxValue(),  maxValue" + maxValue);

        return maxValue;
    }

    @NonNull
    public static List<RemoteTripStatisticDataItem> getSortedTripData(
            Vehicle pVehicle,
            @TripData.Type String pTripType)
    {
        List<TripData> tripStatistics = pVehicle.getTripStatistics(pTripType);
        List<RemoteTripStatisticDataItem> tripDataList = new ArrayList<>();
        for (TripData tripData : tripStatistics)
        {
            L.d("displayData(), TripDataListItem: " + tripData.toString());
            // Each record is wrapped with the header flag false; setHeaderItem can change it
            // later.
            tripDataList.add(new RemoteTripStatisticDataItem(tripData, false));
        }

        // Uses RemoteTripStatisticDataItem.compareTo, which reverses TripData's own ordering.
        Collections.sort(tripDataList);
        return tripDataList;
    }

    private static CharSequence getValueStringWithOptionalAverageSign(
            Context pContext,
            TripData pTripData,
            @RemoteTripStatisticDataItem.DiagramType String pDiagramType,
            boolean pDisplayAverageSign,
            boolean pDisplayTimeWithoutUnit)
    {
        // Stays empty if pDiagramType matches no case, so the caller gets an empty string.
        String valueString = "";

        switch (pDiagramType)
        {
            case RemoteTripStatisticDataItem.TRAVELTIME:
                // Travel time returns early and never gets the average sign, whatever
                // pDisplayAverageSign is.
                return getValueWithUnitForTraveltime(
                        pContext,
                        pTripData.getTravelTime(),
                        pDisplayTimeWithoutUnit);

            case RemoteTripStatisticDataItem.ELECTRIC:
                double electricConsumption = AudiMeasurementsUtil.getLocalizedElectricConsumptionValue(
                        pContext,
                        pTripData.getAverageElectricEngineConsumption());

                // An infinite conversion result is shown as "0.0", matching what
                // getAverageElectricEngineConsumption returns for the same case.
                if (electricConsumption == Double.POSITIVE_INFINITY)
                {
                    valueString = formatOneDecimal(0);
                } else
                {
                    valueString = formatOneDecimal(electricConsumption);
                }

                if (pDisplayAverageSign)
                    return prependAverageSign(pContext, valueString);

                break;
            case RemoteTripStatisticDataItem.FUEL:
                double averageFuelConsumption = MeasurementUnitsUtil.getLocalizedFuelConsumptionValue(
                        pContext,
                        pTripData.getAverageFuelConsumption());

                // Same infinity handling as the electric branch, giving "0.0".
                if (averageFuelConsumption == Double.POSITIVE_INFINITY)
                {
                    valueString = formatOneDecimal(0);
                } else
                {
                    valueString = formatOneDecimal(averageFuelConsumption);
                }

                if (pDisplayAverageSign)
                    return prependAverageSign(pContext, valueString);

                break;

            case RemoteTripStatisticDataItem.MILEAGE:
                double mileage = AudiMeasurementsUtil.getLocalizedMileageOrSpeedValue(
                        pContext,
                        pTripData.getMileage());

                // Whole units only; this branch never prepends the average sign.
                valueString = formatZeroDecimal(mileage);
                break;
            case RemoteTripStatisticDataItem.AVERAGE_SPEED:
                double averageSpeed = AudiMeasurementsUtil.getLocalizedMileageOrSpeedValue(
                        pContext,
                        pTripData.getAverageSpeed());

                // Speed is also rounded to a whole number, but unlike mileage it can carry the
                // average sign.
                valueString = formatZeroDecimal(averageSpeed);

                if (pDisplayAverageSign)
                    return prependAverageSign(pContext, valueString);

                break;

        }

        return valueString;
    }

    private static CharSequence getValueWithUnitForTraveltime(
            Context context,
            double travelTime,
            boolean pShouldisplayTimeWithoutUnit)
    {
        SpannableStringBuilder travelTimeString = new SpannableStringBuilder();

        // With the flag set, DateUtils formats the minutes as hours and minutes; otherwise the
        // minutes are split into days, hours and leftover minutes and the text is built from the
        // right.
        if (pShouldisplayTimeWithoutUnit)
        {
            travelTimeString.append(DateUtils.formatToHoursColonAndMinutes(context, travelTime));
        } else
        {
            // The cast truncates fractional minutes, so 59.9 counts as 59.
            int travelTimeInteger = (int) travelTime;
            int days = travelTimeInteger / ONE_DAY_IN_MINUTES;
            // The compound %= leaves only the minutes after whole days before hours are taken, so
            // the next line also excludes days. Example: 1505 gives days 1, remainder 65, hours 1,
            // minutes 5.
            int hours = (travelTimeInteger %= ONE_DAY_IN_MINUTES) / ONE_HOUR_IN_MINUTES;
            int minutes = travelTimeInteger % ONE_HOUR_IN_MINUTES;

            // Minutes are written first, with no unit; each later call inserts at the front, so
            // 1505 minutes reads "1 <day> 1 <hour> 5".
            travelTimeString.append(String.valueOf(minutes));
            // Hours are also written when only days are non-zero, so 1440 minutes shows "1 <day> 0
            // <hour> 0".
            if (hours > 0 || days > 0)
                insertValueWithUnitAndSpan(context, travelTimeString, hours, R.string.rts_hour_unit);
            if (days > 0)
                insertValueWithUnitAndSpan(context, travelTimeString, days, R.string.aaf_unit_day);
        }

        return travelTimeString;
    }

    private static void insertValueWithUnitAndSpan(
            Context context,
            SpannableStringBuilder builder,
            int value,
            @StringRes int unitStringRes)
    {
        String localizedUnitString = context.getString(unitStringRes);
        // The unit is inserted before the value so the text ends up as value, space, unit, space
        // in front of what was there.
        builder.insert(0, localizedUnitString + " ");
        String valueStringAndSpace = String.valueOf(value) + " ";
        builder.insert(0, valueStringAndSpace);

        int unitSpanColor = ContextCompat.getColor(context, R.color.audi_Text_Grey);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(unitSpanColor);
        // The span covers just the unit text that now follows the value; spans from earlier calls
        // move right with the inserted text because SpannableStringBuilder shifts spans on
        // insertion.
        builder.setSpan(
                foregroundColorSpan,
                valueStringAndSpace.length(),
                valueStringAndSpace.length() + localizedUnitString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static String formatZeroDecimal(double pValue)
    {
        return FORMAT_ZERO_DECIMAL.format(pValue);
    }

    private static String formatOneDecimal(double pValue)
    {
        return FORMAT_ONE_DECIMAL.format(pValue);
    }

    private static String prependAverageSign(Context pContext, CharSequence pValueString)
    {
        // The value is turned into plain text first, so any spans it carried are not kept in the
        // result.
        return StringUtil.concatStringsWithWhitespace(
                pContext.getString(AVERAGE_SIGN_STRING_ID),
                pValueString.toString());
    }

}
