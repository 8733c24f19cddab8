/*
 * Returns one random UUID string per installation, created on the first request and saved under a
 * fixed key in private SharedPreferences.
 */
package de.ixmevex.utility;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A random id made once per installation and kept in the app's preferences.
 */
public final class UniqueDeviceId {

    private static final String PREFERENCES_FILE = "unique_device_id";
    private static final String KEY_ID = "id";

    private UniqueDeviceId() {
    }

    /**
     * Synchronized so two first calls can't each create and save a different id; apply writes to
     * disk later, but the next read already sees the value in memory.
     */
    public static synchronized String getId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        String id = preferences.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_ID, id).apply();
        }
        return id;
    }
}
