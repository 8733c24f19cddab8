/*
 * Satisfied only when every configured key is stored as true in the app's default
 * SharedPreferences; a key that is missing reads as false.
 */
package de.evrirel.mmiapp.channel.condition;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import de.evrirel.mmiapp.channel.ICondition;

public class GemCondition implements ICondition {
    private final SharedPreferences mSharedPrefs;
    String[] mPreferenceKeys;

    public GemCondition(final Context pContext, String... pPrefereceKeys) {
        mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(pContext);
        mPreferenceKeys = pPrefereceKeys;
    }

    @Override
    public boolean isSatisfied(){
        // With no keys the loop never runs and the result stays true. The first key that is not
        // true ends the loop with false.
        boolean satisfied = true;
        for (String key: mPreferenceKeys) {
            boolean setting = mSharedPrefs.getBoolean( key, false );
            if (setting != true){
                satisfied = false;
                break;
            }
            satisfied = true;
        }
        return satisfied;
    }
}
