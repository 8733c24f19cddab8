package com.bralator.sdk.backendconnector.vehicle;

import com.bralator.sdk.utility.util.Timestamp;

/**
 * This class holds trip data, so informations about the current or last drive made with a vehicle. The data has to be
 * set completely, so modifying them after initial use of {@link Builder} is not allowed.
 */
public class TripData implements Comparable<TripData> {
    //---------------------------------------------------------------------------------------------
    //  Inner types

    /** Type of the TripStatistics, like cyclic, shortTerm or longTerm **/
    public @interface Type {
    }
    //---------------------------------------------------------------------------------------------
    //  Constants

    /** short term type, trips since the vehicle was started until it was stopped **/
    public static final String SHORT_TERM = "shortTerm";

    /** long term type, trips since the reset of the data **/
    public static final String LONG_TERM = "longTerm";

    /** cyclic trip statistics **/
    public static final String CYCLIC = "cyclic";

    /**
     * Divisor for raw response values, e.g. a raw 123 divided by 10.0 gives 12.3.
     */
    public static final double RESPONSE_VALUE_DIV_FACTOR = 10.0;

    /**
     * Marks a value that was never set. Builder uses it as the default for the id and every
     * double, where it becomes -1.0. A real value of -1 therefore cannot be told apart from an
     * unset one.
     */
    public static final int INVALID = -1;
    //---------------------------------------------------------------------------------------------
    //  Members
    @Type private final String mType;
    private final int mId;
    private final double mAverageAuxConsumerConsumption;
    private final double mAverageElectricEngineConsumption;
    private final double mAverageFuelConsumption;
    private final double mAverageRecuperation;
    private final double mAverageSpeed;
    private final double mMileage;
    private final double mRangeGainDistance;
    private final double mStartMileage;
    private final double mTravelTime;
    private final double mZeroEmissionDistance;
    /**
     * Defaults to the time the Builder was created, not the time build() was called.
     */
    private final Timestamp mTimestamp;
    private final String mReportReason;
    private final double mOverallMileage;
    //---------------------------------------------------------------------------------------------
    //  Constructor

    /**
     * Creates a new instance using values from builder.
     * @param pBuilder {@link Builder} with values for creation.
     */
    private TripData(Builder pBuilder) {
        // Values are copied out of the builder, so later builder calls do not change this
        // instance. The Timestamp object itself is shared with the builder.
        mType = pBuilder.mType;
        mId = pBuilder.mId;
        mAverageAuxConsumerConsumption = pBuilder.mAverageAuxConsumerConsumption;
        mAverageElectricEngineConsumption = pBuilder.mAverageElectricEngineConsumption;
        mAverageFuelConsumption = pBuilder.mAverageFuelConsumption;
        mAverageRecuperation = pBuilder.mAverageRecuperation;
        mAverageSpeed = pBuilder.mAverageSpeed;
        mMileage = pBuilder.mMileage;
        mRangeGainDistance = pBuilder.mRangeGainDistance;
        mStartMileage = pBuilder.mStartMileage;
        mTravelTime = pBuilder.mTravelTime;
        mZeroEmissionDistance = pBuilder.mZeroEmissionDistance;
        mTimestamp = pBuilder.mTimestamp;
        mReportReason = pBuilder.mReportReason;
        mOverallMileage = pBuilder.mOverallMileage;
    }

    //---------------------------------------------------------------------------------------------
    //  Getter

    /**
     * @return The type of the TripStatistics, like cyclic, shortTerm or longTerm
     * @see Type
     */
    @Type
    public String getType() {
        // Null unless Builder.type was called. The @Type annotation marks the expected values
        // SHORT_TERM, LONG_TERM or CYCLIC, but nothing here checks them.
        return mType;
    }

    /** @return The id assigned to this trip statistic. */
    public int getId() {
        // Returns INVALID (-1) if the id was never set.
        return mId;
    }

