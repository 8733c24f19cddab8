/*
 * Looks up points of interest, here electric-vehicle charging stations, and address suggestions
 * from a web map service over HttpURLConnection. A station search first fetches a security token
 * from an XML token endpoint, then asks for stations around a text query or a coordinate pair. The
 * JSON reply is parsed with Gson, and each station and its plugs become one point-of-interest
 * object. The list from the last search is kept in a field, so getDetailed can answer by id
 * without another request. Autocomplete fetches its own auth token on every call, then maps each
 * returned address to a prediction holding only its display text.
 */
package com.bralator.destinations.yellowmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Xml;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.google.gson.Gson;
import com.bralator.destinations.DestinationsClient;
import com.bralator.destinations.google.model.AutoCompleteResponse;
import com.bralator.destinations.yellowmap.model.Plug;
import com.bralator.destinations.yellowmap.model.Station;
import com.bralator.destinations.yellowmap.model.YellowAutocompleteResponse;
import com.bralator.destinations.yellowmap.model.YellowMapSearchResponse;
import com.bralator.sdk.geoutility.AALLocation;
import com.bralator.sdk.utility.destinations.PagedSearchResult;
import com.bralator.sdk.utility.destinations.PointOfInterest;
import com.bralator.sdk.utility.logger.L;
import de.ixmevex.utility.util.IOUtils;
import com.bralator.sdk.utility.util.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class YellowMapDestinationsClient extends DestinationsClient {

    private static final String BASE_URL = "https://www.yellowmap.de";
    private static final String AUTOCOMPLETE_BASE_URL = "https://autocomplete.yellowmap.de";
    private static final String CHARSET_ENCODING = "UTF-8";
    /**
     * Placeholders in order: base URL, system partner (the template appends "Token" to it) and
     * access key.
     */
    private static final String TOKEN_URL = "%s/api_ws/V2/Token.asmx/GetToken?" +
            "SystemPartner=%sToken&" +
            "AccessKey=%s";
    /**
     * Placeholders: base URL, system partner (suffixed with "Autocomplete") and the autocomplete
     * security id.
     */
    private static final String AUTOCOMPLETE_AUTH_TOKEN_URL = "%s/api_rst/v2/yellowmapsapi/authtoken/autocomplete?" +
            "systemPartner=%sAutocomplete&" +
            "securityID=%s";
    /**
     * Placeholders: base URL, the search path segment (encoded text or longitude/latitude), system
     * partner, URL-encoded security token and radius in meters.
     */
    private static final String STATION_URL = "%s/presentation/eaudi/stations/e-vehicle/%s/?" +
            "SystemPartner=%sToken&" +
            "SecurityID=%s&" +
            "MaxRadius=%s";
    /**
     * Placeholders: autocomplete base URL, the lower-cased country of the default locale, the
     * encoded query and the encoded auth token. The request asks for 15 suggestions.
     */
    private static final String AUTOCOMPLETE_URL = "%s/Autocomplete/Search?" +
            "Locales=%s&" +
            "Query=%s&" +
            "Count=15&" +
            "AuthToken=%s&" +
            "type=json";
    /**
     * Fixed 50 km radius sent with every station search; the radius argument of search does not
     * change it.
     */
    private static final int SEARCH_CHARGING_STATIONS_RADIUS_IN_METERS = 50000;

    /**
     * accessKey goes into the station token request, autoCompleteSecurityId into the autocomplete
     * token request, and systemPartner into every request.
     */
    private final String accessKey;
    private final String systemPartner;
    private final String autoCompleteSecurityId;
    private final String authority;
    private final String baseUrl;
    private final String autocompleteBaseUrl;
    /**
     * Null until the first search; each later search replaces it.
     */
    private List<YellowMapPointOfInterest> lastSearch;

    /**
     * Uses the class's default hosts for both services.
     */
    public YellowMapDestinationsClient(String authority, String systemPartner, String accessKey, String autoCompleteSecurityId) {
        this(authority, systemPartner, accessKey, autoCompleteSecurityId, BASE_URL, AUTOCOMPLETE_BASE_URL);
    }

    /**
     * baseUrl and autocompleteBaseUrl (scheme, host and port) point the client at the YellowMap
     * web services and at its autocomplete service.
     */
    public YellowMapDestinationsClient(String authority, String systemPartner, String accessKey, String autoCompleteSecurityId,
                                       String baseUrl, String autocompleteBaseUrl) {
        // authority goes to the base class and is also kept here, because every converted point of
        // interest is stamped with it.
        super(authority);
        this.authority = authority;
        this.systemPartner = systemPartner;
        this.accessKey = accessKey;
        this.autoCompleteSecurityId = autoCompleteSecurityId;
        this.baseUrl = baseUrl;
        this.autocompleteBaseUrl = autocompleteBaseUrl;
    }

    /**
     * Each call fetches a fresh token before querying, and a token or HTTP failure surfaces as
     * IOException. The radius argument is only logged.
     */
    @Override
    public List<YellowMapPointOfInterest> search(String textInput, AALLocation center, int radius) throws IOException {
        L.v("search(%s, %s, %d)", textInput, center, radius);
        String token = getToken();
        List<YellowMapPointOfInterest> pois;
        pois = getPOIs(token, textInput, center);

        // Stored before returning so that a later getDetailed(id) can find any of these stations;
        // a search with no input stores an empty list.
        lastSearch = pois;
        return lastSearch;
    }

    /**
     * Runs one full search and returns it with a null next-page token, so callers only ever see a
     * single page.
     */
    @Override
    public PagedSearchResult searchPaged(String textInput, AALLocation center, int radius, String pageToken) throws IOException {
        L.e("searchPaged: Not implemented");
        return new PagedSearchResult(search(textInput, center, radius), null);
    }

    /**
     * Fetches a new auth token on every call, then queries the autocomplete host; center and
     * radius are not sent. The result is null when the reply holds no addresses.
     */
    @Override
    public AutoCompleteResponse autoComplete(String input, AALLocation center, int radius) throws IOException {
        AutoCompleteResponse autoCompleteResponse;
        URL url = null;
        // Query and token are URL-encoded because they go into the query string; a space or an
        // ampersand in them would otherwise break the URL.
        String encodedInput = URLEncoder.encode(input, CHARSET_ENCODING);
        String authToken = URLEncoder.encode(getAutocompleteAuthToken(), CHARSET_ENCODING);

        // The country is lower-cased, so "DE" is sent as "de". A language-only default locale has
        // an empty country, which sends an empty Locales value.
        url = new URL(String.format(AUTOCOMPLETE_URL, autocompleteBaseUrl, Locale.getDefault().getCountry().toLowerCase(), encodedInput, authToken));
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        try {
            urlConnection.setRequestProperty("Accept", "application/json");
            // The stream comes through the instrumentation wrapper around getInputStream().
            // InputStreamReader without a charset uses the platform default.
            InputStreamReader reader = new InputStreamReader(InstrumentationCallbacks.getInputStream(urlConnection));
            Gson gson = new Gson();
            YellowAutocompleteResponse yellowAutocompleteResponse = gson.fromJson(reader, YellowAutocompleteResponse.class);
            autoCompleteResponse = convertAutocompleteResponsesToPoiList(yellowAutocompleteResponse);
        } finally {
            if (urlConnection != null) {
                if (InstrumentationCallbacks.getInputStream(urlConnection) != null) {
                    InstrumentationCallbacks.getInputStream(urlConnection).close();
                }
                urlConnection.disconnect();
            }
        }
        return autoCompleteResponse;
    }

    /**
     * Always returns an empty list; this client offers suggestions only through autoComplete.
     */
    @Override
    public List<PointOfInterest> getAutoCompletePOIs(String input, AALLocation center, int radius) {
        return new ArrayList<>();
    }

    /**
     * Never makes a request: it scans only the stations from the latest search and returns null
     * for an unknown id or before any search.
     */
    @Override
    public PointOfInterest getDetailed(String id) throws IOException {
        // We already have all information of the place in the last search.
        if (lastSearch != null) {
            for (PointOfInterest poi : lastSearch) {
                // Each stored point's id must be non-null, because equals is called on it.
                if (poi.getId().equals(id)) {
                    return poi;
                }
            }
        }
        return null;
    }

    /**
     * Downloads each photo reference in order; getFullImageUrls has already made them absolute
     * URLs. maxWidthPx is not applied, a photo that fails to decode adds a null entry, and an
     * IOException on any photo aborts the whole list.
     */
    @Override
    public List<Bitmap> getPhotos(PointOfInterest poi, int maxWidthPx) throws IOException {
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        for (String imgRef : poi.getPhotoReferences()) {
            bitmaps.add(getPlacePhoto(imgRef));
        }
        return bitmaps;
    }

    /**
     * Downloads every photo first and trims afterwards: maxPhotos 2 with 5 photos returns the
     * first 2. The result is a subList view on the downloaded list.
     */
    @Override
    public List<Bitmap> getPhotos(PointOfInterest poi, int maxWidthPx, int maxPhotos) throws IOException {
        List<Bitmap> photos = getPhotos(poi, maxWidthPx);
        return photos.subList(0, Math.min(maxPhotos, photos.size()));
    }

    /**
     * A null reply or a missing station list gives the immutable Collections.emptyList();
     * otherwise each station becomes one point of interest, in reply order.
     */
    private List<YellowMapPointOfInterest> convertResponseToPoiList(YellowMapSearchResponse yellowMapResponse) {
        List<YellowMapPointOfInterest> pois;

        if (yellowMapResponse == null || yellowMapResponse.getStations() == null) {
            pois = Collections.emptyList();
        } else {
            pois = new ArrayList<>();
            for (Station station : yellowMapResponse.getStations()) {
                // The station URL fills both url and website, and the provider is the fixed label
                // "Yellowmap". Photo references are made absolute against baseUrl.
                YellowMapPointOfInterest.Builder builder = new YellowMapPointOfInterest.Builder()
                        .id(station.getId())
                        .latitude(station.getLatitude())
                        .longitude(station.getLongitude())
                        .street(station.getStreet())
                        .postal(station.getZip())
                        .locality(station.getCity())
                        .countryCode(station.getCountryCode())
                        .name(station.getCompanyName())
                        .firstName(station.getFirstName())
                        .authority(authority)
                        .phone(station.getPhone())
                        .url(station.getUrl())
                        .website(station.getUrl())
                        .photoReferences(getFullImageUrls(station.getImageUrls()))
                        .provider("Yellowmap")
                        .cumulatedAvailability(station.getCumulatedAvailability())
                        .connectionsCount(station.getConnectionsCount())
                        .operatorName(station.getOperatorName())
                        .paymentOptionsTypeIds(station.getPaymentOptionsIds())
                        .openingHoursTypeId(station.getOpeningHoursTypeId())
                        .currentTypeId(station.getCurrentTypeId())
                        .additionalInformation(station.getAdditionalInformation());

                // add plugs
                for (Plug plug : station.getPlugs()) {
                    // Adds one plug entry per plug in station order; the loop expects getPlugs()
                    // to be non-null.
                    builder.plug(plug.getTypeId(), plug.getVoltage(), plug.getAmperage(), plug.getAvailability());
                }

                YellowMapPointOfInterest poi = builder.build();
                pois.add(poi);
            }
        }
        return pois;
    }

    /**
     * Maps each address to a prediction holding only its display text, keeping order. With no
     * addresses it returns null rather than an empty response; the reply itself must not be null.
     */
    private AutoCompleteResponse convertAutocompleteResponsesToPoiList(YellowAutocompleteResponse yellowAutocompleteResponse) {
        AutoCompleteResponse autoCompleteResponse = null;
        YellowAutocompleteResponse.AutoCompleteAddress[] addresses = yellowAutocompleteResponse.getAddresses();
        if (addresses != null) {
            autoCompleteResponse = new AutoCompleteResponse();
            AutoCompleteResponse.Prediction[] predictions = new AutoCompleteResponse.Prediction[addresses.length];

            for (int i = 0; i < predictions.length; i++) {
                AutoCompleteResponse.Prediction prediction = new AutoCompleteResponse.Prediction();
                prediction.setDescription(addresses[i].getDisplayValue());
                predictions[i] = prediction;
            }

            autoCompleteResponse.setPredictions(predictions);
        }
        return autoCompleteResponse;
    }


    /**
     * The token comes from the main host (baseUrl). The whole body is read line by line, then
     * every double quote is removed and the result trimmed, so a JSON string reply "abc" becomes
     * abc.
     */
    private String getAutocompleteAuthToken() throws IOException {
        URL url = null;
        url = new URL(String.format(AUTOCOMPLETE_AUTH_TOKEN_URL, baseUrl, systemPartner, autoCompleteSecurityId));
        HttpURLConnection urlConnection = null;

        urlConnection = (HttpURLConnection) url.openConnection();
        try {
            urlConnection.setRequestProperty("Accept", "application/json");
            BufferedReader reader = new BufferedReader(new InputStreamReader(InstrumentationCallbacks.getInputStream(urlConnection)));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line).append("\n");
            }
            reader.close();
            return builder.toString().replaceAll("\"", "").trim();
        } finally {
            if (urlConnection != null) {
                if (InstrumentationCallbacks.getInputStream(urlConnection) != null) {
                    InstrumentationCallbacks.getInputStream(urlConnection).close();
                }
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Expects an XML body whose root is CXmlResultString and returns the text of its first Value
     * child, or null when there is none. Parser errors are rethrown as IOException.
     */
    private String getToken() throws IOException {
        String token = null;
        URL url = null;
        url = new URL(String.format(TOKEN_URL, baseUrl, systemPartner, accessKey));
        HttpURLConnection urlConnection = null;

        urlConnection = (HttpURLConnection) url.openConnection();
        try {
            urlConnection.setRequestProperty("Accept", "application/json");
            XmlPullParser parser = Xml.newPullParser();
            // With namespace processing off, tags are matched by their plain names.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding lets the parser work out the encoding from the XML itself.
            parser.setInput(InstrumentationCallbacks.getInputStream(urlConnection), null);
            // nextTag moves past leading whitespace to the root start tag; require then throws for
            // any other root name.
            parser.nextTag();
            parser.require(XmlPullParser.START_TAG, null, "CXmlResultString");
            // The loop stops at the root's end tag. Children other than Value are skipped whole,
            // so their nested end tags cannot end the loop early.
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                // Looks for the Value tag, skipping all others
                if (name.equals("Value")) {
                    // A Value with no text, such as an empty element, is passed over and the scan
                    // goes on.
                    if (parser.next() == XmlPullParser.TEXT) {
                        token = parser.getText();
                        L.d("Yellowmaps SecurityToken received");
                        break;
                    }
                } else {
                    skip(parser);
                }
            }
            return token;
        } catch (XmlPullParserException e) {
            throw new IOException(e);
        } finally {
            if (urlConnection != null) {
                if (InstrumentationCallbacks.getInputStream(urlConnection) != null) {
                    InstrumentationCallbacks.getInputStream(urlConnection).close();
                }
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Text input wins over the coordinate, and with neither the method returns an empty list
     * without making a request. The token is checked only after this, so a missing input never
     * fails on a null token.
     */
    private List<YellowMapPointOfInterest> getPOIs(String securityToken, String textInput, AALLocation center) throws IOException {
        String searchParams;
        if (!StringUtil.isBlank(textInput)) {
            // Commas become spaces before encoding, so "Berlin, Mitte" becomes "Berlin  Mitte" and
            // is sent as Berlin++Mitte.
            searchParams = URLEncoder.encode(textInput.replaceAll(",", " "), CHARSET_ENCODING);
        } else if (center != null) {
            // Longitude comes before latitude in this path segment.
            searchParams = center.getLongitudeAsNonE6Value() + "/" + center.getLatitudeAsNonE6Value();
        } else {
            L.w("getPOIs: Cannot search because no input is given");
            return new ArrayList<>();
        }

        if (securityToken == null) {
            throw new IOException("No security token received");
        }
        URL url = new URL(String.format(
                STATION_URL,
                baseUrl,
                searchParams,
                systemPartner,
                URLEncoder.encode(securityToken, CHARSET_ENCODING),
                String.valueOf(SEARCH_CHARGING_STATIONS_RADIUS_IN_METERS)));
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        try {
            urlConnection.setRequestProperty("Accept", "application/json");
            InputStreamReader reader = new InputStreamReader(InstrumentationCallbacks.getInputStream(urlConnection));
            Gson gson = new Gson();
            YellowMapSearchResponse response = gson.fromJson(reader, YellowMapSearchResponse.class);
            // Serializes the parsed reply back to JSON only for the verbose log.
            L.v("search returned response: %s", new Gson().toJson(response));
            return convertResponseToPoiList(response);
        } finally {
            if (urlConnection != null) {
                if (InstrumentationCallbacks.getInputStream(urlConnection) != null) {
                    InstrumentationCallbacks.getInputStream(urlConnection).close();
                }
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Consumes one whole element from its start tag by counting depth. For <a><b/></a>, depth goes
     * from 1 to 2 at b, back to 1 at b's end and to 0 at a's end, leaving the parser on that end
     * tag. Text events leave depth unchanged.
     */
    private void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        if (parser.getEventType() != XmlPullParser.START_TAG) throw new IllegalStateException();
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }

    /**
     * Opens the URL as given and decodes the stream. Only the input stream is closed afterwards,
     * through IOUtils.closeSilently; data that does not decode yields null.
     */
    private Bitmap getPlacePhoto(String url) throws IOException {
        URL urlApi = new URL(url);
        HttpURLConnection urlConnection = (HttpURLConnection) urlApi.openConnection();
        InputStream inputStream = null;
        try {
            inputStream = InstrumentationCallbacks.getInputStream(urlConnection);
            return BitmapFactory.decodeStream(inputStream);
        } finally {
            IOUtils.closeSilently(inputStream);
        }
    }

    /**
     * Joins baseUrl and each relative path with no separator added, so "/img/a.jpg" becomes
     * baseUrl followed by "/img/a.jpg". A null array stays null.
     */
    private String[] getFullImageUrls(String[] relativeUrls) {
        String[] fullUrls = null;
        if (relativeUrls != null) {
            fullUrls = new String[relativeUrls.length];
            for (int i = 0; i < relativeUrls.length; i++) {
                fullUrls[i] = baseUrl + relativeUrls[i];
            }
        }
        return fullUrls;
    }
}
