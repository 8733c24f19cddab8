/*
 * Answers RHMI requests by asking the handler first and falling back to the bundle, attaching an
 * SHA-1 ETag to bundle content. Lifecycle calls go straight to the handler, and onConnect must
 * come before the others because it initializes the handler with the vehicle and bundle. Computed
 * ETags are cached in an in-memory map that is loaded from shared preferences as JSON at
 * construction and written back whole each time a new key is added. Conditional 304 replies and
 * ETag headers are produced only when the vehicle's HMI platform is HMISDK.
 */
package de.ixmevex.rhmi;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.ixmevex.logger.L;
import de.ixmevex.rhmi.bundle.RhmiBundle;
import de.ixmevex.rhmi.client.response.RHMIResponse;
import de.ixmevex.rhmi.client.vehicle.Vehicle;
import de.ixmevex.rhmi.handler.RhmiHandler;
import de.ixmevex.utility.hash.Hash;
import de.ixmevex.utility.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Ties one bundle, handler and vehicle together. The handler answers requests first and the bundle
 * serves the rest, with ETags kept per context id, content version and target in shared
 * preferences.
 */
@SuppressWarnings({"WeakerAccess", "SimplifiableIfStatement"})
public class RhmiApplication
{
    public final static String KEY_HMI_ETAG_MAP = "KEY_HMI_ETAG_MAP";

    private RhmiBundle bundle;
    private RhmiHandler handler;
    private Vehicle vehicle;
    private SharedPreferences sharedPreferences;
    private Map<String, String> eTagMap;

    RhmiApplication(SharedPreferences sharedPreferences, RhmiBundle bundle, RhmiHandler handler, Vehicle vehicle)
    {
        this.sharedPreferences = sharedPreferences;
        this.bundle = bundle;
        this.handler = handler;
        this.vehicle = vehicle;

        // A missing or blank stored value both yield an empty map, so the first request for each
        // key computes a fresh hash.
        if (sharedPreferences.contains(KEY_HMI_ETAG_MAP))
        {
            String eTagMapString = sharedPreferences.getString(KEY_HMI_ETAG_MAP, null);

            if (!StringUtil.isBlank(eTagMapString))
            {
                // The anonymous TypeToken subclass keeps the generic Map<String, String> type so
                // Gson can deserialize into it.
                eTagMap = new Gson().fromJson(eTagMapString, new TypeToken<Map<String, String>>()
                {
                }.getType());
            }
            else
            {
                eTagMap = new HashMap<>();
            }
        }
        else
        {
            eTagMap = new HashMap<>();
        }
    }

    public RhmiBundle getBundle()
    {
        return (this.bundle);
    }

    public void onConnect()
    {
        L.v("onConnect()");
        // The handler is initialized on every connect, so it always sees this application's
        // vehicle and bundle before its own onConnect runs.
        this.handler.initialize(this.vehicle, this.bundle);
        this.handler.onConnect();
    }

    public void onStart()
    {
        L.v("onStart()");
        this.handler.onStart();
    }

    public void onStop()
    {
        L.v("onStop()");
        this.handler.onStop();
    }

    public void onDisconnect()
    {
        L.v("onDisconnect()");
        this.handler.onDisconnect();
    }

    public RHMIResponse performRequest(String target, Bundle header, String eTag)
    {
        // A non-null handler response is returned untouched, with no ETag or 304 handling.
        RHMIResponse response = this.handler.serve(target, header);

        if (response == null)
        {
            RHMIResponse bundleResponse = this.bundle.serve(target);
            String generatedETag = null;
            // The key joins context id, content version and target, e.g. context "ctx", version
            // "v1" and target "main.xml" give "ctx_v1_main.xml".
            String eTagKey = bundle.getInfo().getContextId() + "_" + bundle.getInfo().getContentVersion() + "_" + target;
            // When the bundle cannot serve the target, generatedETag stays null, so the 304 test
            // below cannot match and no ETag is stored.
            if (bundleResponse != null)
            {
                // A stored ETag is reused without hashing the content again.
                generatedETag = eTagMap.get(eTagKey);

                if (generatedETag == null)
                {
                    try
                    {
                        L.v("generated new eTag");
                        // If hashing fails the exception is only printed and generatedETag remains
                        // null.
                        generatedETag = Hash.sha1(new ByteArrayInputStream(bundleResponse.getContent()));
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    L.v("restored eTag from persistence");
                }
            }

            L.v("Request has eTag Header: %s", eTag);

            // Only return eTag Header & 304 for HMISDK
            if ((this.vehicle.getHMIPlatform().equalsIgnoreCase("HMISDK")) && eTag != null && eTag.equalsIgnoreCase(generatedETag))
            {
                L.v("%s is not modified => 304", target);
                bundleResponse = RHMIResponse.createEmptyRHMIResponse(304);
            }
            else if ((this.vehicle.getHMIPlatform().equalsIgnoreCase("HMISDK")) && bundleResponse != null && bundleResponse.getStatusCode() == 200
                    && bundleResponse.getContent() != null)
            {
                L.v("Setting ETag: %s", generatedETag);
                bundleResponse.setETag(generatedETag);

                // Only the first ETag seen for a key is persisted; because the key includes the
                // content version, a new version produces a new key and a fresh hash.
                if (!eTagMap.containsKey(eTagKey))
                {
                    eTagMap.put(eTagKey, generatedETag);
                    sharedPreferences.edit().putString(KEY_HMI_ETAG_MAP, new Gson().toJson(eTagMap)).apply();
                }
            }

            // This can be null when neither the handler nor the bundle serves the target.
            response = bundleResponse;
        }

        return response;
    }

    @Override
    public boolean equals(Object o)
    {
        // Equality uses only the bundle, handler and vehicle; the preferences and the ETag map are
        // ignored.
        boolean success = false;
        if (this == o)
        {
            success = true;
        }
        else if (o == null || getClass() != o.getClass())
        {
            success = false;
        }
        else
        {

            RhmiApplication that = (RhmiApplication) o;

            if (bundle != null ? !bundle.equals(that.bundle) : that.bundle != null)
            {
                success = false;
            }
            else if (handler != null ? !handler.equals(that.handler) : that.handler != null)
            {
                success = false;
            }
            else if (vehicle != null ? !vehicle.equals(that.vehicle) : that.vehicle != null)
            {
                success = false;
            }
            else
            {
                success = true;
            }
        }
        return success;
    }

    @Override
    public int hashCode()
    {
        // Combines the same three fields as equals with the usual multiplier of 31, counting a
        // null field as 0, so equal applications have equal hashes.
        int result = bundle != null ? bundle.hashCode() : 0;
        result = 31 * result + (handler != null ? handler.hashCode() : 0);
        result = 31 * result + (vehicle != null ? vehicle.hashCode() : 0);
        return result;
    }
}
