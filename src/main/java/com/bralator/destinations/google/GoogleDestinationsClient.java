/*
 * Wraps the Google Places web service and the Google+ people endpoint behind the
 * DestinationsClient API, turning text search, autocomplete, place details and photo requests into
 * PointOfInterest objects and Bitmaps. Each request URL is assembled by hand from the injected
 * IGoogleDestinationsConfig: base URL, path, getMapsBaseParams for sensor and key, optional
 * location and radius, language from the default Locale, and the client id when one is set. JSON
 * bodies are parsed with Gson into the response model types. The converters stamp the client's
 * authority and the provider "Google" on the points they build. URLs go through redactKeys before
 * they are logged or put in an exception message.
 */
package com.bralator.destinations.google;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.bralator.destinations.DestinationsClient;
import com.bralator.destinations.google.model.AutoCompleteResponse;
import com.bralator.destinations.google.model.GooglePlusProfilePhotoResponse;
import com.bralator.destinations.google.model.PlaceDetailsResponse;
import com.bralator.destinations.google.model.SearchResponse;
import com.bralator.sdk.geoutility.AALLocation;
import com.bralator.sdk.utility.destinations.PagedSearchResult;
import com.bralator.sdk.utility.destinations.PointOfInterest;
import com.bralator.sdk.utility.logger.L;
import de.ixmevex.utility.util.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Client for Google Places API and Google+ API.
 */
public class GoogleDestinationsClient extends DestinationsClient {
    /**
     * searchText and getPlaceDetails accept these two statuses as success; ZERO_RESULTS still
     * returns the parsed response.
     */
    public static final String STATUS_OK = "OK";
    /**
     * Only this status starts the retry loop in searchText; any other non-success status throws at
     * once.
     */
    private static final String STATUS_INVALID_REQUEST = "INVALID_REQUEST";
    public static final String STATUS_ZERO_RESULTS = "ZERO_RESULTS";
    /**
     * Extra attempts after a first INVALID_REQUEST, so one search sends at most four requests.
     */
    private static final int PAGES_RETRY_COUNT = 3;
    /**
     * Charset passed to URLEncoder for the query and input text; an unsupported name surfaces as
     * UnsupportedEncodingException, which search and autoComplete catch.
     */
    private static final String CHARSET_ENCODING = "UTF-8";
    private static final String GOOGLE_PLUS_BASE_URL = "https://www.googleapis.com/plus/v1/people/";
    /**
     * Each path is appended to getPlacesBaseUrl(), which ends with a slash, and ends with '?' so
     * getMapsBaseParams can follow directly.
     */
    private static final String SEARCH_PATH = "textsearch/json?";
    private static final String PLACE_AUTO_COMPLETE_PATH = "queryautocomplete/json?";
    private static final String PLACE_DETAILS_PATH = "details/json?";
    private static final String PLACE_PHOTOS_PATH = "photo?";
    /**
     * Keys, client id and base URL are read from here on every request rather than cached.
     */
    private IGoogleDestinationsConfig mGoogleDestinationsConfig;