    public double getAverageAuxConsumerConsumption() {
        return mAverageAuxConsumerConsumption;
    }

    public double getAverageElectricEngineConsumption() {
        return mAverageElectricEngineConsumption;
    }

    public double getAverageFuelConsumption() {
        return mAverageFuelConsumption;
    }

    public double getAverageRecuperation() {
        return mAverageRecuperation;
    }

    public double getAverageSpeed() {
        return mAverageSpeed;
    }

    public double getMileage() {
        return mMileage;
    }

    public double getRangeGainDistance() {
        return mRangeGainDistance;
    }

    public double getStartMileage() {
        return mStartMileage;
    }

    public double getTravelTime() {
        return mTravelTime;
    }

    public double getZeroEmissionDistance() {
        return mZeroEmissionDistance;
    }

    public Timestamp getTimestamp() {
        return mTimestamp;
    }

    public String getReportReason() {
        return mReportReason;
    }

    public double getOverallMileage() {
        return mOverallMileage;
    }

    //---------------------------------------------------------------------------------------------
    //  Public methods

    @Override
    public int compareTo(TripData another) {
        // Trips are ordered by timestamp only, in the order Timestamp defines. Two trips with
        // equal timestamps compare as 0 even if every other field differs. If this trip's
        // timestamp was set to null through Builder.timestamp(null), this throws
        // NullPointerException.
        return mTimestamp.compareTo(another.mTimestamp);
    }

