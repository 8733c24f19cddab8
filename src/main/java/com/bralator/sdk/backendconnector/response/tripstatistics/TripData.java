/*
 * Holds one trip record read from JSON, with distances, averages, travel time and ids as ints, and
 * timestamp, report reason and trip type as strings, all exposed through getters only. Because
 * nothing else assigns the fields, missing numeric keys leave 0 and missing strings leave null.
 */
package com.bralator.sdk.backendconnector.response.tripstatistics;

public class TripData {
    private int mileage;

    private int overallMileage;

    private int averageSpeed;

    private int averageFuelConsumption;

    private int averageElectricEngineConsumption;

    private int averageAuxConsumerConsumption;

    private String timestamp;

    private int startMileage;

    private int traveltime;

    private String reportReason;

    private int averageRecuperation;

    private int zeroEmissionDistance;

    private int tripID;

    private int rangeGainDistance;

    private String tripType;

    /**
     * Fully qualified because the annotation is the nested Type of a different TripData class in
     * the vehicle package, whose simple name clashes with this class.
     */
    @com.bralator.sdk.backendconnector.vehicle.TripData.Type
    public String getTripType() {
        return tripType;
    }

    public int getTripID() {
        return tripID;
    }

    public int getAverageAuxConsumerConsumption() {
        return averageAuxConsumerConsumption;
    }

    public int getAverageElectricEngineConsumption() {
        return averageElectricEngineConsumption;
    }

    public int getAverageFuelConsumption() {
        return averageFuelConsumption;
    }

    public int getAverageRecuperation() {
        return averageRecuperation;
    }

    public int getAverageSpeed() {
        return averageSpeed;
    }

    public int getMileage() {
        return mileage;
    }

    public int getRangeGainDistance() {
        return rangeGainDistance;
    }

    public int getStartMileage() {
        return startMileage;
    }

    public int getTraveltime() {
        return traveltime;
    }

    public int getZeroEmissionDistance() {
        return zeroEmissionDistance;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getReportReason() {
        return reportReason;
    }

    public int getOverallMileage() {
        return overallMileage;
    }
}