    public GoogleDestinationsClient(String pAuthority, IGoogleDestinationsConfig pIGoogleDestinationsConfig) {
        // The authority is kept by the superclass and returned by getAuthority() for every point
        // built here.
        super(pAuthority);
        mGoogleDestinationsConfig = pIGoogleDestinationsConfig;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<PointOfInterest> search(String pSearchText, AALLocation pAALLocation, int pRadiusInMeters) throws IOException {
        List<PointOfInterest> list;
        try {
            // A null page token asks for the first page; an empty search text makes searchText
            // return null, which convertResponsesToPoiList turns into an empty list.
            SearchResponse placeSearchResponse = searchText(pSearchText, pAALLocation, pRadiusInMeters, null);
            list = convertResponsesToPoiList(placeSearchResponse);
        } catch (UnsupportedEncodingException e) {
            L.e(e, "UnsupportedEncodingException");
            list = new ArrayList<>(0);
        }
        return list;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public PagedSearchResult searchPaged(String pSearchText, AALLocation pAALLocation, int pRadiusInMeters, String pPageToken) throws IOException {
        SearchResponse placeSearchResponse = searchText(pSearchText, pAALLocation, pRadiusInMeters, pPageToken);
        // The next page token is null when searchText returned null for an empty query. Unlike
        // search, this method does not catch UnsupportedEncodingException.
        return new PagedSearchResult(convertResponsesToPoiList(placeSearchResponse), placeSearchResponse != null ? placeSearchResponse.getNextPageToken() : null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public AutoCompleteResponse autoComplete(String pSearchText, AALLocation pAALLocation, int pRadiusInMeters) throws IOException {
        AutoCompleteResponse response;
        try {
            // The response status is not checked here, so an error status comes back as a parsed
            // response; only an encoding failure yields null.
            response = autocomplete(pSearchText, pAALLocation, pRadiusInMeters);
        } catch (UnsupportedEncodingException e) {
            L.e(e, "UnsupportedEncodingException");
            response = null;
        }
        return response;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<PointOfInterest> getAutoCompletePOIs(String pSearchText, AALLocation pAALLocation, int pRadiusInMeters) {
        List<PointOfInterest> pointsOfInterest = new ArrayList<>();
        try {
            // An IOException thrown here is logged and the empty list is returned, because the
            // conversion loop runs only after the response has been read.
            AutoCompleteResponse autoCompleteResponse = autoComplete(pSearchText, pAALLocation, pRadiusInMeters);
            if (autoCompleteResponse != null) {
                // Each prediction becomes a name-only point, whether or not it carries a place id.
                for (AutoCompleteResponse.Prediction prediction : autoCompleteResponse.getPredictions()) {
                    pointsOfInterest.add(convertAutoCompletePredictionToPoi(prediction));
                }
            }
        } catch (IOException e) {
            L.e(e, "Failed to get AutoCompleteResponse for search text %s", pSearchText);
        }
        return pointsOfInterest;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public PointOfInterest getDetailed(String pPoiId) throws IOException {
        // A status other than OK or ZERO_RESULTS throws IllegalArgumentException from
        // getPlaceDetails; a response the builder rejects yields null instead.
        return convertResponseToPoi(getPlaceDetails(pPoiId));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Bitmap> getPhotos(PointOfInterest pPointOfInterest, int pMaxWidth) throws IOException {
        List<Bitmap> photos = new ArrayList<>();
        // One request per photo reference, in order; the first failing request throws and the
        // bitmaps already loaded are not returned.
        for (String photoReference : pPointOfInterest.getPhotoReferences()) {
            photos.add(getPlacePhoto(photoReference, pMaxWidth));
        }
        return photos;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Bitmap> getPhotos(PointOfInterest pPointOfInterest, int pMaxWidth, int pMaxResults) throws IOException {
        List<Bitmap> photos = new ArrayList<>();
        List<String> photoReferences;
        // Caps the count: with 5 references and pMaxResults 3, only the first three are requested;
        // with 3 or fewer, all of them are. A negative pMaxResults makes subList throw
        // IndexOutOfBoundsException.
        if (pPointOfInterest.getPhotoReferences().size() > pMaxResults) {
            photoReferences = pPointOfInterest.getPhotoReferences().subList(0, pMaxResults);
        } else {
            photoReferences = pPointOfInterest.getPhotoReferences();
        }

        for (String photoReference : photoReferences) {
            photos.add(getPlacePhoto(photoReference, pMaxWidth));
        }
        return photos;
    }

    public Bitmap getReviewerProfilePic(PointOfInterest.Review pReview) throws IOException {
        // A null or empty profile URL returns null without any network request.
        if (!TextUtils.isEmpty(pReview.getAuthorProfileUrl())) {
            return getPictureFromUrl(pReview.getAuthorProfileUrl());
        } else
            return null;
    }

    public Bitmap getPictureFromUrl(String pProfileUrl) throws IOException {
        // get the profile id with regex
        final String regx = "\\d{20,}";
        // Takes the first run of at least 20 digits in the URL as the Google+ id; Utils returns
        // null when the URL holds no such run.
        GooglePlusProfilePhotoResponse profilePhoto = getProfilePhoto(Utils.parseRegexFromString(pProfileUrl, regx));
        // getProfilePhoto returns null on a non-200 status, and this passes that on as no picture.
        if (profilePhoto == null) {
            return null;
        }
        // Second request: the image URL from the Google+ response is fetched directly, with no key
        // attached.
        URL url = new URL(profilePhoto.getUrl());
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        int responseCode = conn.getResponseCode();

        if (responseCode == HttpURLConnection.HTTP_OK) {
            L.d("Google+ profile picture request returned with status %s for url '%s'", responseCode,
                    pProfileUrl);
            // BitmapFactory returns null when the bytes cannot be decoded.
            return BitmapFactory.decodeStream(conn.getInputStream());
        } else {
            L.e("Google+ profile picture request returned with status %s for url '%s'", responseCode,
                    pProfileUrl);
            // A non-200 status for the image itself throws an unchecked exception, unlike the null
            // returned for a failed profile lookup.
            throw new IllegalArgumentException("Google+ profile picture request was not successful! Status was " +
                    responseCode +
                    " for url " + pProfileUrl);
        }
    }

    /**
     * Queries the Google+ people endpoint for only the image field of the given id, using the
     * Google+ key rather than the Places key.
     */
    public GooglePlusProfilePhotoResponse getProfilePhoto(String pGooglePlusId) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append(GOOGLE_PLUS_BASE_URL);
        sb.append(pGooglePlusId);
        sb.append("?fields=");
        sb.append("image");
        sb.append("&");
        sb.append("key=");
        sb.append(mGoogleDestinationsConfig.getGooglePlusKey());
        sb.append("&");
        sb.append("language=");
        sb.append(Locale.getDefault().getLanguage());
        // Logged after redaction, so the Google+ key appears as *** in the log.
        L.v(redactKeys(sb.toString()));

        //get profile photo and profile ID
        URL url = new URL(sb.toString());
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        // A status other than 200 is logged and yields null; a 200 body is parsed straight from
        // the connection stream.
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            L.d("Google Plus profile picture request returned with status %s for profileId '%s' ", conn.getResponseCode(),
                    pGooglePlusId);
            return new Gson().fromJson(new InputStreamReader(conn.getInputStream()), GooglePlusProfilePhotoResponse.class);
        } else {
            L.e("Google Plus profile picture request returned with status %s for profileId '%s' ", conn.getResponseCode(),
                    pGooglePlusId);
        }
        return null;
    }

    /**
     * Runs a text search, retrying on an invalid request.
     *
     * @return the search response, or null
     */
    private SearchResponse searchText(String pSearchText, AALLocation pAALLocation, int pRadiusInMeters, String pPageToken) throws IOException {
        // Parameter order: base URL and path, sensor=true and key, optional location and radius,
        // language, optional client, then query and page token.
        StringBuilder sb = new StringBuilder();
        sb.append(mGoogleDestinationsConfig.getPlacesBaseUrl());
        sb.append(SEARCH_PATH);
        sb.append(getMapsBaseParams(true));
        // Location and radius are only ever sent together; without a location the radius argument
        // is ignored.
        if (pAALLocation != null) {
            sb.append("location=");
            sb.append(pAALLocation.getLatitudeAsNonE6Value());
            sb.append(",");
            sb.append(pAALLocation.getLongitudeAsNonE6Value());
            sb.append("&");
            sb.append("radius=");
            sb.append(pRadiusInMeters);
        }
        sb.append("&");
        sb.append("language=");
        sb.append(Locale.getDefault().getLanguage());
        if (mGoogleDestinationsConfig.getClientId() != null) {
            sb.append("&");
            sb.append("client=");
            sb.append(mGoogleDestinationsConfig.getClientId());
        }

        SearchResponse placeSearchResponse;
        // A null or empty query sends no request and returns null, even though the other
        // parameters have been built.
        if (!TextUtils.isEmpty(pSearchText)) {
            sb.append("&");
            sb.append("query=");
            // Only the query text is URL-encoded; the page token is appended exactly as given.
            sb.append(URLEncoder.encode(pSearchText, CHARSET_ENCODING));

            if (pPageToken != null) {
                sb.append(String.format("&pagetoken=%s", pPageToken));
            }
            L.v(redactKeys(sb.toString()));

            URL url = new URL(sb.toString());
            //------ Create connection, get response
            InputStreamReader inputStreamReader = null;
            try {
                // openStream reads the body through HttpURLConnection, so an HTTP error status
                // surfaces as an IOException rather than as a JSON status.
                inputStreamReader = new InputStreamReader(url.openStream());
                placeSearchResponse = new Gson().fromJson(inputStreamReader, SearchResponse.class);

                String responseStatus = placeSearchResponse.getStatus();
                // OK and ZERO_RESULTS return the parsed response as it is.
                if (STATUS_OK.equals(responseStatus) || STATUS_ZERO_RESULTS.equals(responseStatus)) {
                    L.d("Google Place search returned with status %s for search text '%s' with %d results", responseStatus, pSearchText, placeSearchResponse.size());
                } else {
                    // Any status that is neither a success nor INVALID_REQUEST throws immediately,
                    // with no retry.
                    if (!STATUS_INVALID_REQUEST.equals(responseStatus)) {
                        L.e("Google Place search returned with status %s for search text '%s' with %d results", responseStatus, pSearchText, placeSearchResponse.size());
                        throw new IllegalArgumentException("Google Places search was not successful! " +
                                "Status was " + responseStatus + " and Url was " + redactKeys(sb.toString()));
                    }
                    // Each retry repeats the same request URL, page token included, until the
                    // status is no longer INVALID_REQUEST or the retries are used up.
                    for (int i = 0; i < PAGES_RETRY_COUNT && STATUS_INVALID_REQUEST.equals(responseStatus); i++) {
                        // i counts from 0, so the log reads 0/3, 1/3, 2/3.
                        L.e("retrying request: %d/%d", i, PAGES_RETRY_COUNT);
                        IOUtils.closeSilently(inputStreamReader);
                        inputStreamReader = new InputStreamReader(url.openStream());
                        placeSearchResponse = new Gson().fromJson(inputStreamReader, SearchResponse.class);
                        responseStatus = placeSearchResponse.getStatus();
                    }
                    // Reached when a retry still says INVALID_REQUEST after three attempts or
                    // returns some other failure; both end in an exception carrying the redacted
                    // URL.
                    if (!STATUS_OK.equals(responseStatus) && !STATUS_ZERO_RESULTS.equals(responseStatus)) {
                        throw new IllegalArgumentException("Google Places search was not successful! " +
                                "Status was " + responseStatus + " and Url was " + redactKeys(sb.toString()));
                    }
                    L.v("got page response");
                }
            } finally {
                // Runs on the success, retry and throw paths. Each retry closes the previous
                // reader before opening a new one.
                IOUtils.closeSilently(inputStreamReader);
            }
        } else {
            L.v("empty query string, ignoring search");
            placeSearchResponse = null;
        }
        // Null only for an empty query; every error status has already thrown by this point.
        return placeSearchResponse;
    }

    /**
     * Builds the URL like searchText but with input instead of query, placed before language and
     * client, and with no page token or retry. An empty text leaves out the input parameter but
     * still sends the request.
     */
    private AutoCompleteResponse autocomplete(String pSearchText, AALLocation pAALLocation, int pRadiusInMeters) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append(mGoogleDestinationsConfig.getPlacesBaseUrl());
        sb.append(PLACE_AUTO_COMPLETE_PATH);
        sb.append(getMapsBaseParams(true));
        if (pAALLocation != null) {
            sb.append("location=");
            sb.append(pAALLocation.getLatitudeAsNonE6Value());
            sb.append(",");
            sb.append(pAALLocation.getLongitudeAsNonE6Value());
            sb.append("&");
            sb.append("radius=");
            sb.append(pRadiusInMeters);
        }
        if (!TextUtils.isEmpty(pSearchText)) {
            sb.append("&");
            sb.append("input=");
            sb.append(URLEncoder.encode(pSearchText, CHARSET_ENCODING));
        }
        sb.append("&");
        sb.append("language=");
        sb.append(Locale.getDefault().getLanguage());
        if (mGoogleDestinationsConfig.getClientId() != null) {
            sb.append("&");
            sb.append("client=");
            sb.append(mGoogleDestinationsConfig.getClientId());
        }

        L.v(redactKeys(sb.toString()));
        URL url = new URL(sb.toString());
        //------ Create connection, get response
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(url.openStream());
            // The return inside try still runs the finally block, so the reader is closed after
            // Gson has consumed it.
            return new Gson().fromJson(inputStreamReader, AutoCompleteResponse.class);
        } finally {
            IOUtils.closeSilently(inputStreamReader);
        }
    }

    /**
     * Details requests send sensor=false and append the place id without encoding, so the id must
     * already be URL-safe.
     */
    private PlaceDetailsResponse getPlaceDetails(String pPlaceId) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append(mGoogleDestinationsConfig.getPlacesBaseUrl());
        sb.append(PLACE_DETAILS_PATH);
        sb.append(getMapsBaseParams(false));
        sb.append("placeid=");
        sb.append(pPlaceId);
        sb.append("&");
        sb.append("language=");
        sb.append(Locale.getDefault().getLanguage());
        if (mGoogleDestinationsConfig.getClientId() != null) {
            sb.append("&");
            sb.append("client=");
            sb.append(mGoogleDestinationsConfig.getClientId());
        }
        L.v(redactKeys(sb.toString()));

        URL url = new URL(sb.toString());
        //------ Create connection, get response
        InputStreamReader inputStreamReader = null;
        PlaceDetailsResponse placeDetailsResponse;
        try {
            inputStreamReader = new InputStreamReader(url.openStream());
            placeDetailsResponse = new Gson().fromJson(inputStreamReader, PlaceDetailsResponse.class);
            String resultStatus = placeDetailsResponse.getStatus();
            // ZERO_RESULTS is accepted alongside OK; every other status is logged and throws
            // IllegalArgumentException.
            if (STATUS_OK.equals(resultStatus) || STATUS_ZERO_RESULTS.equals(resultStatus)) {
                L.d("Google Place details request returned with status %s for placeId '%s' which is %s", resultStatus, pPlaceId, placeDetailsResponse.getName());
            } else {
                L.e("Google Place details request returned with status %s for placeId '%s'", resultStatus, pPlaceId);
                throw new IllegalArgumentException("Google Places details request was not successful! " +
                        "Status was " + resultStatus);
            }
        } finally {
            IOUtils.closeSilently(inputStreamReader);
        }
        return placeDetailsResponse;
    }

    /**
     * Loads a photo of a place.
     *
     * @param pPhotoReference from PointOfInterest
     * @param pMaxWidth       of the query for the picture. returned picture can be smaller.
     */
    private Bitmap getPlacePhoto(String pPhotoReference, int pMaxWidth) throws IOException {
        // The photo reference and max width are appended without encoding after sensor=false and
        // the key.
        StringBuilder sb = new StringBuilder();
        sb.append(mGoogleDestinationsConfig.getPlacesBaseUrl());
        sb.append(PLACE_PHOTOS_PATH);
        sb.append(getMapsBaseParams(false));
        sb.append("photoreference=");
        sb.append(pPhotoReference);
        sb.append("&");
        sb.append("maxwidth=");
        sb.append(pMaxWidth);
        sb.append("&");
        sb.append("language=");
        sb.append(Locale.getDefault().getLanguage());
        if (mGoogleDestinationsConfig.getClientId() != null) {
            sb.append("&");
            sb.append("client=");
            sb.append(mGoogleDestinationsConfig.getClientId());
        }
        L.v(redactKeys(sb.toString()));

        URL url = new URL(sb.toString());
        // openConnection plus getResponseCode lets the status be checked before the body is
        // decoded, unlike the openStream calls used for JSON.
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        int responseCode = conn.getResponseCode();

        final Bitmap photoBitmap;
        if (responseCode == HttpURLConnection.HTTP_OK) {
            L.d("Google Place photo request returned with status %s for photoReference '%s'", responseCode, pPhotoReference);

            //------ Create connection, get image
            InputStream inputStream = null;
            try {
                inputStream = conn.getInputStream();
                photoBitmap = BitmapFactory.decodeStream(inputStream);
            } finally {
                // The stream is closed after decoding, whether decoding succeeded or threw.
                IOUtils.closeSilently(inputStream);
            }
        } else {
            L.e("Google Place photo request returned with status %s for photoReference '%s'", responseCode, pPhotoReference);
            // A non-200 photo response throws IllegalArgumentException carrying the key-redacted
            // URL.
            throw new IllegalArgumentException("Google Places details request was not successful! " +
                    "Status was " + responseCode + " for url " + redactKeys(sb.toString()));
        }
        return photoBitmap;
    }

    /**
     * Each result is converted in its own try, so a malformed entry is logged and skipped while
     * the rest are kept; 5 results with one the builder rejects give 4 points.
     */
    private List<PointOfInterest> convertResponsesToPoiList(SearchResponse pSearchResponse) {
        List<PointOfInterest> pointOfInterests = new ArrayList<>();
        // A null response, as returned for an empty query, or zero results give an empty list.
        if (pSearchResponse != null && pSearchResponse.size() > 0) {
            for (int i = 0; i < pSearchResponse.size(); i++) {
                try {
                    pointOfInterests.add(new PointOfInterest.Builder()
                            .id(pSearchResponse.getPlaceId(i))
                            .latitude(pSearchResponse.getLatitude(i))
                            .longitude(pSearchResponse.getLongitude(i))
                            .formattedAddress(pSearchResponse.getFormattedAddress(i))
                            .name(pSearchResponse.getName(i))
                            .authority(getAuthority())
                            .poiType(pSearchResponse.getType(i))
                            .rating(pSearchResponse.getRating(i))
                            .priceLevel(pSearchResponse.getPriceLevel(i))
                            .provider("Google")
                            .build());
                } catch (IllegalArgumentException | NullPointerException | IndexOutOfBoundsException e) {
                    L.e(e, "Failed to create GooglePointOfInterest object from response");
                }
            }
        }
        return pointOfInterests;
    }

    /**
     * A point built from a prediction holds only a name, taken from the first term, and the
     * authority. A prediction without a place id is logged as a query suggestion but converted all
     * the same.
     */
    private PointOfInterest convertAutoCompletePredictionToPoi(AutoCompleteResponse.Prediction pAutoCompletePrediction) {
        if (pAutoCompletePrediction.getPlaceId() == null) {
            L.v("this is a query suggestion, not a poi");
        }
        return new PointOfInterest.Builder()
                .name(pAutoCompletePrediction.getTerms()[0].getValue())
                .authority(getAuthority())
                .build();
    }

    /**
     * Copies every detail field onto the builder; an IllegalArgumentException or
     * NullPointerException from a getter or the builder is logged, and null is returned rather
     * than a partial point.
     */
    private PointOfInterest convertResponseToPoi(PlaceDetailsResponse pPlaceDetailsResponse) {
        PointOfInterest poi = null;
        try {
            poi = new PointOfInterest.Builder()
                    .id(pPlaceDetailsResponse.getPlaceId())
                    .latitude(pPlaceDetailsResponse.getLatitude())
                    .longitude(pPlaceDetailsResponse.getLongitude())
                    .formattedAddress(pPlaceDetailsResponse.getFormattedAddress())
                    .street(pPlaceDetailsResponse.getStreet())
                    .postal(pPlaceDetailsResponse.getPostal())
                    .locality(pPlaceDetailsResponse.getLocality())
                    .country(pPlaceDetailsResponse.getCountry())
                    .countryCode(pPlaceDetailsResponse.getCountryCode())
                    .name(pPlaceDetailsResponse.getName())
                    .authority(getAuthority())
                    .poiType(pPlaceDetailsResponse.getType())
                    .rating(pPlaceDetailsResponse.getRating())
                    .userRatingsCount(pPlaceDetailsResponse.getUserRatingsCount())
                    .priceLevel(pPlaceDetailsResponse.getPriceLevel())
                    .phone(pPlaceDetailsResponse.getPhone())
                    .website(pPlaceDetailsResponse.getWebsite())
                    .url(pPlaceDetailsResponse.getUrl())
                    .openingHours(pPlaceDetailsResponse.getOpeningHours())
                    .utcOffset(pPlaceDetailsResponse.getUtcOffset())
                    .photoReferences(pPlaceDetailsResponse.getPhotoReferencesFromResponse())
                    .reviews(pPlaceDetailsResponse.getReviews())
                    .provider("Google")
                    .build();
        } catch (IllegalArgumentException | NullPointerException e) {
            L.e(e, "Failed to create GooglePointOfInterest object from detail response");
        }
        return poi;
    }

    /**
     * Returns the leading parameters with a trailing ampersand, for example sensor=true&key=K& for
     * key K, so callers can append the next parameter with no separator.
     */
    private String getMapsBaseParams(boolean pUseSensor) {
        return "sensor=" + String.valueOf(pUseSensor) + "&" +
                "key=" + mGoogleDestinationsConfig.getPlacesApiKey() + "&";
    }

    // masks the api keys so they don't end up in logs or exception messages
    private String redactKeys(String pUrl) {
        // Null and empty keys are skipped, because String.replace with an empty target would
        // insert *** between every character. With Places key ABC, the text key=ABC& becomes
        // key=***&.
        String result = pUrl;
        String placesKey = mGoogleDestinationsConfig.getPlacesApiKey();
        if (!TextUtils.isEmpty(placesKey)) {
            result = result.replace(placesKey, "***");
        }
        String plusKey = mGoogleDestinationsConfig.getGooglePlusKey();
        if (!TextUtils.isEmpty(plusKey)) {
            result = result.replace(plusKey, "***");
        }
        return result;
    }
}
