/*
 * Loads named locations from an XML resource into maps from a cleaned name to a Coordinate, one
 * map for each closing dict element, in file order. To match an address string that starts with a
 * fixed prefix, it cleans the string the same way and tries its prefixes from the full length down
 * to the shortest key length seen while parsing. Each map is searched in turn, and the first key
 * found gives the coordinate; null means no match.
 */
package de.ixmevex.geokit;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import de.ixmevex.logger.L;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class AudiCustomLocationsMatcher {

    /**
     * One map per dict block, kept in file order so earlier blocks win on a match.
     */
    private List<HashMap<String, Coordinate>> customLocations;
    private int longestKey = 0;
    /**
     * Starts at 10 and only drops when a shorter key is parsed, so prefixes shorter than min(10,
     * shortest key) are never tried.
     */
    private int shortestKey = 10;

    AudiCustomLocationsMatcher(Context context) {
        customLocations = parseCustomLocations(context);
    }

    Coordinate matchAudiLocation(String addressString) {
        Coordinate coordinate = null;

        // The prefix test is on the raw string, before spaces and slashes are removed.
        if (addressString.startsWith("AUDI")) {
            String AppleMapsCustomPlacemarkAddress = cleanCustomPlacemarkAddress(addressString);

            for (Map<String, Coordinate> item : customLocations) {

                // try the longest prefix first, down to the shortest known key
                for (int i = AppleMapsCustomPlacemarkAddress.length(); i >= shortestKey; i--) {
                    String currentKey = AppleMapsCustomPlacemarkAddress.substring(0, i);
                    // Within one map the longest matching prefix wins, because lengths are tried
                    // from longest to shortest.
                    if (item.containsKey(currentKey)) {
                        coordinate = item.get(currentKey);
                        L.v("found Audi location coordinate for = %s", currentKey);
                        break;
                    }
                }
                if (coordinate != null) {
                    break;
                }
            }
        }
        return coordinate;
    }

    /**
     * Keys and queries go through the same cleaning, so they compare equal despite spacing. For
     * example, "Hall 3 / East (12), Gate" loses spaces, then slashes, then the "(12)" group, and
     * is cut at the first comma, giving "Hall3East".
     */
    private String cleanCustomPlacemarkAddress(String addressString) {
        String returnString = addressString;
        returnString = returnString.replace(" ", "");
        returnString = returnString.replace("/", "");
        returnString = returnString.replaceAll("\\([0-9]+\\)", "");
        if (returnString.contains(",")) {
            String[] addressAsArray = returnString.split(",");
            returnString = addressAsArray[0];
        }
        return returnString;
    }


    /**
     * Expects a key element whose text is the name, followed by a string element whose text is
     * "latitude,longitude". A parse or I/O error stops reading and returns only the maps whose
     * dict had already closed.
     */
    private List<HashMap<String, Coordinate>> parseCustomLocations(Context context) {
        Resources res = context.getResources();
        XmlResourceParser parser = res.getXml(R.xml.customlocations);

        int event;
        boolean keytag = false;
        boolean valuetag = false;
        String keyString = null;

        HashMap<String, Coordinate> hashmap = new HashMap<>();
        List<HashMap<String, Coordinate>> listResult = new ArrayList<>();

        if (parser != null) {
            try {
                event = parser.getEventType();
                while (event != XmlPullParser.END_DOCUMENT) {
                    switch (event) {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG:
                            // A new key resets valuetag, so a string element is read as a value
                            // only after a key.
                            if ("key".equals(parser.getName())) {
                                keytag = true;
                                valuetag = false;
                            }
                            if ("string".equals(parser.getName())) {
                                valuetag = true;
                            }
                            break;
                        case XmlPullParser.TEXT:
                            if (keytag && !valuetag) {
                                keyString = parser.getText();
                                keyString = cleanCustomPlacemarkAddress(keyString);
                                if (keyString.length() > longestKey) {
                                    longestKey = keyString.length();
                                }
                                if(keyString.length() < shortestKey) {
                                    shortestKey = keyString.length();
                                }
                            }
                            if (valuetag && keytag) {
                                String[] locationString = parser.getText().split(",");
                                Coordinate coordinate = null;
                                try {
                                    // A value that fails to parse or fails the coordinate check is
                                    // logged, and the key is still stored with a null coordinate.
                                    coordinate = Coordinate.getCoordinateWithCheck(Double.valueOf(locationString[0]), Double.valueOf(locationString[1]));
                                } catch (Exception e) {
                                    L.e(e, "Exception through parsing Location");
                                }
                                hashmap.put(keyString, coordinate);
                                // Clearing both flags means a second string element after one key
                                // is ignored until the next key.
                                valuetag = false;
                                keytag = false;
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            if ("dict".equals(parser.getName())) {
                                L.v("end tag");
                                listResult.add(hashmap);
                                L.v("size = %s", listResult.size());
                                hashmap = new HashMap<>();
                            }
                            break;
                    }
                    event = parser.next();
                }
            } catch (XmlPullParserException e) {
                L.e(e, "XmlPullParserException through parsing customLocations File");
            } catch (IOException e) {
                L.e(e, "IOException through parsing customLocations File");
            }
        }
        return listResult;
    }
}
