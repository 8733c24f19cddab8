/*
 * Saves the user's chosen diagram type and trip type in a private SharedPreferences file and reads
 * them back, with a default for each. All reads and writes go through the one preferences object
 * opened in the constructor, and @Singleton lets a single manager be shared.
 */
package de.evrirel.mmiapp.grauedienste.rts.helper;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.bralator.sdk.backendconnector.vehicle.TripData;

import de.evrirel.mmiapp.grauedienste.rts.adapter.RemoteTripStatisticDataItem;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Manages the currently selected diagram type in the GUI.
 */
@Singleton
public class RemoteTripStatisticDiagramTypeManager
{

    private static final String PREF_KEY_DIAGRAM_TYPE = "PREF_KEY_DIAGRAM_TYPE";
    private static final String PREF_KEY_TRIP_TYPE = "PREF_KEY_TRIP_TYPE";
    private static final String PREF_FILE_KEY = "RTS_PREF_FILE";
    private SharedPreferences mRtsSharedPrefs;

    @Inject
    public RemoteTripStatisticDiagramTypeManager(Application pContext)
    {
        mRtsSharedPrefs = pContext.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);
    }

    public String getSavedSelectedDiagramType()
    {
        // Falls back to ELECTRIC until a type has been saved; the stored string is returned
        // unchecked, even if it is not a DiagramType value.
        String prefValue = mRtsSharedPrefs.getString(PREF_KEY_DIAGRAM_TYPE, RemoteTripStatisticDataItem.ELECTRIC);
        return prefValue;
    }

    @TripData.Type
    public String getSavedSelectedTripType()
    {
        // Defaults to "shortTerm", one of the two trip type strings
        // TripDataHelper.getTripTypeTitle recognizes.
        String prefValue = mRtsSharedPrefs.getString(PREF_KEY_TRIP_TYPE, "shortTerm");
        return prefValue;
    }

    public void saveSelectedDiagramType(String pDiagramType)
    {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // following get sees the new value before the write finishes.
        mRtsSharedPrefs.edit().putString(PREF_KEY_DIAGRAM_TYPE, pDiagramType).apply();
    }

    public void saveSelectedTripType(@TripData.Type String pTripType)
    {
        mRtsSharedPrefs.edit().putString(PREF_KEY_TRIP_TYPE, pTripType).apply();
    }
}
