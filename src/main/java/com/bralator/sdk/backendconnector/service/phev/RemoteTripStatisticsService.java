package com.bralator.sdk.backendconnector.service.phev;

import com.bralator.sdk.backendconnector.response.tripstatistics.AggregatedTripDataResponse;
import com.bralator.sdk.backendconnector.response.tripstatistics.GetTripDataResponse;
import com.bralator.sdk.backendconnector.response.tripstatistics.NewestTripDataResponse;

import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

/**
 * Defines API methods for controlling all trip and trip statistic operations.
 *
 */
public interface RemoteTripStatisticsService {

    /**
     * Deletes all tagged long term or short term trip data from VINapi.
     *
     * @param vin the complete 17 digits VIN of the vehicle, e.g. 1HMCP23Ad7359274A
     * @param tripType           short or long two options: long dates back one year, short one month
     * @return an Observable which emits nothing or error if request failed.
     */
    @DELETE("/vehicles/{vin}/tripdata/{trip-type}?all")
    Observable<Void> deleteAllTripData(@Path("vin") String vin,
                                       @Path("trip-type") String tripType);

    /**
     * Deletes all tagged long term or short term trip data between the from and to date from VINapi.
     * Delete tagged trips between a certain date. If the from date is equal to the to date,
     * the trip data of this day will be removed.
     *
     * @param vin the complete 17 digits VIN of the vehicle, e.g. 1HMCP23Ad7359274A
     * @param tripType  short or long two options: long dates back one year, short one month
     * @param from the lower bound of the date parameter
     * @param to the upper bound of the date parameter
     * @return an Observable which emits nothing or error if request failed.
     */
    @DELETE("/vehicles/{vin}/tripdata/{trip-type}")
    Observable<Void> deleteAllTripData(@Path("vin") String vin,
                                       @Path("trip-type") String tripType,
                                       @Query("from") String from,
                                       @Query("to") String to);

    /**
     * Deletes all tagged long term or short term trip data identified by the tripids from VINapi.
     * Precondition to delete all long term or short term trip data,
     * <i>tripids</i> include a list of a trip id parameter in the resource location:
     * delete tagged trips identified by tripids
     *
     * @param vin the complete 17 digits VIN of the vehicle, e.g. 1HMCP23Ad7359274A
     * @param tripType  short or long two options: long dates back one year, short one month
     * @param tripIds     A list of trip IDs that should be deleted.
     * @return an Observable which emits nothing or error if request failed.
     */
    @DELETE("/vehicles/{vin}/tripdata/{trip-type}")
    Observable<Void> deleteAllTripData(@Path("vin") String vin,
                                        @Path("trip-type") String tripType,
                                        @Query("tripids") String tripIds);

    /**
     * Deletes an individual trip data entry from vinapi.
     *
     * @param vin the complete 17 digits VIN of the vehicle, e.g. 1HMCP23Ad7359274A
     * @param tripType Short or Long term trip data
     * @param tripids the trip id for the trip to be deleted
     * @return an Observable which emits nothing or error if request failed.
     */
    @DELETE("/vehicles/{vin}/tripdata/{trip-type}")
    Observable<Void> deleteTripData(@Path("vin") String vin,
                                           @Path("trip-type") String tripType,
                                           @Query("tripids") int tripids);

    /**
     * Deletes a tagged long term trip data with a certain mileage from VINapi.
     *
     * @param vin the complete 17 digits VIN of the vehicle, e.g. 1HMCP23Ad7359274A
     * @param tripType Long term trip
     * @param mileage the mileage for deleting tagged long-term trip data
     * @return an Observable which emits nothing or error if request failed.
     */
    @DELETE("/vehicles/{vin}/tripdata/{trip-type}/{startmileage}")
    Observable<Void> deleteTripData(@Path("vin") String vin,
                                    @Path("trip-type") String tripType,
                                    @Path("startmileage") String mileage);

    /**
     * Gets aggregated long or short term trip data between a lower and upper bound date from VINapi.
     * The from date will be included, however the to date will be excluded.
     *
     * @param vin the complete 17 digits VIN of the vehicle, e.g. 1HMCP23Ad7359274A
     * @param tripType short or long two options: long dates back one year, short one month
     * @param from the lower bound of the date parameter
     * @param to   the upper bound of the date parameter
     * @return an Observable which emits the aggregated trip data response or error if request failed.
     */
    @GET("/vehicles/{vin}/tripdata/{trip-type}?type=aggregated")
    Observable<AggregatedTripDataResponse> getAggregatedTripData(@Path("vin") String vin,
                                                                 @Path("trip-type") String tripType,
                                                                 @Query("from") String from,
                                                                 @Query("to") String to);

    /**
     * This method returns the most recent trip data of the last ignition cycle. Independent of any action,
     * the data is saved by the vehicle in the backend.
     *
     * @param vin the complete 17 digits VIN of the vehicle, e.g. 1HMCP23Ad7359274A
     * @param tripType short or long two options: long dates back one year, short one month
     * @return an Observable which emits the newest trip data response or error if request failed.
     */
    @GET("/vehicles/{vin}/tripdata/{trip-type}?newest")
    Observable<NewestTripDataResponse> getNewestTripData(@Path("vin") String vin, @Path("trip-type") String tripType);

    /**
     * Gets a list of subsequent long or short term trip data between a lower and upper bound date from VINapi.
     * The from date will be included, however the to date will be excluded.
     *
     * @param vin the complete 17 digits VIN of the vehicle, e.g. 1HMCP23Ad7359274A
     * @param tripType short or long two options: long dates back one year, short one month
     * @param from the lower bound of the date parameter
     * @param to   the upper bound of the date parameter
     * @return an Observable which emits the trip data response or error if request failed.
     */
    @GET("/vehicles/{vin}/tripdata/{trip-type}?type=list")
    Observable<GetTripDataResponse> getTripData(@Path("vin") String vin,
                                                @Path("trip-type") String tripType,
                                                @Query("from") String from,
                                                @Query("to") String to);


}
