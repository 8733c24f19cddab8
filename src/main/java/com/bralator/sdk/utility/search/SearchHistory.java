package com.bralator.sdk.utility.search;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.bralator.sdk.utility.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Helper class for managing search history
 */
public class SearchHistory {

    /**
     * Used as the preferences file name when the constructor gets a blank key.
     */
    private static final String PREFERENCE_FILE_NAME = "destinations_search_history";
    /**
     * Key inside the preferences file. The whole history is stored under it as one JSON array of
     * strings.
     */
    private static final String PREFERENCE_KEY_LIST = "search_term_list";
    private static final int NOT_FOUND = -1;

    /**
     * The limit is applied only when a new term is added. Moving an existing term to the top keeps
     * the current length.
     */
    private final int mLimit;
    private final Context mContext;
    private final Gson mGson;
    private final String mPreferenceKey;

    /**
     * @param pContext
     *            is required for accessing the preferences.
     * @param pLimit
     *            is the upper bound of how many values are kept in a history
     * @param pPreferenceKey
     *            is the key under which the history is saved in the preferences
     */
    public SearchHistory(final Context pContext, final int pLimit, final String pPreferenceKey) {
        mContext = pContext;
        mLimit = pLimit;
        mGson = new Gson();

        // The key names the preferences file, so histories with different keys never share data.
        if (!StringUtil.isBlank(pPreferenceKey)) {
            mPreferenceKey = pPreferenceKey;
        } else {
            mPreferenceKey = PREFERENCE_FILE_NAME;
        }
    }

    /**
     * If a new search is passed the search term will be added to the history or moved to the top of the list if it is
     * already part of the history.
     * 
     * @param pSearchTerm
     *            is the term which was used recently
     */
    public synchronized void rememberSearch(final String pSearchTerm) {
        // Read-modify-write under this instance's lock. Two SearchHistory objects on the same file
        // do not share this lock.
        String[] oldSearchTerms = getRememberedSearchTerms();
        String[] searchTerms;
        int itemPosition = NOT_FOUND;

        // check if search term was part of the history
        for (int i = 0; i < oldSearchTerms.length; i++) {
            // The match is exact and case-sensitive. A null term throws NullPointerException here
            // once the history is non-empty.
            if (pSearchTerm.equals(oldSearchTerms[i])) {
                itemPosition = i;
                break;
            }
        }

        if (itemPosition == NOT_FOUND) {
            // remake list with new item at the top
            searchTerms = new String[oldSearchTerms.length + 1 > mLimit ? mLimit : oldSearchTerms.length + 1];
            searchTerms[0] = pSearchTerm;
            // Copies length - 1 old entries behind the new one, so at the limit the oldest entry
            // is dropped.
            System.arraycopy(oldSearchTerms, 0, searchTerms, 1, searchTerms.length - 1);
        } else {
            // move search term to top
            if (itemPosition == 0) {
                // The term is already at the top, so the same array is written back unchanged.
                searchTerms = oldSearchTerms;
            } else {
                searchTerms = new String[oldSearchTerms.length];
                searchTerms[0] = oldSearchTerms[itemPosition];

                int nextPosition = 1;
                // Example: [a, b, c] with b remembered again gives [b, a, c]. The others keep
                // their order.
                for (int i = 0; i < oldSearchTerms.length; i++) {
                    if (i != itemPosition) {
                        searchTerms[nextPosition] = oldSearchTerms[i];
                        nextPosition++;
                    }
                }
            }
        }
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(PREFERENCE_KEY_LIST, mGson.toJson(searchTerms));
        // apply() updates the in-memory preferences at once, so the next read sees the change. The
        // disk write happens in the background.
        editor.apply();
    }

    /**
     * This method can be called if one of the remembered search terms needs to be deleted.
     * 
     * @param pSearchTerm
     *            whose item will be deleted from the history
     * @return true if item was found in history and false if item wasn't part of the search history
     */
    public synchronized boolean forgetSearchTerm(final String pSearchTerm) {
        String[] searchTerms = getRememberedSearchTerms();
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size and rejects
        // remove.
        ArrayList<String> searchTermsList = new ArrayList<String>(Arrays.asList(searchTerms));

        // Removes only the first equal entry. The list is written back even when nothing was
        // removed.
        boolean hasModified = searchTermsList.remove(pSearchTerm);
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(PREFERENCE_KEY_LIST, mGson.toJson(searchTermsList.toArray()));
        editor.apply();

        return hasModified;
    }

    /**
     * Returns the history as an array of string
     * 
     * @return list of searches
     */
    public synchronized String[] getRememberedSearchTerms() {
        // A missing entry yields an empty array, so callers can iterate without a null check.
        String json = getPreferences().getString(PREFERENCE_KEY_LIST, null);
        String[] searchTerms;
        if (json == null) {
            searchTerms = new String[0];
        } else {
            searchTerms = mGson.fromJson(json, String[].class);
        }
        return searchTerms;
    }

    /**
     * Any preference object is created here
     * 
     * @return SharedPreferences
     */
    private SharedPreferences getPreferences() {
        return mContext.getSharedPreferences(mPreferenceKey, Context.MODE_PRIVATE);
    }

}
