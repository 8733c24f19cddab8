/*
 * Wraps a place-details reply made of a status and one nested result record, with getters that
 * flatten that record into the values a point of interest needs. Address parts are found by
 * scanning the address components for a type tag and then picking the long or short name. Opening
 * periods, photo references and reviews are copied into the shared point-of-interest types. Every
 * getter except getStatus reads result directly, so each assumes the reply held a result. A
 * private helper can fetch a reviewer's profile photo through a destinations client, using a
 * numeric id taken from the review author's URL.
 */
package com.bralator.destinations.google.model;

import com.bralator.destinations.google.GoogleDestinationsClient;
import com.bralator.destinations.google.Utils;
import com.bralator.sdk.utility.destinations.PointOfInterest;

import java.io.IOException;

public class PlaceDetailsResponse {
    @SuppressWarnings("unused")
    private PlaceDetails result;
    private String status;

    public String getStatus() {
        return status;
    }


    public String getPlaceId() {
        return result.place_id;
    }

    /**
     * Coordinates arrive as strings; Double.parseDouble throws NumberFormatException on
     * non-numeric text and NullPointerException on null.
     */
    public double getLatitude() {
        return Double.parseDouble(result.geometry.location.lat);
    }

    public double getLongitude() {
        return Double.parseDouble(result.geometry.location.lng);
    }

    public String getName() {
        return result.name;
    }

    public String getFormattedAddress() {
        return result.formatted_address;
    }

    /**
     * Joins the route and the street number with a space, so route "Main St" and number "12" give
     * "Main St 12". If either part is missing, the result is null rather than a partial street.
     */
    public String getStreet() {
        String street = getAddressComponentInfo("route", AddressComponent.AddressComponentNameType.LONG);
        String streetNumber = getAddressComponentInfo("street_number", AddressComponent.AddressComponentNameType.LONG);
        if (street != null && streetNumber != null) {
            return street + " " + streetNumber;
        }
        return null;
    }

    public String getPostal() {
        return getAddressComponentInfo("postal_code", AddressComponent.AddressComponentNameType.LONG);
    }

    public String getLocality() {
        return getAddressComponentInfo("locality", AddressComponent.AddressComponentNameType.LONG);
    }

    public String getCountry() {
        return getAddressComponentInfo("country", AddressComponent.AddressComponentNameType.LONG);
    }

    /**
     * Reads the same country component as getCountry but returns its short name instead of the
     * long one.
     */
    public String getCountryCode() {
        return getAddressComponentInfo("country", AddressComponent.AddressComponentNameType.SHORT);
    }

    /**
     * Only the first type tag is reported; an absent or empty types array gives null.
     */
    public String getType() {
        if (result.types != null && result.types.length > 0) {
            return result.types[0];
        }
        return null;
    }

    /**
     * rating and user_ratings_total are primitives, so a reply without them reads as 0, not null.
     */
    public double getRating() {
        return result.rating;
    }

    public int getUserRatingsCount() {
        return result.user_ratings_total;
    }

    public Integer getPriceLevel() {
        return result.price_level;
    }

    public String getPhone() {
        return result.international_phone_number;
    }

    public String getWebsite() {
        return result.website;
    }

    public String getUrl() {
        return result.url;
    }

    /**
     * Returns null, not false, when no opening hours came back, so callers can tell unknown apart
     * from closed.
     */
    public Boolean isOpenNow() {
        return result.opening_hours != null ? result.opening_hours.open_now : null;
    }

    /**
     * Builds one OpeningPeriod per period, in the same order, and never returns null: missing
     * hours or periods give an empty array. For example, a period opening on day 1 at "0900" and
     * closing on day 1 at "1800" is passed through as those four values.
     */
    public PointOfInterest.OpeningPeriod[] getOpeningHours() {
        PointOfInterest.OpeningPeriod[] period;
        if (result.opening_hours == null || result.opening_hours.periods == null) {
            period = new PointOfInterest.OpeningPeriod[0];
        } else {
            period = new PointOfInterest.OpeningPeriod[result.opening_hours.periods.length];

            for (int i = 0; i < period.length; i++) {
                int openDay = result.opening_hours.periods[i].open.day;
                String openTime = result.opening_hours.periods[i].open.time;

                // Google special: always-open
                if (openDay == 0 && openTime.equals("0000")) {
                    // The close fields are not read in this branch, so such a period needs only
                    // its open entry.
                    period[i] = new PointOfInterest.OpeningPeriod();
                } else {
                    // Open and close day and time are copied as given; the time strings are not
                    // converted.
                    period[i] = new PointOfInterest.OpeningPeriod(openDay, openTime,
                            result.opening_hours.periods[i].close.day,
                            result.opening_hours.periods[i].close.time);
                }
            }
        }
        return period;
    }

