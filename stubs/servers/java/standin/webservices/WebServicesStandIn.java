// Stand-in for the map and POI web services that can't be had here: the AMap web service geocoder
// (/v3/geocode/geo, /v3/geocode/regeo), the AutoNavi telematics POI search, input tips and POI
// details, the Google Places web service (text search, query autocomplete, details) and the
// YellowMap token, charging-station and autocomplete services. It answers from the places of
// places.json and serves the files under static/ at their path. Tests start it in-process on
// 127.0.0.1 and a free port and point the clients' base-URL settings at getBaseUrl().
package standin.webservices;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

public final class WebServicesStandIn {

    /** How far from a place a position still reverse-geocodes to it. */
    private static final double REVERSE_GEOCODE_METERS = 2000;

    private final HttpServer mServer;
    private final Places mPlaces;
    private final File mStaticFolder;
    /** YellowMap tokens handed out so far; only these open the search services. */
    private final Set<String> mTokens = Collections.synchronizedSet(new HashSet<String>());

    /** Serves the places and static files of stubs/servers/webservices. */
    public WebServicesStandIn() throws IOException {
        this(new File("stubs/servers/webservices"));
    }

    public WebServicesStandIn(File pFolder) throws IOException {
        mPlaces = Places.load(new File(pFolder, "places.json"));
        mStaticFolder = new File(pFolder, "static");
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/v3/geocode/geo", json(new Answer() {
            public JsonElement answer(HttpExchange pExchange, Map<String, String> pParams) {
                return amapGeocode(pParams);
            }
        }));
        mServer.createContext("/v3/geocode/regeo", json(new Answer() {
            public JsonElement answer(HttpExchange pExchange, Map<String, String> pParams) {
                return amapReverseGeocode(pParams);
            }
        }));
        mServer.createContext("/ws/mapapi/poi/search/", json(new Answer() {
            public JsonElement answer(HttpExchange pExchange, Map<String, String> pParams) {
                return autoNaviSearch(pParams);
            }
        }));
        mServer.createContext("/ws/mapapi/suggestion/tips/", json(new Answer() {
            public JsonElement answer(HttpExchange pExchange, Map<String, String> pParams) {
                return autoNaviTips(pParams);
            }
        }));
        mServer.createContext("/porsche/aos_deepinfo/", json(new Answer() {
            public JsonElement answer(HttpExchange pExchange, Map<String, String> pParams) {
                return autoNaviDeepInfo(pParams);
            }
        }));
        mServer.createContext("/maps/api/place/", json(new Answer() {
            public JsonElement answer(HttpExchange pExchange, Map<String, String> pParams) {
                return googlePlaces(pExchange.getRequestURI().getPath(), pParams);
            }
        }));
        mServer.createContext("/api_ws/V2/Token.asmx/GetToken", new HttpHandler() {
            public void handle(HttpExchange pExchange) throws IOException {
                Map<String, String> params = params(pExchange);
                String body = isBlank(params.get("AccessKey"))
                        ? "<CXmlResultString><Error>Invalid access key</Error></CXmlResultString>"
                        : "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<CXmlResultString><Value>" + newToken() + "</Value></CXmlResultString>";
                send(pExchange, 200, "text/xml; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
            }
        });
        mServer.createContext("/api_rst/v2/yellowmapsapi/authtoken/autocomplete", new HttpHandler() {
            public void handle(HttpExchange pExchange) throws IOException {
                if (isBlank(params(pExchange).get("securityID"))) {
                    send(pExchange, 401, "text/plain", "Invalid security id".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(pExchange, 200, "application/json", new JsonPrimitive(newToken()).toString().getBytes(StandardCharsets.UTF_8));
                }
            }
        });
        mServer.createContext("/presentation/eaudi/stations/e-vehicle/", json(new Answer() {
            public JsonElement answer(HttpExchange pExchange, Map<String, String> pParams) {
                return yellowMapStations(pExchange.getRequestURI().getRawPath().substring("/presentation/eaudi/stations/e-vehicle/".length()), pParams);
            }
        }));
        mServer.createContext("/Autocomplete/Search", json(new Answer() {
            public JsonElement answer(HttpExchange pExchange, Map<String, String> pParams) {
                return yellowMapAutocomplete(pParams);
            }
        }));
        mServer.createContext("/", new HttpHandler() {
            public void handle(HttpExchange pExchange) throws IOException {
                serveStatic(pExchange);
            }
        });
    }

    public WebServicesStandIn start() {
        mServer.start();
        return this;
    }

    public void stop() {
        mServer.stop(0);
    }

    /** "http://127.0.0.1:port", without a trailing slash. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    // ---- AMap web service geocoder ----

    private JsonElement amapGeocode(Map<String, String> pParams) {
        // Any non-blank key is accepted here; the real AMap service checks the key and answers
        // INVALID_USER_KEY for one it does not know.
        if (isBlank(pParams.get("key"))) {
            return amapDenied();
        }
        JsonArray geocodes = new JsonArray();
        for (Places.Place place : mPlaces.search(pParams.get("address"), null, null, 0)) {
            JsonObject geocode = new JsonObject();
            geocode.add("formatted_address", amapValue(place.formattedAddress()));
            geocode.add("country", amapValue(place.country));
            geocode.add("province", amapValue(place.province));
            geocode.add("city", amapValue(place.city));
            geocode.add("district", amapValue(place.district));
            geocode.add("township", amapValue(place.township));
            geocode.add("street", amapValue(place.street));
            geocode.add("number", amapValue(place.number));
            geocode.addProperty("location", place.lng + "," + place.lat);
            geocodes.add(geocode);
        }
        JsonObject result = amapOk();
        result.addProperty("count", String.valueOf(geocodes.size()));
        result.add("geocodes", geocodes);
        return result;
    }

    /** The address of the nearest place; no regeocode object where no place is near. */
    private JsonElement amapReverseGeocode(Map<String, String> pParams) {
        if (isBlank(pParams.get("key"))) {
            return amapDenied();
        }
        String[] location = pParams.get("location").split(",");
        Places.Place place = mPlaces.nearest(Double.parseDouble(location[1]), Double.parseDouble(location[0]), REVERSE_GEOCODE_METERS);
        JsonObject result = amapOk();
        if (place != null) {
            JsonObject streetNumber = new JsonObject();
            streetNumber.add("street", amapValue(place.street));
            streetNumber.add("number", amapValue(place.number));
            JsonObject component = new JsonObject();
            component.add("country", amapValue(place.country));
            component.add("province", amapValue(place.province));
            component.add("city", amapValue(place.city));
            component.add("district", amapValue(place.district));
            component.add("township", amapValue(place.township));
            component.add("streetNumber", streetNumber);
            JsonObject regeocode = new JsonObject();
            regeocode.add("formatted_address", amapValue(place.formattedAddress()));
            regeocode.add("addressComponent", component);
            result.add("regeocode", regeocode);
        }
        return result;
    }

    private static JsonObject amapOk() {
        JsonObject result = new JsonObject();
        result.addProperty("status", "1");
        result.addProperty("info", "OK");
        return result;
    }

    private static JsonObject amapDenied() {
        JsonObject result = new JsonObject();
        result.addProperty("status", "0");
        result.addProperty("info", "INVALID_USER_KEY");
        return result;
    }

    /** The web service sends an empty value as an empty array. */
    private static JsonElement amapValue(String pValue) {
        return isBlank(pValue) ? new JsonArray() : new JsonPrimitive(pValue);
    }

    // ---- AutoNavi telematics POI service ----

    private JsonElement autoNaviSearch(Map<String, String> pParams) {
        JsonArray pois = new JsonArray();
        for (Places.Place place : mPlaces.search(pParams.get("keywords"), number(pParams.get("latitude")),
                number(pParams.get("longitude")), range(pParams.get("range")))) {
            JsonObject poi = new JsonObject();
            poi.addProperty("id", place.id);
            poi.addProperty("name", place.name);
            poi.addProperty("latitude", String.valueOf(place.lat));
            poi.addProperty("longitude", String.valueOf(place.lng));
            poi.addProperty("address", place.streetLine());
            poi.addProperty("districtname", place.district);
            poi.addProperty("city", place.city);
            poi.addProperty("provincename", place.province);
            poi.addProperty("tel", place.phone);
            poi.addProperty("url", place.website);
            poi.addProperty("opentime", place.opentime);
            poi.addProperty("type", place.types == null ? "" : String.join("|", place.types));
            poi.addProperty("rating", place.rating > 0 ? String.valueOf(place.rating) : "");
            poi.addProperty("average", String.valueOf(place.ratings));
            pois.add(poi);
        }
        JsonObject list = new JsonObject();
        list.add("poi", pois);
        return ats("poi_list", list);
    }

    private JsonElement autoNaviTips(Map<String, String> pParams) {
        JsonArray tips = new JsonArray();
        for (Places.Place place : mPlaces.search(pParams.get("words"), null, null, 0)) {
            tips.add(place.name);
        }
        JsonObject list = new JsonObject();
        list.add("tip", tips);
        return ats("tip_list", list);
    }

    /** The places hold no pictures, so a known POI has an empty picture list. */
    private JsonElement autoNaviDeepInfo(Map<String, String> pParams) {
        JsonObject deep = new JsonObject();
        if (mPlaces.byId(pParams.get("id")) != null) {
            JsonObject pictures = new JsonObject();
            pictures.add("picurl", new JsonArray());
            deep.add("pic_info", pictures);
        }
        return ats("poideep", deep);
    }

    private static JsonObject ats(String pName, JsonObject pContent) {
        JsonObject ats = new JsonObject();
        ats.add(pName, pContent);
        JsonObject result = new JsonObject();
        result.add("ats", ats);
        return result;
    }

    // ---- Google Places web service ----

    private JsonElement googlePlaces(String pPath, Map<String, String> pParams) {
        JsonObject result = new JsonObject();
        // Any non-blank key passes here, whereas Google rejects a key it does not know with
        // REQUEST_DENIED.
        if (isBlank(pParams.get("key"))) {
            result.addProperty("status", "REQUEST_DENIED");
            result.addProperty("error_message", "The provided API key is invalid.");
            return result;
        }
        Double lat = null;
        Double lng = null;
        if (pParams.get("location") != null) {
            lat = Double.valueOf(pParams.get("location").split(",")[0]);
            lng = Double.valueOf(pParams.get("location").split(",")[1]);
        }
        if (pPath.endsWith("/textsearch/json") && !isBlank(pParams.get("query"))) {
            JsonArray results = new JsonArray();
            // All matches come back at once, and the radius drops every place outside it; Google's
            // text search returns at most 20 results per page with a next_page_token, and it uses
            // location and radius only to bias the results.
            for (Places.Place place : mPlaces.search(pParams.get("query"), lat, lng, range(pParams.get("radius")))) {
                results.add(googlePlace(place));
            }
            result.add("results", results);
            result.addProperty("status", results.size() > 0 ? "OK" : "ZERO_RESULTS");
        } else if (pPath.endsWith("/queryautocomplete/json")) {
            JsonArray predictions = new JsonArray();
            for (Places.Place place : mPlaces.search(pParams.get("input"), lat, lng, range(pParams.get("radius")))) {
                predictions.add(googlePrediction(place));
            }
            result.add("predictions", predictions);
            result.addProperty("status", predictions.size() > 0 ? "OK" : "ZERO_RESULTS");
        } else if (pPath.endsWith("/details/json") && mPlaces.byId(pParams.get("placeid")) != null) {
            result.add("result", googleDetails(mPlaces.byId(pParams.get("placeid"))));
            result.addProperty("status", "OK");
        } else if (pPath.endsWith("/details/json")) {
            result.addProperty("status", "NOT_FOUND");
        } else {
            result.addProperty("status", "INVALID_REQUEST");
        }
        return result;
    }

    private static JsonObject googlePlace(Places.Place pPlace) {
        JsonObject location = new JsonObject();
        location.addProperty("lat", pPlace.lat);
        location.addProperty("lng", pPlace.lng);
        JsonObject geometry = new JsonObject();
        geometry.add("location", location);
        JsonObject place = new JsonObject();
        place.addProperty("place_id", pPlace.id);
        place.addProperty("name", pPlace.name);
        place.addProperty("formatted_address", pPlace.formattedAddress());
        place.add("geometry", geometry);
        place.add("types", strings(pPlace.types));
        if (pPlace.rating > 0) {
            place.addProperty("rating", pPlace.rating);
        }
        return place;
    }

    private static JsonObject googlePrediction(Places.Place pPlace) {
        String description = Places.join(", ", pPlace.name, pPlace.city, pPlace.country);
        JsonArray terms = new JsonArray();
        int offset = 0;
        for (String value : description.split(", ")) {
            JsonObject term = new JsonObject();
            term.addProperty("offset", offset);
            term.addProperty("value", value);
            terms.add(term);
            offset += value.length() + 2;
        }
        JsonObject prediction = new JsonObject();
        prediction.addProperty("description", description);
        prediction.addProperty("place_id", pPlace.id);
        prediction.add("terms", terms);
        return prediction;
    }

    private static JsonObject googleDetails(Places.Place pPlace) {
        JsonObject details = googlePlace(pPlace);
        JsonArray components = new JsonArray();
        components.add(component(pPlace.number, pPlace.number, "street_number"));
        components.add(component(pPlace.street, pPlace.street, "route"));
        components.add(component(pPlace.city, pPlace.city, "locality"));
        components.add(component(pPlace.postal, pPlace.postal, "postal_code"));
        components.add(component(pPlace.country, pPlace.countryCode, "country"));
        details.add("address_components", components);
        details.addProperty("international_phone_number", pPlace.phone);
        details.addProperty("website", pPlace.website);
        details.addProperty("user_ratings_total", pPlace.ratings);
        return details;
    }

    private static JsonObject component(String pLong, String pShort, String pType) {
        JsonObject component = new JsonObject();
        component.addProperty("long_name", pLong);
        component.addProperty("short_name", pShort);
        component.add("types", strings(new String[]{pType}));
        return component;
    }

    // ---- YellowMap ----

    private String newToken() {
        String token = UUID.randomUUID().toString();
        mTokens.add(token);
        return token;
    }

    /** The path is either the search text or "longitude/latitude"; MaxRadius bounds the latter. */
    private JsonElement yellowMapStations(String pRawPath, Map<String, String> pParams) {
        JsonObject result = new JsonObject();
        boolean authenticated = mTokens.contains(pParams.get("SecurityID"));
        result.addProperty("Error", !authenticated);
        result.addProperty("IsAccessApproved", authenticated);
        result.addProperty("IsResponseAuthenticated", authenticated);
        if (!authenticated) {
            return result;
        }
        List<String> segments = new ArrayList<>();
        for (String segment : pRawPath.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(decode(segment));
            }
        }
        List<Places.Place> found;
        if (segments.size() == 2 && number(segments.get(0)) != null && number(segments.get(1)) != null) {
            found = mPlaces.search(null, number(segments.get(1)), number(segments.get(0)), range(pParams.get("MaxRadius")));
        } else {
            found = mPlaces.search(segments.isEmpty() ? null : segments.get(0), null, null, 0);
        }
        JsonArray stations = new JsonArray();
        for (Places.Place place : found) {
            if (place.isChargingStation()) {
                stations.add(yellowMapStation(place));
            }
        }
        result.add("Stations", stations);
        return result;
    }

    private static JsonObject yellowMapStation(Places.Place pPlace) {
        JsonObject identifiers = new JsonObject();
        identifiers.addProperty("YMID", pPlace.id);
        JsonObject address = new JsonObject();
        address.addProperty("CompanyName", pPlace.name);
        address.addProperty("Country", pPlace.countryCode);
        address.addProperty("Zip", pPlace.postal);
        address.addProperty("City", pPlace.city);
        address.addProperty("Street", pPlace.streetLine());
        JsonObject contact = new JsonObject();
        contact.addProperty("Phone", pPlace.phone);
        contact.addProperty("Url", pPlace.website);
        JsonObject point = new JsonObject();
        point.addProperty("XCoord", String.valueOf(pPlace.lng));
        point.addProperty("YCoord", String.valueOf(pPlace.lat));
        JsonObject geo = new JsonObject();
        geo.add("GeoPoint", point);
        JsonObject operator = new JsonObject();
        operator.addProperty("Name", pPlace.operator);
        JsonArray plugs = new JsonArray();
        int available = 0;
        for (Places.Plug plug : pPlace.plugs) {
            JsonObject json = new JsonObject();
            json.addProperty("TypeID", plug.typeId);
            json.addProperty("Voltage", plug.voltage);
            json.addProperty("Amperage", plug.amperage);
            json.addProperty("Availability", plug.availability);
            plugs.add(json);
            available += "AVAILABLE".equals(plug.availability) ? 1 : 0;
        }
        JsonObject station = new JsonObject();
        station.add("Identifiers", identifiers);
        station.add("Address", address);
        station.add("Contact", contact);
        station.add("GeoInformation", geo);
        station.add("Operator", operator);
        station.add("Plugs", plugs);
        station.addProperty("ConnectionCount", String.valueOf(pPlace.plugs.length));
        station.addProperty("CumulatedAvailabilityStatus",
                available == pPlace.plugs.length ? "AVAILABLE" : available == 0 ? "IN_USE" : "MIXED");
        return station;
    }

    private JsonElement yellowMapAutocomplete(Map<String, String> pParams) {
        JsonObject result = new JsonObject();
        if (!mTokens.contains(pParams.get("AuthToken"))) {
            result.addProperty("Result", "Error");
            return result;
        }
        JsonArray addresses = new JsonArray();
        for (Places.Place place : mPlaces.search(pParams.get("Query"), null, null, 0)) {
            if (addresses.size() < Integer.parseInt(pParams.get("Count") != null ? pParams.get("Count") : "15")) {
                JsonObject address = new JsonObject();
                address.addProperty("Id", place.id);
                address.addProperty("Street", place.streetLine());
                address.addProperty("Zip", place.postal);
                address.addProperty("City", place.city);
                address.addProperty("Country", place.countryCode);
                address.addProperty("XCoord", String.valueOf(place.lng));
                address.addProperty("YCoord", String.valueOf(place.lat));
                address.addProperty("DisplayValue", place.formattedAddress());
                addresses.add(address);
            }
        }
        result.add("Addresses", addresses);
        result.addProperty("Count", String.valueOf(addresses.size()));
        result.addProperty("Result", "OK");
        return result;
    }

    // ---- static files ----

    /** GET and HEAD of the files under static/, at their path below it. */
    private void serveStatic(HttpExchange pExchange) throws IOException {
        String path = decode(pExchange.getRequestURI().getRawPath());
        File file = new File(mStaticFolder, path).getCanonicalFile();
        boolean inside = file.getPath().startsWith(mStaticFolder.getCanonicalPath() + File.separator);
        if (!inside || !file.isFile()) {
            send(pExchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        SimpleDateFormat httpDate = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        httpDate.setTimeZone(TimeZone.getTimeZone("GMT"));
        pExchange.getResponseHeaders().set("Last-Modified", httpDate.format(new Date(file.lastModified())));
        String type = URLConnection.guessContentTypeFromName(file.getName());
        if (type == null) {
            type = file.getName().endsWith(".zip") ? "application/zip" : "application/octet-stream";
        }
        if ("HEAD".equals(pExchange.getRequestMethod())) {
            pExchange.getResponseHeaders().set("Content-Type", type);
            pExchange.getResponseHeaders().set("Content-Length", String.valueOf(file.length()));
            pExchange.sendResponseHeaders(200, -1);
            pExchange.close();
        } else {
            send(pExchange, 200, type, Files.readAllBytes(file.toPath()));
        }
    }

    // ---- plumbing ----

    private interface Answer {
        JsonElement answer(HttpExchange pExchange, Map<String, String> pParams);
    }

    private static HttpHandler json(final Answer pAnswer) {
        return new HttpHandler() {
            public void handle(HttpExchange pExchange) throws IOException {
                byte[] body;
                int status = 200;
                try {
                    body = pAnswer.answer(pExchange, params(pExchange)).toString().getBytes(StandardCharsets.UTF_8);
                } catch (RuntimeException e) {
                    // A malformed request, such as a regeo call without a location, gets HTTP 400
                    // with a plain error object; the AMap and Google services answer such requests
                    // with HTTP 200 and an error status in their own format.
                    status = 400;
                    body = ("{\"error\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
                }
                send(pExchange, status, "application/json; charset=utf-8", body);
            }
        };
    }

    private static void send(HttpExchange pExchange, int pStatus, String pType, byte[] pBody) throws IOException {
        pExchange.getResponseHeaders().set("Content-Type", pType);
        pExchange.sendResponseHeaders(pStatus, pBody.length);
        try (OutputStream out = pExchange.getResponseBody()) {
            out.write(pBody);
        }
    }

    private static Map<String, String> params(HttpExchange pExchange) {
        Map<String, String> params = new HashMap<>();
        String query = pExchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    params.put(decode(pair.substring(0, equals)), decode(pair.substring(equals + 1)));
                }
            }
        }
        return params;
    }

    private static String decode(String pValue) {
        try {
            return URLDecoder.decode(pValue, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonArray strings(String[] pValues) {
        JsonArray array = new JsonArray();
        for (String value : pValues == null ? new String[0] : pValues) {
            array.add(value);
        }
        return array;
    }

    private static Double number(String pValue) {
        try {
            return pValue == null ? null : Double.valueOf(pValue);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double range(String pValue) {
        Double range = number(pValue);
        return range == null ? 0 : range;
    }

    private static boolean isBlank(String pValue) {
        return pValue == null || pValue.trim().isEmpty();
    }
}
