/*
 * Resolves either a place string or a latitude/longitude pair into ResolvedAddress lists. It calls
 * AutoNavi's web geocoding endpoints over HTTP and parses the JSON replies with Gson.
 * getAddressListFromUrl overrides the AALGeocoder hook and picks forward geocoding when a
 * non-blank string is given, otherwise reverse geocoding. Both paths build the URL from the
 * injected config's base URL and API key, send a GET with the config's user agent on one shared
 * OkHttpClient, and map only the first result onto an Android Address. Network failures surface as
 * IOException, and a malformed base URL yields an empty list.
 */
package com.dalmevia.sdk.autonaviservices.maps.utils;

import android.app.Application;
import android.location.Address;

import com.appdynamics.eumagent.runtime.opaque.OkHttp;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.bralator.sdk.geoutility.AALGeocoder;
import com.bralator.sdk.geoutility.model.ResolvedAddress;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.StringUtil;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/** Uses the AutoNavi geocoding REST API to fetch AAL wrappers around {@link android.location.Address Android Addresses} */
public class AALAutoNaviGeocoder extends AALGeocoder {
    /**
     * Supplies the base URL, API key and user agent. These are read again on every request, so a
     * changed config takes effect on the next lookup.
     */
    private final IAutoNaviGeoCoderConfig mAutoNaviGeoCoderConfig;
    /**
     * One client shared by both lookup paths, with 10-second connect, read and write timeouts set
     * in the constructor.
     */
    private final OkHttpClient mClient;

    @Inject
    public AALAutoNaviGeocoder(final Application pApplication,
                               IAutoNaviGeoCoderConfig pAutoNaviGeoCoderConfig) {
        super(pApplication);
        mAutoNaviGeoCoderConfig = pAutoNaviGeoCoderConfig;

        mClient = new OkHttpClient();
        mClient.setConnectTimeout(10000, TimeUnit.MILLISECONDS);
        mClient.setReadTimeout(10000, TimeUnit.MILLISECONDS);
        mClient.setWriteTimeout(10000, TimeUnit.MILLISECONDS);
    }

    @Override
    protected List<ResolvedAddress> getAddressListFromUrl(final String pCity, final double pLat,
                                                          final double pLong) throws IOException {
        List<ResolvedAddress> adresses;
        L.v("getAdressListFromUrl() pCity = %s, pLat = %s, pLong = %s", pCity, pLat, pLong);

        // A non-blank city wins even when coordinates are also given. Coordinates are used only if
        // both are non-zero, so (0.0, 113.3) or (22.5, 0.0) fall through to the empty list with an
        // error log.
        if (null != pCity && !StringUtil.isBlank(pCity)) {
            adresses = getAddressesForLocationString(pCity);
        }
        else if (pLat != .0 && pLong != .0) {
            adresses = getAddressesForCoordinates(pLat, pLong);
        }
        else {
            L.e("Nothing to resolve");
            adresses = new ArrayList<ResolvedAddress>();
        }

        return adresses;
    }

