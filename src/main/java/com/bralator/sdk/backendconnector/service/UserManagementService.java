package com.bralator.sdk.backendconnector.service;

import com.bralator.sdk.backendconnector.response.PairingStatusResponse;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.PUT;
import retrofit.http.Path;

import rx.Observable;

/**
 * Defines API methods to control user management functionality.
 *
 */
public interface UserManagementService {

    /**
     * Registers a new user account for a new vehicle in VINapi. In order to register a new user account, hashed versions
     * of the eight digits vehicle number and the last 6 digits of the VIN number are needed.
     * Account registration is a re-entrant operation. I.e. you can execute this request multiple times, e.g. for each login.
     *
     * @param vin the complete 17 digits VIN of the vehicle. “d” has to be in lower case and the rest in upper case, e.g.
     *            1HMCP23Ad7359274A
     * @param requestBody request body containing the eight digits vehicle number and the last 6 digits of the VIN which
     *                    have to be hashed
     * @return an Observable which emits nothing or error if request failed.
     */
    @PUT("/vehicles/{vin}")
    Observable<Void> addVehicle(@Path("vin") String vin, @Body Object requestBody);

    /**
     * Removes a vehicle from the user account in VINapi.
     * If one or more vehicles are registered to the user and one of them get removed, the active vehicle index doesn't change.
     * If the removed vehicle is the last registered vehicle, the active vehicle index is set to 0.
     *
     * @param vin the complete 17 digits VIN of the vehicle, e.g. 1HMCP23Ad7359274A
     * @return an Observable which emits nothing or error if request failed.
     */
    @DELETE("/vehicles/{vin}")
    Observable<Void> removeVehicle(@Path("vin") String vin);

    /**
     * Pairs a vehicle to the user account in VINapi.
     * The user is identified through a special Authorization token which is retrieved when the user
     * logs in to his VW ID. A vehicle can only be paired with one user account at the same time.
     *
     * @param vin the complete 17 digits VIN of the vehicle, e.g. 1HMCP23Ad7359274A
     * @param requestBody request body containing the hashed original
     *                    vehicle number and the last 6 digits of the VIN, which have to be hashed
     *                    using the same algorithms used to calculate the hash for the account.
     *                    The user will only be able to pair his vehicle if the calculation of the
     *                    hashes results in the same hash that was used during the account
     *                    activation. A successful pairing will result in the change of the
     *                    user_id property on the account and the accountId property on the vehicle
     *                    to the authorized_user_id value the user.
     * @return an Observable which emits the pairing status response or error if request failed.
     */
    @PUT("/vehicles/{vin}/pairing")
    Observable<PairingStatusResponse> addPairing(@Path("vin") String vin, @Body Object requestBody);

    /**
     * Gets the current pairing status including the user's email mapping if the vehicle is
     * already paired.
     *
     * @param vin the complete 17 digits VIN of the vehicle, e.g. 1HMCP23Ad7359274A
     * @return an Observable which emits the pairing status response or error if request failed.
     */
    @GET("/vehicles/{vin}/pairing")
    Observable<PairingStatusResponse> getPairingStatus(@Path("vin") String vin);

    /**
     * Unmaps a VIN from the currently paired authorized user.
     *
     * @param vin the complete 17 digits VIN of the vehicle, e.g. 1HMCP23Ad7359274A
     * @return an Observable which emits nothing or error if request failed.
     */
    @DELETE("/vehicles/{vin}/pairing")
    Observable<Void> removePairing(@Path("vin") String vin);
}
