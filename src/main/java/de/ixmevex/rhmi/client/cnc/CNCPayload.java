/*
 * Wraps an org.json JSONObject as a typed key/value payload for CNC messages. The typed put and
 * get methods pass JSONException to CNCHelper.throwAssertionError instead of handling it locally.
 * append merges another payload into this one. The package-private constructor and toJSONObject
 * share the underlying object directly, so message code elsewhere in the package can build and
 * read the same JSON.
 */
package de.ixmevex.rhmi.client.cnc;

import de.ixmevex.logger.L;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CNCPayload {

    private JSONObject mPayload;

    /**
     * The given object is stored as is, so changes made through either reference are seen by both.
     */
    CNCPayload(JSONObject payload) {
        this.mPayload = payload;
    }

    public CNCPayload() {
        mPayload = new JSONObject();
    }

    public boolean has(String key) {
        return mPayload.has(key);
    }

    /**
     * Any JSONException from org.json goes to CNCHelper.throwAssertionError; the same pattern is
     * used by every put and get method below.
     */
    public void put(String key, String value) throws AssertionError {
        try {
            mPayload.put(key, value);
        } catch (JSONException e) {
            CNCHelper.throwAssertionError(e);
        }
    }

    public void put(String key, int value) throws AssertionError {
        try {
            mPayload.put(key, value);
        } catch (JSONException e) {
            CNCHelper.throwAssertionError(e);
        }
    }

    public void put(String key, CNCPayload value) throws AssertionError {
        try {
            // Only the inner JSONObject is nested, so later changes made through value also appear
            // in this payload.
            mPayload.put(key, value.mPayload);
        } catch (JSONException e) {
            CNCHelper.throwAssertionError(e);
        }
    }

    public void put(String key, boolean value) throws AssertionError {
        try {
            mPayload.put(key, value);
        } catch (JSONException e) {
            CNCHelper.throwAssertionError(e);
        }
    }

    public String getString(String key) throws AssertionError {
        try {
            return mPayload.getString(key);
        } catch (JSONException e) {
            // The cast gives the catch branch a return value of the method's type; the helper's
            // result is what gets returned.
            return (String) CNCHelper.throwAssertionError(e);
        }
    }

    public int getInt(String key) throws AssertionError {
        try {
            return mPayload.getInt(key);
        } catch (JSONException e) {
            return (Integer) CNCHelper.throwAssertionError(e);
        }
    }

    public boolean getBoolean(String key) throws AssertionError {
        try {
            return mPayload.getBoolean(key);
        } catch (JSONException e) {
            return (Boolean) CNCHelper.throwAssertionError(e);
        }
    }

    /**
     * Each key of the other payload is copied over, and an existing key with the same name is
     * overwritten. For example, appending {"a":2} to {"a":1,"b":3} gives {"a":2,"b":3}. If a
     * single key fails, that key is logged and the remaining keys are still copied.
     */
    public void append(CNCPayload payload) throws AssertionError {
        Iterator<String> i = payload.mPayload.keys();
        while (i.hasNext()) {
            String key = i.next();
            try {
                mPayload.put(key, payload.mPayload.get(key));
            } catch (JSONException e) {
                L.e(e, "Failed to extract key: %s", key);
            }
        }
    }

    @Override
    public String toString() {
        return mPayload.toString();
    }

    /**
     * Returns the live internal object rather than a copy.
     */
    JSONObject toJSONObject() {
        return mPayload;
    }
}
