package com.bralator.destinations.google;

import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility class for {@link com.bralator.destinations.google.GoogleDestinationsClient}
 */
public class Utils {
    /**
     * Throwing here also stops reflective instantiation of this static helper.
     */
    private Utils() {
        throw new AssertionError("Shouldn't have instances");
    }

    /**
     * Returns only the first recognized pattern with regex in a string
     *
     * @param string the string to search
     * @param regex  the regex to look for
     * @return returns either with the matched pattern or with null if not found
     */
    public static String parseRegexFromString(String string, String regex) {
        String result = null;
        if (string != null) {
            try {
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(string);
                if (matcher.find()) {
                    // group() is the whole first match, and later matches are ignored. Null input
                    // returns null. A bad regex is logged and also returns null.
                    result = matcher.group();
                }
            } catch (Exception pE) {
                Log.e(Utils.class.getSimpleName(), "Failed to parse the requested regex from " + string + ".", pE);
            }
        }
        return result;
    }

}