    private List<ResolvedAddress> getAddressesForLocationString(final String pCity)
            throws IOException {
        HttpUrl url = null;
        try {
            // The base URL plus the fixed path is parsed as a URI first. A URISyntaxException is
            // logged and leaves url null, so this method returns an empty list without sending a
            // request. addQueryParameter percent-encodes the city text, including spaces and
            // non-ASCII characters.
            url = HttpUrl
                    .get(new URI(mAutoNaviGeoCoderConfig.getBaseUrl() + "/v3/geocode/geo?output=json")).newBuilder()
                    .addQueryParameter("address", pCity)
                    .addQueryParameter("key", mAutoNaviGeoCoderConfig.getAPIKey()).build();
        }
        catch (final URISyntaxException e) {
            L.e(e, "URISyntaxException while building geocoder URL");
        }

        final List<ResolvedAddress> addresses = new ArrayList<ResolvedAddress>();
        if (null != url) {
            final com.squareup.okhttp.Request.Builder builder =
                    new Request.Builder()
                            .addHeader("UserAgent", mAutoNaviGeoCoderConfig.getUserAgent()).get()
                            .url(url);
            // The Enter and Exit instrumentation hooks bracket builder.build() on the same
            // builder. Exit also receives the built request and the token returned by Enter.
            final Object instrumentation = OkHttp.Request.Builder.build.Enter(builder);
            final Request request = builder.build();
            OkHttp.Request.Builder.build.Exit(builder, request, instrumentation);

            // execute() blocks the calling thread for up to the client timeouts. An IOException
            // propagates to the caller instead of producing the fallback address.
            final Response response = mClient.newCall(request).execute();

            // We should process it fail-safe. So we would return an empty Address with cityString
            // filled in to have something to display rather than returning nothing.
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, pCity);
            if (null != response && null != response.body()) {
                final String jsonResponse = response.body().string();
                if (!StringUtil.isBlank(jsonResponse)) {
                    JsonParser parser = new JsonParser();
                    final JsonObject rootObj = parser.parse(jsonResponse).getAsJsonObject();
                    // Only the first geocode match is used, and any further matches are ignored.
                    final JsonArray geocodeArray = rootObj.getAsJsonArray("geocodes");

                    if (null != geocodeArray && geocodeArray.size() > 0) {
                        final JsonObject geocode = geocodeArray.get(0).getAsJsonObject();
                        final JsonElement locationElement =
                                geocode.get("location");
                        // Fields given as JSON arrays are skipped. The location string is
                        // "longitude,latitude", so "116.48,39.99" sets longitude 116.48 and
                        // latitude 39.99.
                        if (!locationElement.isJsonArray()) {
                            String location = locationElement.getAsString();
                            final String coords[] = location.split(",");
                            address.setLongitude(Double.parseDouble(coords[0]));
                            address.setLatitude(Double.parseDouble(coords[1]));
                        }
                        final JsonElement cityElement = geocode.get("city");
                        // If city is an array, the township value becomes the locality instead. If
                        // both are arrays, the locality stays unset.
                        if (!cityElement.isJsonArray()) {
                            address.setLocality(cityElement.getAsString());
                        }
                        else {
                            final JsonElement townshipElement = geocode.get("township");
                            if (!townshipElement.isJsonArray()) {
                                address.setLocality(townshipElement.getAsString());
                            }
                        }
                        final JsonElement streetElement = geocode.get("street");
                        if (!streetElement.isJsonArray()) {
                            address.setThoroughfare(streetElement.getAsString());
                        }
                        final JsonElement numberElement = geocode.get("number");
                        if (!numberElement.isJsonArray()) {
                            address.setSubThoroughfare(numberElement.getAsString());
                        }
                    } // No geocodes, just have the address line set
                } // Empty response, just have the address line set
            }
            // When a URL was built and parsing throws no exception, one address is added whether
            // or not the reply held data.
            addresses.add(new ResolvedAddress(address));
        }
        return addresses;
    }

    private List<ResolvedAddress> getAddressesForCoordinates(final double pLat, final double pLong)
            throws IOException {
        HttpUrl url = null;

        try {
            url = HttpUrl
                    .get(new URI(mAutoNaviGeoCoderConfig.getBaseUrl() + "/v3/geocode/regeo?output=json")).newBuilder()
                    .addQueryParameter("location", String.valueOf(pLong) + "," + String.valueOf(pLat))
                    .addQueryParameter("key", mAutoNaviGeoCoderConfig.getAPIKey()).build();
        }
        catch (final URISyntaxException e) {
            L.e(e, "URISyntaxException while building geocoder URL");
        }

        final List<ResolvedAddress> addresses = new ArrayList<ResolvedAddress>();

        if (null != url) {
            final com.squareup.okhttp.Request.Builder builder =
                    new Request.Builder().addHeader("UserAgent",
                            mAutoNaviGeoCoderConfig.getUserAgent()).get()
                            .url(url);
            final Object instrumentation = OkHttp.Request.Builder.build.Enter(builder);
            final Request request = builder.build();
            OkHttp.Request.Builder.build.Exit(builder, request, instrumentation);

            final Response response = mClient.newCall(request).execute();

            if (null != response && null != response.body()) {
                final String jsonResponse = response.body().string();
                L.v("response: %s", jsonResponse);
                if (!StringUtil.isBlank(jsonResponse)) {
                    JsonParser parser = new JsonParser();
                    final JsonObject rootObj = parser.parse(jsonResponse).getAsJsonObject();

                    final JsonObject regeocodeObject =
                            rootObj.getAsJsonObject("regeocode");
                    // Without a regeocode object the list stays empty. Unlike the forward lookup,
                    // there is no placeholder address.
                    if (null != regeocodeObject) {
                        final Address address = new Address(Locale.getDefault());
                        // The address keeps the requested coordinates, not any coordinates
                        // returned by the service.
                        address.setLatitude(pLat);
                        address.setLongitude(pLong);

                        final JsonObject addressComponentObject =
                                regeocodeObject.getAsJsonObject("addressComponent");
                        final JsonElement countryElement = addressComponentObject.get("country");
                        if (!countryElement.isJsonArray()) {
                            address.setCountryName(countryElement.getAsString());
                        }
                        final JsonElement provinceElement = addressComponentObject.get("province");
                        final JsonElement cityElement = addressComponentObject.get("city");
                        final JsonElement districtElement = addressComponentObject.get("district");
                        final JsonElement townElement = addressComponentObject.get("township");
                        // Province, city, district and township are joined in that order with no
                        // separator, skipping parts given as arrays. For example, "A", an array,
                        // "B" and "C" give "ABC". The locality stays unset if all four are arrays.
                        final StringBuilder locality = new StringBuilder();
                        if (!provinceElement.isJsonArray()) {
                            locality.append(provinceElement.getAsString());
                        }
                        if (!cityElement.isJsonArray()) {
                            locality.append(cityElement.getAsString());
                        }
                        if (!districtElement.isJsonArray()) {
                            locality.append(districtElement.getAsString());
                        }
                        if (!townElement.isJsonArray()) {
                            locality.append(townElement.getAsString());
                        }
                        if (locality.length() > 0) {
                            address.setLocality(locality.toString());
                        }

                        final JsonObject streetNumberObject =
                                addressComponentObject.getAsJsonObject("streetNumber");
                        // Street and number make the first address line, the one ResolvedAddress
                        // reads: "Example Street" and "1" give "Example Street 1".
                        final JsonElement streetElement = streetNumberObject.get("street");
                        final JsonElement number = streetNumberObject.get("number");
                        // If street is an array, no address line is set, even when a number is
                        // present.
                        if (!streetElement.isJsonArray()) {
                            address.setAddressLine(0, number.isJsonArray() ? streetElement.getAsString()
                                    : streetElement.getAsString() + " " + number.getAsString());
                        }
                        // The reverse lookup yields at most one address.
                        addresses.add(new ResolvedAddress(address));
                    }
                }
            }
        }
        return addresses;
    }
}
