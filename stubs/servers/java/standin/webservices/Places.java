// Part of the stand-in for the map and POI web services (AMap geocoder, AutoNavi POI search,
// Google Places, YellowMap), which can't be had here: the places every endpoint answers from,
// read from places.json beside the server's folder.
package standin.webservices;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

final class Places {

    static final class Plug {
        String typeId;
        String voltage;
        String amperage;
        String availability;
    }

    /** One place; coordinates in degrees, charging stations have plugs. */
    static final class Place {
        String id;
        String name;
        String[] types;
        double lat;
        double lng;
        String street;
        String number;
        String postal;
        String district;
        String township;
        String city;
        String province;
        String country;
        String countryCode;
        String phone;
        String website;
        String opentime;
        double rating;
        int ratings;
        String operator;
        Plug[] plugs;

        String streetLine() {
            return join(" ", street, number);
        }

        /** "Street 1, 12345 City, Country" */
        String formattedAddress() {
            return join(", ", streetLine(), join(" ", postal, city), country);
        }

        boolean isChargingStation() {
            return plugs != null && plugs.length > 0;
        }

        private String text() {
            return (name + " " + (types == null ? "" : String.join(" ", types)) + " " + formattedAddress() + " " + district + " " + township + " "
                    + province).toLowerCase(Locale.ROOT);
        }
    }

    private final List<Place> mPlaces;

    private Places(List<Place> pPlaces) {
        mPlaces = pPlaces;
    }

    static Places load(File pFile) throws IOException {
        try (Reader reader = new InputStreamReader(new FileInputStream(pFile), StandardCharsets.UTF_8)) {
            return new Places(Arrays.asList(new Gson().fromJson(reader, Place[].class)));
        }
    }

    /**
     * The places whose name, types or address hold every word of the query (all places for a blank
     * query), within the radius of the centre when a centre and a positive radius are given.
     */
    List<Place> search(String pQuery, Double pLat, Double pLng, double pRadiusMeters) {
        List<Place> result = new ArrayList<>();
        String[] words = pQuery == null ? new String[0] : pQuery.toLowerCase(Locale.ROOT).split("[\\s,]+");
        for (Place place : mPlaces) {
            boolean matches = true;
            for (String word : words) {
                // Every word must appear as a plain substring, and matches keep the order of
                // places.json; the real search services rank results by relevance and accept
                // partial or misspelt words, so a query that finds a place there can come back
                // empty here.
                matches &= place.text().contains(word);
            }
            if (matches && pLat != null && pLng != null && pRadiusMeters > 0) {
                matches = distance(pLat, pLng, place.lat, place.lng) <= pRadiusMeters;
            }
            if (matches) {
                result.add(place);
            }
        }
        return result;
    }

    /** The place closest to the point, if it lies within the given distance. */
    Place nearest(double pLat, double pLng, double pMaxMeters) {
        Place nearest = null;
        for (Place place : mPlaces) {
            if (distance(pLat, pLng, place.lat, place.lng) <= pMaxMeters
                    && (nearest == null || distance(pLat, pLng, place.lat, place.lng) < distance(pLat, pLng, nearest.lat, nearest.lng))) {
                nearest = place;
            }
        }
        return nearest;
    }

    Place byId(String pId) {
        for (Place place : mPlaces) {
            if (place.id.equals(pId)) {
                return place;
            }
        }
        return null;
    }

    /** Great-circle distance in metres. */
    static double distance(double pLat1, double pLng1, double pLat2, double pLng2) {
        double dLat = Math.toRadians(pLat2 - pLat1);
        double dLng = Math.toRadians(pLng2 - pLng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(pLat1)) * Math.cos(Math.toRadians(pLat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** The non-empty parts joined by the separator. */
    static String join(String pSeparator, String... pParts) {
        StringBuilder builder = new StringBuilder();
        for (String part : pParts) {
            if (part != null && !part.isEmpty()) {
                builder.append(builder.length() > 0 ? pSeparator : "").append(part);
            }
        }
        return builder.toString();
    }
}
