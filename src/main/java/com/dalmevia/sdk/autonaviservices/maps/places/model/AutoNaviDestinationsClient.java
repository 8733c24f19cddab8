/*
 * Answers place searches, autocomplete and photo lookups for the DestinationsClient contract by
 * calling a remote POI web service through one shared OkHttpClient. Each request method follows
 * the same path. It builds an MD5 signature over its parameters plus the configured API key,
 * appends that to a fixed query URL on the configured base URL, and runs the call synchronously.
 * It then checks the status with isSuccessful, parses the JSON body with Gson into the response
 * models, and converts those into PointOfInterest, AutoCompleteResponse or Bitmap values. Network
 * and status failures are logged and become null results. Photos are fetched one at a time by
 * getPlacePhoto.
 */
package com.dalmevia.sdk.autonaviservices.maps.places.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.Gson;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.dalmevia.sdk.autonaviservices.maps.utils.IAutoNaviDestinationsConfig;
import com.bralator.destinations.DestinationsClient;
import com.bralator.destinations.google.model.AutoCompleteResponse;
import com.bralator.sdk.geoutility.AALLocation;
import com.bralator.sdk.utility.destinations.PagedSearchResult;
import com.bralator.sdk.utility.destinations.PointOfInterest;
import com.bralator.sdk.utility.logger.L;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AutoNaviDestinationsClient extends DestinationsClient {

    /**
     * Read again on every request, for the base URL, the API key that goes into each signature,
     * and the user-agent header value.
     */
    private final IAutoNaviDestinationsConfig mAutonaviDestinationsConfig;
    /**
     * One client serves every request of this instance, so connections and cookies are shared
     * across search, autocomplete and deep-info calls. getPlacePhoto does not use it.
     */
    private final OkHttpClient client;

    public AutoNaviDestinationsClient(String pAuthority, IAutoNaviDestinationsConfig pAutoNaviDestinationsConfig) {
        super(pAuthority);
        mAutonaviDestinationsConfig = pAutoNaviDestinationsConfig;
        client = new OkHttpClient();
        // Connect, read and write are each limited to 10 seconds. A timeout surfaces as an
        // IOException, which the request methods log and turn into a null result.
        client.setConnectTimeout(10000, TimeUnit.MILLISECONDS);
        client.setReadTimeout(10000, TimeUnit.MILLISECONDS);
        client.setWriteTimeout(10000, TimeUnit.MILLISECONDS);

        // Cookies set by any server are kept in memory and sent back on later calls through this
        // client, so a cookie from one request carries into the next.
        CookieManager cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        client.setCookieHandler(cookieManager);
    }


    @Override
    public List<PointOfInterest> search(String pSearchText, AALLocation pAALLocation, int pRadiusInMeters) throws IOException {
        // The signature input is longitude, latitude and search text joined with no separator,
        // then '@' and the API key. For longitude 116.4, latitude 39.9 and text 'cafe' it begins
        // '116.439.9cafe@'. Any change to the order changes the digest.
        String presign = String.valueOf(pAALLocation.getLongitudeAsNonE6Value()) + String.valueOf(pAALLocation.getLatitudeAsNonE6Value()) + pSearchText + "@" + mAutonaviDestinationsConfig.getAPIKey();
        String sign = MD5(presign);

        HttpUrl url = null;
        try {
            // The fixed query string is part of the base URL text. The builder appends location,
            // radius, keywords and signature, percent-encoding each value, while the signature was
            // computed over the raw, unencoded text.
            url = HttpUrl.get(new URI(mAutonaviDestinationsConfig.getBaseUrl() + "/ws/mapapi/poi/search/?query_type=TQUERY&channel=Porsche&from=mobile&platform=911&output=json"))
                    .newBuilder()
                    .addQueryParameter("latitude", String.valueOf(pAALLocation.getLatitudeAsNonE6Value()))
                    .addQueryParameter("longitude", String.valueOf(pAALLocation.getLongitudeAsNonE6Value()))
                    .addQueryParameter("range", String.valueOf(pRadiusInMeters))
                    .addQueryParameter("keywords", pSearchText)
                    .addQueryParameter("sign", sign)
                    .build();
        } catch (URISyntaxException pE) {
            pE.printStackTrace();
        }

        // The header is named 'UserAgent' with no hyphen, so it is a separate header from the
        // standard User-Agent.
        final Request.Builder requestBuilder = new Request.Builder()
                .addHeader("UserAgent", mAutonaviDestinationsConfig.getUserAgent())
                .get()
                .url(url);
        final Request request = requestBuilder.build();

        L.v("url: %s", url.toString());

        String body = null;
        String etag = null;
        try {
            final Response response = client.newCall(request).execute();
            // A non-2xx status yields null rather than an exception, so callers must handle a null
            // list as well as an empty one.
            if (!isSuccessful(response, "search")) {
                return null;
            }
            // string() reads the whole body into memory and closes it, so the response needs no
            // further closing here.
            body = response.body().string();
        } catch (IOException pE) {
            L.e(pE, "failed to retrieve station");
            return null;
        }
        L.v("body: %s etag: %s", body, etag);

        List<PointOfInterest> list = null;
        if (body != null) {
            // Gson maps the top-level 'ats' member onto AutoNaviSearchResponse. A reply with no
            // poi array still gives an empty list, because convertResponsesToPoiList adds entries
            // only when size() is above zero.
            AutoNaviSearchResponse autoNaviSearchResponse = new Gson().fromJson(body, AutoNaviSearchResponse.class);
            list = convertResponsesToPoiList(autoNaviSearchResponse);
        }
        return list;
    }

    @Override
    public PagedSearchResult searchPaged(String searchText, AALLocation aalLocation, int radiusInMeters, String pageToken) throws IOException {
        // The service call is unpaged. The whole result goes into one page with a null next-page
        // token, and pageToken is not used. A null from search becomes a page whose results are
        // null.
        List<PointOfInterest> results = search(searchText, aalLocation, radiusInMeters);
        final PagedSearchResult pagedSearchResult = new PagedSearchResult(results, null);
        return pagedSearchResult;
    }

    @Override
    public AutoCompleteResponse autoComplete(String pSearchText, AALLocation pAALLocation, int pRadiusInMeters) throws IOException {
        // Autocomplete signs only the text and the key, for example 'cafe@' followed by the key.
        // The location argument is neither signed nor sent.
        String presign = pSearchText + "@" + mAutonaviDestinationsConfig.getAPIKey();
        String sign = MD5(presign);

        HttpUrl url = null;
        try {
            // The same text is sent as both 'words' and 'keywords'. No coordinates are added, so
            // only the radius accompanies it.
            url = HttpUrl.get(new URI(mAutonaviDestinationsConfig.getBaseUrl() + "/ws/mapapi/suggestion/tips/?channel=Porsche&from=mobile&platform=911&output=json"))
                    .newBuilder()
                    .addQueryParameter("words", pSearchText)
                    .addQueryParameter("range", String.valueOf(pRadiusInMeters))
                    .addQueryParameter("keywords", pSearchText)
                    .addQueryParameter("sign", sign)
                    .build();
        } catch (URISyntaxException pE) {
            pE.printStackTrace();
        }

        final Request.Builder requestBuilder = new Request.Builder()
                .addHeader("UserAgent", mAutonaviDestinationsConfig.getUserAgent())
                .get()
                .url(url);
        final Request request = requestBuilder.build();

        L.v("url: %s", url.toString());

        String body = null;
        String etag = null;
        try {
            final Response response = client.newCall(request).execute();
            if (!isSuccessful(response, "input tips")) {
                return null;
            }
            body = response.body().string();
        } catch (IOException pE) {
            L.e(pE, "failed to retrieve station");
            return null;
        }
        L.v("body: %s etag: %s", body, etag);

        AutoCompleteResponse response = null;
        if (body != null) {
            AutoNaviInputTipsResponse inputResponse = new Gson().fromJson(body, AutoNaviInputTipsResponse.class);
            // A reply without a tip array gives a null response, not an empty one.
            response = convertInputResponseToAutoCompleteResponse(inputResponse);
        }
        return response;
    }

    @Override
    public List<PointOfInterest> getAutoCompletePOIs(String pSearchText, AALLocation pAALLocation, int pRadiusInMeters) {
        // No request is made, and the result is always a new empty list.
        return new ArrayList<>();
    }

    @Override
    public PointOfInterest getDetailed(String pPoiId) throws IOException {
        // No detail request is made, and every id yields null.
        return null;
    }

    @Override
    public List<Bitmap> getPhotos(PointOfInterest pPointOfInterest, int pMaxWidth) throws IOException {
        List<Bitmap> results = new ArrayList<>();

        // Deep-info requests are signed over a fixed channel string, the POI id, '@' and the API
        // key. The same id is sent as the 'id' parameter, so both come from this one
        // PointOfInterest.
        String presign = "Porsche" + pPointOfInterest.getId() + "@" + mAutonaviDestinationsConfig.getAPIKey();
        String sign = MD5(presign);

        HttpUrl url = null;
        try {
            url = HttpUrl.get(new URI(mAutonaviDestinationsConfig.getBaseUrl() + "/porsche/aos_deepinfo/?channel=Porsche&output=json"))
                    .newBuilder()
                    .addQueryParameter("id", pPointOfInterest.getId())
                    .addQueryParameter("sign", sign)
                    .build();
        } catch (URISyntaxException pE) {
            pE.printStackTrace();
        }

        final Request.Builder requestBuilder = new Request.Builder()
                .addHeader("UserAgent", mAutonaviDestinationsConfig.getUserAgent())
                .get()
                .url(url);
        final Request request = requestBuilder.build();

        L.v("url: %s", url.toString());


        try {
            final Response response = client.newCall(request).execute();
            // A failed status returns null, while a successful reply without photos returns an
            // empty list, so callers can tell the two cases apart.
            if (!isSuccessful(response, "deep info")) {
                return null;
            }
            final String body = response.body().string();
            AutoNaviPOIDeepInfoResponse deepinfoResponse = new Gson().fromJson(body, AutoNaviPOIDeepInfoResponse.class);

            if (deepinfoResponse.getPhotosUrls() != null) {
                for (String str : deepinfoResponse.getPhotosUrls()) {
                    // Photos download one after another on the calling thread. A single failing
                    // download throws an IOException that the catch below turns into a null list,
                    // which discards the photos already fetched.
                    Bitmap pic = getPlacePhoto(str, pMaxWidth);
                    results.add(pic);
                }
            }

        } catch (IOException pE) {
            L.e(pE, "failed to retrieve photos");
            results = null;
        }

        return results;
    }

    @Override
    public List<Bitmap> getPhotos(PointOfInterest pPointOfInterest, int pMaxWidth, int pMaxResults) throws IOException {
        // Same request and parsing as the two-argument overload, except that the number of photos
        // downloaded is capped.
        List<Bitmap> results = new ArrayList<>();

        String presign = "Porsche" + pPointOfInterest.getId() + "@" + mAutonaviDestinationsConfig.getAPIKey();
        String sign = MD5(presign);

        HttpUrl url = null;
        try {
            url = HttpUrl.get(new URI(mAutonaviDestinationsConfig.getBaseUrl() + "/porsche/aos_deepinfo/?channel=Porsche&output=json"))
                    .newBuilder()
                    .addQueryParameter("id", pPointOfInterest.getId())
                    .addQueryParameter("sign", sign)
                    .build();
        } catch (URISyntaxException pE) {
            pE.printStackTrace();
        }

        final Request.Builder requestBuilder = new Request.Builder()
                .addHeader("UserAgent", mAutonaviDestinationsConfig.getUserAgent())
                .get()
                .url(url);
        final Request request = requestBuilder.build();

        L.v("url: %s", url.toString());


        try {
            final Response response = client.newCall(request).execute();
            if (!isSuccessful(response, "deep info")) {
                return null;
            }
            final String body = response.body().string();
            AutoNaviPOIDeepInfoResponse deepinfoResponse = new Gson().fromJson(body, AutoNaviPOIDeepInfoResponse.class);

            if (deepinfoResponse.getPhotosUrls() != null) {
                List<String> allPhotoUrls = Arrays.asList(deepinfoResponse.getPhotosUrls());
                // The cap works through subList. With 5 URLs and pMaxResults 3, only the first 3
                // are fetched, and with 2 URLs both are fetched. A pMaxResults of 0 fetches none.
                // A negative value makes subList throw IllegalArgumentException, which propagates
                // to the caller.
                for (String str : (allPhotoUrls.size() > pMaxResults ? allPhotoUrls.subList(0, pMaxResults) : allPhotoUrls)) {
                    Bitmap pic = getPlacePhoto(str, pMaxWidth);
                    results.add(pic);
                }
            }

        } catch (IOException pE) {
            L.e(pE, "failed to retrieve photos");
            results = null;
        }

        return results;
    }

    /**
     * Downloads one photo with a plain HttpURLConnection, so the OkHttp client's timeouts, cookies
     * and user-agent header do not apply. pMaxWidth is not used. Any status other than 200 throws
     * an IOException naming the status and the URL.
     */
    private Bitmap getPlacePhoto(String pUrl, int pMaxWidth) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append(pUrl);

        L.v(sb.toString());

        URL url = new URL(sb.toString());
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // getResponseCode sends the request and blocks until the status line arrives.
        int responseCode = connection.getResponseCode();
        if (responseCode != HttpURLConnection.HTTP_OK) {
            L.e("Autonavi Place photo request returned with status %s for photoReference '%s'", responseCode, pUrl);
            throw new IOException("Autonavi Places details request was not successful! Status was " + responseCode + " for url " + sb.toString());
        }
        L.d("Autonavi Place photo request returned with status %s for photoReference '%s'", responseCode, pUrl);

        // decodeStream returns null for data it cannot decode. That null is returned and added to
        // the photo list as it is.
        final Bitmap bitmap = BitmapFactory.decodeStream(connection.getInputStream());
        connection.getInputStream().close();
        return bitmap;
    }

    /**
     * Each tip string becomes one prediction with only its description set, keeping the order and
     * count of the tip array. A missing tip array yields null, while an empty one yields a
     * response with zero predictions.
     */
    private AutoCompleteResponse convertInputResponseToAutoCompleteResponse(AutoNaviInputTipsResponse inputTipsResponse) {
        AutoCompleteResponse response;
        if (inputTipsResponse.getTips() != null) {
            response = new AutoCompleteResponse();
            AutoCompleteResponse.Prediction[] predictions = new AutoCompleteResponse.Prediction[inputTipsResponse.getTips().length];
            for (int i = 0; i < inputTipsResponse.getTips().length; i++) {
                AutoCompleteResponse.Prediction prediction = new AutoCompleteResponse.Prediction();
                prediction.setDescription(inputTipsResponse.getTips()[i]);
                predictions[i] = prediction;
            }
            response.setPredictions(predictions);
        } else {
            response = null;
        }
        return response;
    }

    private List<PointOfInterest> convertResponsesToPoiList(final AutoNaviSearchResponse pSearchResponse) {
        final List<PointOfInterest> pointOfInterests = new ArrayList<>();
        final int size = pSearchResponse.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                // Errors are caught per entry, so one malformed POI is logged and skipped while
                // the rest are still converted. A NumberFormatException from Double.valueOf is an
                // IllegalArgumentException, and a null latitude, longitude or rating fails on
                // equals() with a NullPointerException; both land in the catch below.
                try {
                    double lat = 0;
                    // An empty coordinate or rating string means 0 rather than a parse error, so
                    // such a POI sits at latitude 0 or longitude 0.
                    if (!pSearchResponse.getLatitude(i).equals("")) {
                        lat = Double.valueOf(pSearchResponse.getLatitude(i));
                    }
                    double lng = 0;
                    if (!pSearchResponse.getLongitude(i).equals("")) {
                        lng = Double.valueOf(pSearchResponse.getLongitude(i));
                    }
                    double rating = 0;
                    if (!pSearchResponse.getRating(i).equals("")) {
                        rating = Double.valueOf(pSearchResponse.getRating(i));
                    }

                    String address = pSearchResponse.getAddress(i);
                    String city = pSearchResponse.getCityName(i);
                    String state = pSearchResponse.getProvinceName(i);
                    String district = pSearchResponse.getDistrictName(i);

                    // The locality is the address followed by whichever of district, city and
                    // province are present. Address 'A', district 'D', city 'C' and province 'P'
                    // give 'A, D, C, P'.
                    if (district != null) {
                        address += ", " + district;
                    }

                    if (city != null) {
                        address += ", " + city;
                    }

                    if (state != null) {
                        address += ", " + state;
                    }


                    // formattedAddress receives the bare address, while locality gets the combined
                    // string built above. Authority is always empty, and the ratings count is null
                    // when getRatingsCount cannot parse it.
                    final PointOfInterest poi = new PointOfInterest.Builder()
                            .id(pSearchResponse.getId(i))
                            .latitude(lat)
                            .longitude(lng)
                            .authority("")
                            .formattedAddress(pSearchResponse.getAddress(i))
                            .locality(address)
                            .name(pSearchResponse.getName(i))
                            .website(pSearchResponse.getUrl(i))
                            .phone(pSearchResponse.getTel(i))
                            .poiType(pSearchResponse.getType(i))
                            .rating(rating)
                            .userRatingsCount(pSearchResponse.getRatingsCount(i))
                            .openTimeString(pSearchResponse.getOpenTime(i))
                            .build();


                    pointOfInterests.add(poi);
                } catch (IllegalArgumentException | NullPointerException | IndexOutOfBoundsException pE) {
                    L.e(pE, "Failed to create PointOfInterest object from response");
                }
            }
        }
        return pointOfInterests;
    }

    // A failed request's error page is not handed to Gson: it is logged and its body closed.
    private static boolean isSuccessful(final Response pResponse, final String pRequestName) throws IOException {
        if (pResponse.isSuccessful()) {
            return true;
        }
        L.e("Autonavi %s request returned with status %s", pRequestName, pResponse.code());
        // Closing the unread body releases its connection, so the shared client can reuse it.
        pResponse.body().close();
        return false;
    }

    // Upper-case hex MD5 digest, used as the request signature
    private String MD5(String pText) {
        // Stays null if the MD5 algorithm is unavailable, and callers then pass that null on as
        // the signature.
        String result = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII search text is signed in
            // that encoding.
            byte[] array = md.digest(pText.getBytes());
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < array.length; ++i) {
                // OR-ing with 0x100 forces three hex digits, so substring(1,3) keeps a zero-padded
                // pair. Byte 0x0A gives '10a' and then '0a', and byte 0xFF gives '1ff' and then
                // 'ff'.
                sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1, 3));
            }
            // The 16-byte digest always gives 32 characters.
            result = sb.toString().toUpperCase();
        } catch (NoSuchAlgorithmException e) {
        }
        return result;
    }
}