    /**
     * Suppresses the inspection that suggests replacing the StringBuilder chain with string
     * concatenation.
     */
    @SuppressWarnings("StringBufferReplaceableByString")
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Id: ").append(getId()).append(" ");
        builder.append("Type: ").append(getType()).append(" ");
        builder.append("AverageAuxConsumerConsumption: ").append(getAverageAuxConsumerConsumption()).append(" ");
        builder.append("AverageFuelConsumption: ").append(getAverageFuelConsumption()).append(" ");
        builder.append("AverageSpeed: ").append(getAverageSpeed()).append(" ");
        builder.append("Mileage: ").append(getMileage()).append(" ");
        builder.append("RangeGainDistance: ").append(getRangeGainDistance()).append(" ");
        builder.append("StartMileage: ").append(getStartMileage()).append(" ");
        builder.append("OverallMileage: ").append(getOverallMileage()).append(" ");
        builder.append("TravelTime: ").append(getTravelTime()).append(" ");
        builder.append("ZeroEmissionDistance: ").append(getZeroEmissionDistance()).append(" ");
        builder.append("Timestamp: ").append(getTimestamp()).append(" ");
        builder.append("ReportReason: ").append(getReportReason()).append(" ");
        return builder.toString();
    }
    //---------------------------------------------------------------------------------------------
    //  Inner Class

    /**
     * Builder for creating instances of {@link TripData}. Multiple calls to the setter functions of this builder only set
     * the last value. Calling {@link Builder#build()} will create a vaild {@link TripData} object with configuration until
     * the last call.
     */
    public static final class Builder {

        /**
         * Has no default, so a TripData built without type() has a null type.
         */
        @Type private String mType;
        private int mId = INVALID;
        /**
         * The int INVALID widens to -1.0 here and in the other double defaults below.
         */
        private double mAverageAuxConsumerConsumption = INVALID;
        private double mAverageElectricEngineConsumption = INVALID;
        private double mAverageFuelConsumption = INVALID;
        private double mAverageRecuperation = INVALID;
        private double mAverageSpeed = INVALID;
        private double mMileage = INVALID;
        private double mRangeGainDistance = INVALID;
        private double mStartMileage = INVALID;
        private double mTravelTime = INVALID;
        private double mZeroEmissionDistance = INVALID;
        /**
         * Evaluated once, when the Builder is created. Every TripData built from this builder
         * without a timestamp() call shares this same Timestamp object.
         */
        private Timestamp mTimestamp = Timestamp.createFromNow();
        /**
         * Null unless reportReason() is called.
         */
        private String mReportReason;
        private double mOverallMileage = INVALID;

        /** @param pType The type of the TripStatistics, like cyclic, shortTerm or longTerm */
        public Builder type(@Type String pType) {
            mType = pType;
            return this;
        }

        /**@param pId The id assigned to this trip statistic. */
        public Builder id(int pId) {
            mId = pId;
            return this;
        }

        /** @param pAverageAuxConsumerConsumption The average consumer consumption within the estimated time frame of this trip. */
        public Builder averageAuxConsumerConsumption(double pAverageAuxConsumerConsumption) {
            mAverageAuxConsumerConsumption = pAverageAuxConsumerConsumption;
            return this;
        }

        /** @param pAverageElectricEngineConsumption The average electrical engine consumption within the estimated time frame of this trip. */
        public Builder averageElectricEngineConsumption(double pAverageElectricEngineConsumption) {
            mAverageElectricEngineConsumption = pAverageElectricEngineConsumption;
            return this;
        }

        /** @param pAverageFuelConsumption The average fuel consumption within the estimated time frame of this trip. */
        public Builder averageFuelConsumption(double pAverageFuelConsumption) {
            mAverageFuelConsumption = pAverageFuelConsumption;
            return this;
        }

        /** @param pAverageRecuperation The average recuperation within the estimated time frame of this trip. */
        public Builder averageRecuperation(double pAverageRecuperation) {
            mAverageRecuperation = pAverageRecuperation;
            return this;
        }

        /** @param pAverageSpeed The average speed within the estimated time frame of this trip. */
        public Builder averageSpeed(double pAverageSpeed) {
            mAverageSpeed = pAverageSpeed;
            return this;
        }

        /** @param pMileage The mileage within the estimated time frame of this trip. */
        public Builder mileage(double pMileage) {
            mMileage = pMileage;
            return this;
        }

        /** @param pRangeGainDistance The gained range by recuperation. */
        public Builder rangeGainDistance(double pRangeGainDistance) {
            mRangeGainDistance = pRangeGainDistance;
            return this;
        }

        /**
         * The mileage at the start time of the data period.
         *
         * @param pStartMileage Start mileage of the period of the data found in this object.
         */
        public Builder startMileage(double pStartMileage) {
            mStartMileage = pStartMileage;
            return this;
        }

        /**
         * The travel time within the estimated time frame of this trip.
         *
         * @param pTravelTime Travel time of the period of the data found in this object.
         */
        public Builder travelTime(double pTravelTime) {
            mTravelTime = pTravelTime;
            return this;
        }

        /**
         * The distance driven by using electric motor only.
         * @param pZeroEmissionDistance zero emission driven distance.
         */
        public Builder zeroEmissionDistance(double pZeroEmissionDistance) {
            mZeroEmissionDistance = pZeroEmissionDistance;
            return this;
        }

        /**
         * Timestamp of data gathering found in this object.
         * @param pTimestamp Time when the associating data were collected and set.
         */
        public Builder timestamp(Timestamp pTimestamp) {
            mTimestamp = pTimestamp;
            return this;
        }

        /** @param pReportReason Reason why the data of the trip were transmitted to the backend. */
        public Builder reportReason(String pReportReason) {
            mReportReason = pReportReason;
            return this;
        }

        /** @param pOverallMileage The mileage of the whole vehicle lifetime. */
        public Builder overallMileage(double pOverallMileage) {
            mOverallMileage = pOverallMileage;
            return this;
        }

        /** @return A {@link TripData} with the configuration of the last calls made. This builder can still be modified afterwards to generate multiple meaningful trip statistics. */
        public TripData build() {
            // The builder stays usable after this call. Each build() takes the values current at
            // that moment, and fields never set stay INVALID, or null for type and report reason.
            return new TripData(this);
        }
    }
}
