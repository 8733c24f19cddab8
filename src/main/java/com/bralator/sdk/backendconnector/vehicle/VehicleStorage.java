package com.bralator.sdk.backendconnector.vehicle;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.bralator.sdk.backendconnector.util.NullableGsonProvider;
import com.bralator.sdk.utility.injection.DaggerHelper;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.vehicle.IVehicle;
import com.bralator.sdk.utility.vehicle.IVehicleStorage;

import java.util.regex.Pattern;

import javax.inject.Inject;

/**
 * A vehicle storage implementation for android, backed by shared preferences.
 */
public class VehicleStorage extends IVehicleStorage {

    /**
     * The quoted key lets the cheap contains() check run first, so the regex is compiled and run
     * only when the JSON has an mDate field.
     */
    private static final String JSON_FIELD_TIMESTAMP = "\"mDate\"";

    /**
     * A regex to match timestamp data where the date is neither null nor in zulu format (zulu indicated by a 'Z').
     */
    private static final String CHECK_TIMESTAMP_DATE_NOT_NULL_OR_ZULU_REGEX = "\\{\"mDate\":((?!(null|.*Z\")).)*?\\}";
    /**
     * In a replacement string a backslash escapes the next character, so each match becomes
     * {"mDate":null}.
     */
    private static final String REPLACE_TIMESTAMP_DATE_NULL = "\\{\"mDate\":null\\}";

    /**
     * Stored vehicles live in this file keyed by VIN, so renaming it leaves earlier entries
     * unreachable.
     */
    private static final String PREFERENCE_FILE_NAME = "vehicles";

    private final Gson mGson;
    private final SharedPreferences mSharedPreferences;

    /**
     * Default constructor
     * @param pContext to be used.
     */
    @Inject
    public VehicleStorage(Context pContext) {
        super();
        mSharedPreferences = pContext.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);

        // we default to zulu date serialization
        mGson = new NullableGsonProvider().createZuluDateFormatGson();
    }

    @Override
    public Vehicle loadVehicle(String pVin) throws IllegalStateException {
        L.d("loadVehicle(): Vin = %s", pVin);
        Vehicle result = null;

        // An unknown VIN yields null here, and the method then returns null without parsing.
        String data = mSharedPreferences.getString(pVin, null);
        L.d("loadVehicle(): Raw vehicle = %s", data);
        if (data != null) {
            // if the vehicle data is set and we still have locally formatted time in the string, we will need to convert it
            if (data.contains(JSON_FIELD_TIMESTAMP) && Pattern.compile(CHECK_TIMESTAMP_DATE_NOT_NULL_OR_ZULU_REGEX).matcher(data).find()) {
                L.d("loadVehicle(): Raw vehicle contains locally formatted timestamps. -> Try to migrate it to zulu.");
                // This Gson comes from create() rather than the zulu variant held in mGson, so it
                // can read the older local-time format.
                Gson localGson = new NullableGsonProvider().create();

                // If this parse fails, the catch nulls every non-zulu date. That rewrite is not
                // stored, so the same repair runs on every load.
                try {
                    Vehicle tempVehicle = localGson.fromJson(data, Vehicle.class);
                    L.d("loadVehicle(): Raw vehicle loaded successfully with local timestamp. -> Convert vehicle to JSON using zulu timestamps.");

                    data = mGson.toJson(tempVehicle, Vehicle.class);
                    L.d("loadVehicle(): Successfully migrated vehicle. -> Store vehicle with zulu timestamps. New raw string %s", data);
                    // Storing the migrated vehicle means later loads skip the migration. data
                    // already holds the same zulu JSON, which is parsed again below.
                    storeVehicle(tempVehicle);
                } catch (JsonIOException | JsonSyntaxException e) {
                    // we were not able to serialize with local time, so we'll do a safe fix by simply rewriting with null dates
                    data = data.replaceAll(CHECK_TIMESTAMP_DATE_NOT_NULL_OR_ZULU_REGEX, REPLACE_TIMESTAMP_DATE_NULL);
                    L.d("loadVehicle(): Can't load with local time. -> Replaced all timestamp dates with null. New raw string %s", data);
                }
            }
            try {
                result = mGson.fromJson(data, Vehicle.class);
            } catch (JsonIOException | JsonSyntaxException e) {
                L.e(e, "loadVehicle(): JsonIOException or JsonSyntaxException occurred while parsing raw vehicle string %s", data);
                // Parse failures surface as IllegalStateException, with the VIN and raw data in
                // the message.
                throw new IllegalStateException("Could not load vehicle with " + pVin + " from data " + data);
            }

            // Gson builds objects without dependency injection, so the loaded vehicle is injected
            // here before it is returned.
            DaggerHelper.inject(result);
            // result can still be null, for instance when fromJson gets an empty string.
            L.d("loadVehicle(): Vehicle loaded with vin = %s", result != null ? result.getVehicleIdentificationNumber().getIdentifier() : null);
        }

        return result;
    }


    @Override
    public synchronized void deleteVehicle(IVehicle pVehicle) {
        L.d("deleteVehicle(%s)", pVehicle.getVehicleIdentificationNumber().getIdentifier());
        mSharedPreferences.edit().remove(pVehicle.getVehicleIdentificationNumber().getIdentifier()).apply();
    }

    @Override
    protected synchronized void storeVehicle(IVehicle pVehicle) {
        L.d("storeVehicle(%s)", pVehicle.getVehicleIdentificationNumber().getIdentifier());
        long startTime = System.currentTimeMillis();

        // we always use zulu time when storing an object as a string
        String data = mGson.toJson(pVehicle, Vehicle.class);

        // apply() updates memory at once and writes to disk in the background, so a failed disk
        // write is not reported here.
        mSharedPreferences.edit().putString(pVehicle.getVehicleIdentificationNumber().getIdentifier(), data).apply();

        L.d("vehicle stored: %s", data);
        L.d("vehicle store time: %d ms", System.currentTimeMillis() - startTime);
    }
}