    public Integer getUtcOffset() {
        return result.utc_offset;
    }

    /**
     * Unlike getOpeningHours, a missing photos array yields null instead of an empty array, so
     * callers must check for it.
     */
    public String[] getPhotoReferencesFromResponse() {
        String[] photoRefs;
        if (result.photos == null) {
            photoRefs = null;
        } else {
            photoRefs = new String[result.photos.length];
            for (int i = 0; i < photoRefs.length; i++) {
                photoRefs[i] = result.photos[i].photo_reference;
            }
        }
        return photoRefs;
    }

    /**
     * Copies each review's author, author URL, rating, text and time in order; as with photos, no
     * reviews gives null.
     */
    public PointOfInterest.Review[] getReviews() {
        PointOfInterest.Review[] reviews;
        if (result.reviews == null) {
            reviews = null;
        } else {
            reviews = new PointOfInterest.Review[result.reviews.length];
            for (int i = 0; i < reviews.length; i++) {
                reviews[i] = new PointOfInterest.Review(result.reviews[i].author_name,
                        result.reviews[i].author_url,
                        result.reviews[i].rating,
                        result.reviews[i].text,
                        result.reviews[i].time);
            }
        }
        return reviews;
    }

    /**
     * Linear scan that returns the first component carrying the requested type tag; later matches
     * are ignored and no match gives null. It expects address_components and each component's
     * types array to be present.
     */
    private String getAddressComponentInfo(String addressComponentType, AddressComponent.AddressComponentNameType nameType) {
        for (AddressComponent addressComponent : result.address_components) {
            if (addressComponent.hasType(addressComponentType)) {
                return nameType == AddressComponent.AddressComponentNameType.LONG ? addressComponent.long_name : addressComponent.short_name;
            }
        }
        return null;
    }

    /**
     * Nested result record read by the public getters. Boxed fields let an absent value differ
     * from zero; primitive fields do not.
     */
    @SuppressWarnings("unused")
    private static class PlaceDetails {
        private Geometry geometry;
        private String[] types;
        private String name;
        private String vicinity;
        private double rating;
        private String reference;
        private String place_id;
        private String formatted_address;
        private AddressComponent[] address_components;
        private Review[] reviews;
        private OpeningHours opening_hours; // Might be null
        private Integer price_level; // Might be null
        private int user_ratings_total;
        private String formatted_phone_number;
        private String international_phone_number;
        private String url;
        private PlacePhoto[] photos;
        private Integer utc_offset;
        private String website;
    }

    @SuppressWarnings("unused")
    private static class AddressComponent {
        private String long_name;
        private String short_name;
        private String[] types;

        /**
         * Returns true on the first exact, case-sensitive match of the tag and false when no tag
         * matches.
         */
        private boolean hasType(String type) {
            boolean hasType = false;
            for (String currentType : types) {
                if (currentType.equals(type)) {
                    hasType = true;
                    break;
                }
            }
            return hasType;
        }

        /**
         * Selects which of the two names getAddressComponentInfo returns.
         */
        enum AddressComponentNameType {
            LONG, SHORT
        }
    }

    @SuppressWarnings("unused")
    private static class Review {
        private String author_name;
        private String author_url;
        private int rating;
        private String text;
        private long time;
    }

    /**
     * Extracts the reviewer's numeric profile id from the author URL; the pattern matches a run of
     * 20 or more digits.
     */
    private String getGoogleProfileIdFromResponse(Review reviews) {
        return Utils.parseRegexFromString(reviews.author_url, "\\d{20,}");
    }

    /**
     * Resolves the profile photo URL for the review at index. No id found, a null reply or an
     * IOException all lead to null, so a missing picture does not fail the caller.
     */
    private String getProfilePicUrl(GoogleDestinationsClient client, int index) {
        String profile_picture_url = null;
        String google_profile_id = getGoogleProfileIdFromResponse(result.reviews[index]);

        if (google_profile_id != null) {
            try {
                GooglePlusProfilePhotoResponse googlePlusProfilePhotoResponse = client.getProfilePhoto(google_profile_id);
                if (googlePlusProfilePhotoResponse != null) {
                    profile_picture_url = googlePlusProfilePhotoResponse.getUrl();
                }
            } catch (IOException e) {
                // Skip picture if profile pic isn't available.
            }
        }
        return profile_picture_url;
    }
}
