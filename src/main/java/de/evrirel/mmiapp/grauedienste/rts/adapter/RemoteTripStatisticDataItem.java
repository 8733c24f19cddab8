/*
 * Wraps one TripData record for list display, adding a header flag that can change after
 * construction. Getters that take a Context convert the record's value into the user's measurement
 * units, and getters without one return the stored value unchanged. The two consumption getters
 * also turn an infinite result into 0. Ordering inverts TripData's own comparison, so sorting a
 * list of these items gives the reverse of TripData's natural order.
 */
package de.evrirel.mmiapp.grauedienste.rts.adapter;

import android.content.Context;
import android.support.annotation.StringDef;

import com.bralator.sdk.backendconnector.vehicle.TripData;
import com.bralator.sdk.utility.util.MeasurementUnitsUtil;
import com.bralator.sdk.utility.util.Timestamp;

import de.evrirel.mmiapp.shareddata.AudiMeasurementsUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Wrapper object for {@link TripData} used by Adapter.
 */
public class RemoteTripStatisticDataItem implements Comparable<RemoteTripStatisticDataItem>
{

    private final TripData mTripData;
    /**
     * Not final, unlike mTripData, because setHeaderItem may change it after the item is built.
     */
    private boolean mIsHeaderItem;
    /**
     * These strings are switched on by TripDataHelper and stored by the diagram type manager, so
     * changing one makes previously saved selections match no case.
     */
    public static final String TRAVELTIME = "traveltime";
    public static final String ELECTRIC = "electric";
    public static final String FUEL = "fuel";
    public static final String MILEAGE = "mileage";
    public static final String AVERAGE_SPEED = "averageSpeed";

    public RemoteTripStatisticDataItem(TripData pTripData, boolean pIsHeaderItem)
    {
        mTripData = pTripData;
        mIsHeaderItem = pIsHeaderItem;
    }

    public TripData getTripData()
    {
        return mTripData;
    }

    boolean isHeaderItem()
    {
        return mIsHeaderItem;
    }

    @TripData.Type
    public String getType()
    {
        return mTripData.getType();
    }

    public int getId()
    {
        return mTripData.getId();
    }

    public double getAverageElectricEngineConsumption(Context pContext)
    {
        double averageElectricConsumption = AudiMeasurementsUtil.getLocalizedElectricConsumptionValue(
                pContext,
                mTripData.getAverageElectricEngineConsumption());

        // A positive-infinity result from the conversion is reported as 0, so callers such as
        // TripDataHelper.getMaxValue never take an infinite value as their maximum.
        if(averageElectricConsumption == Double.POSITIVE_INFINITY)
            averageElectricConsumption = 0;

        return averageElectricConsumption;
    }

    public double getAverageFuelConsumption(Context pContext)
    {
        double averageFuelConsumption = MeasurementUnitsUtil.getLocalizedFuelConsumptionValue(pContext,
                mTripData.getAverageFuelConsumption());

        if(averageFuelConsumption == Double.POSITIVE_INFINITY)
            averageFuelConsumption = 0;

        return averageFuelConsumption;
    }

    public double getAverageSpeed(Context pContext)
    {
        // Converted to the local unit like mileage, but with no infinity guard, unlike the two
        // consumption getters.
        return AudiMeasurementsUtil.getLocalizedMileageOrSpeedValue(pContext, mTripData.getAverageSpeed());
    }

    public double getMileage(Context pContext)
    {
        return AudiMeasurementsUtil.getLocalizedMileageOrSpeedValue(pContext, mTripData.getMileage());
    }

    double getRangeGainDistance()
    {
        // Raw value from the record; package-private and not converted to the user's units.
        return mTripData.getRangeGainDistance();
    }

    public double getStartMileage()
    {
        // Returned in stored units; unlike getMileage, no unit conversion is applied here or in
        // the other getters without a Context.
        return mTripData.getStartMileage();
    }

    public double getTravelTime()
    {
        return mTripData.getTravelTime();
    }

    public Timestamp getTimestamp()
    {
        return mTripData.getTimestamp();
    }

    public String getReportReason()
    {
        return mTripData.getReportReason();
    }

    public double getOverallMileage()
    {
        return mTripData.getOverallMileage();
    }

    @Override
    public int compareTo(RemoteTripStatisticDataItem pAnother)
    {
        // The receiver and argument are swapped compared with the usual order, which inverts
        // TripData's comparison; Collections.sort in TripDataHelper.getSortedTripData therefore
        // puts items in reverse natural order.
        return pAnother.mTripData.compareTo(mTripData);
    }

    public void setHeaderItem(boolean pIsHeaderItem)
    {
        mIsHeaderItem = pIsHeaderItem;
    }


    /**
     * Source-retained StringDef: lint checks that annotated strings are one of the five constants,
     * but nothing is enforced at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({ TRAVELTIME, ELECTRIC, FUEL, MILEAGE, AVERAGE_SPEED })
    public @interface DiagramType
    {

    }

}
