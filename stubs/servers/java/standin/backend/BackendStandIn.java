// Stand-in for the vehicle backend, which commands cars and can't be had: a loopback HTTP server
// that is both the backend and its user's two cars (see the class comment).
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.baidu.android.pushservice.PushChannels;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the vehicle backend (a server that commands cars, which can't be had): a plain
 * HTTP/1.1 server on a loopback port, started in-process by tests and by the start command. It
 * writes its own responses (one request per connection) because the app matches the error header
 * "X-Auth-Error-Code" by its exact spelling, which the JDK's HttpServer would change. It serves
 * one user with two cars (a plug-in hybrid and a petrol car, each with its own data) under
 * {@code /<base>/<service path>/Audi/<country>/...} and answers the endpoints the backend
 * connectors call with the JSON their response models parse.
 * <p>
 * It keeps what the app sends (lock state, climatisation and charging, departure timers and
 * profiles by id, speed alert, geofence and valet alert definitions, pairing) per car, and the
 * push subscriptions, so that a later read shows it. Requests of a car move from in progress to
 * done: the first status read of a request answers "in progress", the next one "successful"; PHEV
 * actions go from queued over fetched to succeeded; alert definitions from PENDING to
 * ACKNOWLEDGED; and the car has carried each out two seconds after it was sent at the latest.
 * When one is done, the backend tells the app through the push service (the push stand-in's
 * PushChannels), on the channels the app subscribed, with what the service's push receiver reads.
 * <p>
 * The log-on takes the OAuth 2 password grant; a wrong password gives 401 with the error code
 * AC001, an unknown or expired access token 401 with AC002. Operations marked S-PIN need a
 * security token from the S-PIN challenge: its hash is the lowercase hex SHA-256 of
 * "PIN:challenge:userChallenge"; a wrong PIN gives 403 with mbbc.rolesandrights.invalidSecurityPin.
 */
public class BackendStandIn {

    public static final String LOGIN = "driver@example.com";
    public static final String PASSWORD = "secret";
    public static final String PIN = "1234";
    public static final String VIN = "WSTANDIN000000001";
    public static final String CSID = "CSID0001";
    /** the user's second car */
    public static final String VIN2 = "WSTANDIN000000002";
    public static final String CSID2 = "CSID0002";
    public static final String COUNTRY = "CN";
    public static final String USER_ID = "user-1";

    private static final Pattern SERVICE_PATH = Pattern.compile("^/[^/]+/(.+?)/Audi/[^/]+(/.*)$");
    /** the Authorization header of requests without log-on, and the prefix of every token header */
    private static final String NO_TOKEN = "OAuth token=";
    private static final String TOKEN_PREFIX = NO_TOKEN;
    /** how long a car takes to carry out a request */
    private static final long CAR_MILLIS = 2000;
    /** the services of a plug-in hybrid only */
    private static final Set<String> PHEV_SERVICES = new HashSet<>(Arrays.asList("rclima_v1", "timerprogramming_v1", "rbatterycharge_v1"));

    private final ServerSocket mServer;
    private final AtomicInteger mIds = new AtomicInteger();
    private final Set<String> mAccessTokens = new HashSet<>();
    private final Set<String> mSecurityTokens = new HashSet<>();
    private final Map<String, String[]> mChallenges = new HashMap<>();
    /** request id -> status reads so far; done from the second read on, or once its car has carried it out */
    private final Map<String, Integer> mRequestReads = new HashMap<>();
    private final Map<String, JsonObject> mActions = new HashMap<>();
    /** request, action or alert definition id -> what makes it done, and then tells the app */
    private final Map<String, Runnable> mPending = new HashMap<>();
    /** the cars carry out what they are asked a while after it was sent */
    private final Timer mCarClock = new Timer("backend-stand-in-cars", true);
    private final Set<String> mSubscriptions = new HashSet<>();
    private final Map<String, Integer> mCalls = new HashMap<>();

    /** the user's cars by VIN */
    private final Map<String, Car> mCars = new LinkedHashMap<>();
    /** the car of the request being answered */
    private Car mCar;

    public BackendStandIn() throws IOException {
        mServer = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        mCars.put(VIN, new Car(VIN, CSID, "A3 Sportback e-tron", "8VA", true, "12345",
                new String[][]{{"0x030103000A", "62"}, {"0x0301030005", "540"}, {"0x0301030002", "80"}, {"0x0301030006", "500"},
                        {"0x0301030007", "6"}, {"0x0301030008", "40"}, {"0x0301030009", "3"}},
                new String[][]{{"0x0202040002", "vsr_warning_tyre_pressure", "tyrepressure_yellow.png"}}));
        mCars.put(VIN2, new Car(VIN2, CSID2, "Q5L 45 TFSI quattro", "87I", false, "28070",
                new String[][]{{"0x030103000A", "45"}, {"0x0301030005", "410"}, {"0x0301030006", "410"}, {"0x0301030007", "6"}},
                new String[][]{{"0x0202040003", "vsr_warning_coolant_level", "coolantlevel_red.png"}}));
    }

    public BackendStandIn start() {
        Thread acceptor = new Thread(() -> {
            while (!mServer.isClosed()) {
                try {
                    Socket socket = mServer.accept();
                    Thread connection = new Thread(() -> handle(socket), "backend-stand-in-connection");
                    connection.setDaemon(true);
                    connection.start();
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        }, "backend-stand-in");
        acceptor.setDaemon(true);
        acceptor.start();
        return this;
    }

    public void stop() {
        mCarClock.cancel();
        try {
            mServer.close();
        } catch (IOException e) {
            // already closed
        }
    }

    /**
     * @return the host to store as the backend's host, e.g. "http://127.0.0.1:40123/".
     */
    public String getHost() {
        return "http://127.0.0.1:" + mServer.getLocalPort() + "/";
    }

    /**
     * Lets every access token handed out so far expire, as the backend does after a while.
     */
    public synchronized void expireAccessTokens() {
        mAccessTokens.clear();
    }

    // ------------------------------------------------------------------------------------------

    /**
     * Reads one request (request line, headers, a body of Content-Length bytes), answers it and
     * closes the connection.
     */
    private void handle(Socket pSocket) {
        try (Socket socket = pSocket) {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            String[] requestLine = readLine(in).split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
                }
            }
            // Only a Content-Length body is read: a request sent with chunked transfer coding,
            // which an HTTP/1.1 server has to accept, reaches route with an empty body, and a
            // Content-Length that isn't a number ends the connection with no answer.
            byte[] requestBody = new byte[headers.containsKey("content-length") ? Integer.parseInt(headers.get("content-length")) : 0];
            for (int read = 0, n; read < requestBody.length && (n = in.read(requestBody, read, requestBody.length - read)) > 0; ) {
                read += n;
            }

            Reply reply;
            try {
                // A request line that can't be split into method and target, or a target that
                // isn't a valid URI, also ends in the 500 below, where an HTTP server would answer
                // 400.
                reply = route(requestLine[0], URI.create(requestLine[1]), headers, new String(requestBody, StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                reply = error(500, "GW500", "gw.error.internal", "internal error");
            }
            if (reply == null) {
                reply = error(404, "GW404", "gw.error.notFound", "unknown call");
            }

            byte[] body = reply.mBody != null ? reply.mBody.getBytes(StandardCharsets.UTF_8) : new byte[0];
            // Every status below 300, 204 included, goes out with the phrase OK and every other
            // with Error; HTTP leaves the phrase free and clients go by the number.
            StringBuilder head = new StringBuilder("HTTP/1.1 ").append(reply.mStatus).append(' ')
                    .append(reply.mStatus < 300 ? "OK" : "Error").append("\r\nConnection: close\r\nContent-Length: ")
                    .append(body.length).append("\r\n");
            if (reply.mBody != null) {
                head.append("Content-Type: application/json;charset=UTF-8\r\n");
            }
            if (reply.mErrorCode != null) {
                head.append("X-Auth-Error-Code: ").append(reply.mErrorCode).append("\r\n");
            }
            OutputStream out = socket.getOutputStream();
            out.write(head.append("\r\n").toString().getBytes(StandardCharsets.US_ASCII));
            out.write(body);
            out.flush();
        } catch (IOException | RuntimeException e) {
            // the client went away
        }
    }

    private synchronized Reply route(String pMethod, URI pUri, Map<String, String> pHeaders, String pBody) {
        String method = pMethod;
        String query = pUri.getRawQuery();
        query = query == null ? "" : query;
        String body = pBody;
        Matcher matcher = SERVICE_PATH.matcher(pUri.getPath());
        if (!matcher.matches()) {
            return error(404, "GW404", "gw.error.notFound", "unknown path");
        }
        String service = matcher.group(1);
        String path = matcher.group(2);
        String call = method + " " + path;

        if (service.equals("core/auth/v1") && call.equals("POST /token")) {
            return logon(form(body));
        }
        String authorization = pHeaders.get("authorization");
        // The header is matched by its exact prefix and case, so a Bearer header as OAuth 2 bearer
        // usage writes it is answered as an expired token with AC002.
        if (authorization == null || authorization.equals(NO_TOKEN)) {
            return error(401, null, "auth.error.noToken", "no access token");
        } else if (!authorization.startsWith(TOKEN_PREFIX) || !mAccessTokens.contains(authorization.substring(TOKEN_PREFIX.length()))) {
            return error(401, "AC002", "auth.error.tokenExpired", "access token expired");
        }
        mCar = mCars.get(path.startsWith("/vehicles/") ? path.split("/")[2] : VIN);
        if (mCar == null) {
            return error(404, "GW404", "gw.error.vehicleNotFound", "unknown vehicle");
        }
        path = path.replace("/vehicles/" + mCar.mVin, "/vehicles/V");
        call = method + " " + path;
        Integer calls = mCalls.get(method + " " + service + path);
        mCalls.put(method + " " + service + path, calls == null ? 1 : calls + 1);
        JsonObject request = body.trim().startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();

        switch (service) {
            case "core/auth/v1":
                return call.equals("GET /userInfo") ? ok("{'UserInfo':{'Salutation':'','Title':'','FirstName':'Dana',"
                        + "'LastName':'Driver','Email':'" + LOGIN + "'}}") : null;
            case "myaudi/carservice/v2":
                return carService(call);
            case "vehicleMgmt/vehicledata/v2":
                return call.equals("GET /vehicles/V") ? ok("{'vehicleData':{'systemId':'','requestId':'','brand':'Audi','country':'"
                        + COUNTRY + "','vin':'" + mCar.mVin + "','isConnect':true,'isConnectSorglosReady':false,"
                        + "'vehicleDevices':{'vehicleDevice':[]}}}") : null;
            case "usermanagement/users/v1":
                return userManagement(call);
            case "rolesrights/operationlist/v2":
                return call.equals("GET /vehicles/V/operations") ? ok(operationList()) : null;
            case "rolesrights/authorization/v1":
                return authorization(call, request);
            case "bs/vsr/v1":
                return vehicleStatus(call);
            case "bs/cf/v1":
                return call.equals("GET /vehicles/V/position") ? ok("{'findCarResponse':{'Position':{'carCoordinate':"
                        + "{'latitude':'39908722','longitude':'116397499'},'timestampCarSent':'','timestampCarSentUTC':'"
                        + now() + "','timestampCarCaptured':'','timestampTssReceived':''},'parkingTimeUTC':'" + now() + "'}}") : null;
            case "bs/rlu/v1":
                return lockUnlock(call, pHeaders.get("x-mbbsectoken"));
            case "bs/rs/v1":
                return climate(call, request);
            case "bs/climatisation/v1":
                return preTripClimatisation(call, request);
            case "bs/batterycharge/v1":
                return batteryCharge(call, request);
            case "bs/departuretimer/v1":
                return departureTimer(call, query, request);
            case "bs/tripstatistics/v1":
                return tripStatistics(method, path, query);
            case "bs/speedalert/v1":
                return nar(call, request, "speedAlertDefinitionList", "speedAlertDefinitions", "speedAlertDefinition", "speedAlerts", "speedAlert", "speedalert_v1");
            case "bs/geofencing/v1":
                return nar(call, request, "geofencingDefinitionList", "geofencingDefinitions", "geofencingDefinition", "geofencingAlerts", "geofencingAlert", "geofence_v1");
            case "bs/valetalert/v1":
                return valetAlert(call, request);
            case "bs/dwap/v1":
                return antiTheftAlarm(call);
            case "bs/rhf/v1":
                return honkAndFlash(call, request);
            case "fns/subscription/v1":
                return pushSubscription(method, path);
            default:
                return error(404, "GW404", "gw.error.notFound", "unknown service " + service);
        }
    }

    /**
     * Only the password grant is taken: a refresh_token grant or any other, which an OAuth 2
     * server may offer, gets the same 401 and AC001 as a wrong password.
     */
    private Reply logon(Map<String, String> pForm) {
        if (!"password".equals(pForm.get("grant_type")) || !LOGIN.equals(pForm.get("username"))
                || !PASSWORD.equals(pForm.get("password"))) {
            return error(401, "AC001", "auth.error.invalidCredentials", "wrong user name or password");
        }
        String token = "T" + mIds.incrementAndGet();
        mAccessTokens.add(token);
        // expires_in is written as a string, where OAuth 2 gives a number, and it is not enforced:
        // the token stays valid until expireAccessTokens clears it, and no refresh token is handed
        // out.
        return ok("{'access_token':'" + token + "','token_type':'bearer','expires_in':'3600'}");
    }

    private Reply carService(String pCall) {
        if (pCall.equals("GET /vehicles")) {
            StringBuilder vins = new StringBuilder();
            for (Car car : mCars.values()) {
                if (car.mRegistered) {
                    vins.append(vins.length() > 0 ? "," : "").append("{'CSID':'").append(car.mCsid).append("','VIN':'").append(car.mVin)
                            .append("','registered':'2024-01-01T00:00:00Z'}");
                }
            }
            return ok("{'getUserVINsResponse':{'CSIDVins':[" + vins + "]}}");
        } else if (pCall.equals("PUT /vehicles/V")) {
            mCar.mRegistered = true;
            return ok("{'registerVINResponse':{'CSID':'" + mCar.mCsid + "'}}");
        }
        for (Car car : mCars.values()) {
            if (pCall.equals("DELETE /csids/" + car.mCsid)) {
                car.mRegistered = false;
                return noContent();
            } else if (pCall.equals("GET /vehicle/" + car.mCsid)) {
                return ok("{'getVehicleDataResponse':{'Vehicle':{'LifeData':{'MediaData':[]}},'VehicleSpecification':{'ModelCoding':{'@name':'"
                        + car.mModelName + "','value':'" + car.mModelCoding + "'}}}}");
            }
        }
        return null;
    }

    private Reply userManagement(String pCall) {
        switch (pCall) {
            case "PUT /vehicles/V":
                return noContent();
            case "DELETE /vehicles/V":
                mCar.mPaired = false;
                return noContent();
            case "PUT /vehicles/V/pairing":
                mCar.mPaired = true;
                return ok(pairing());
            case "GET /vehicles/V/pairing":
                return mCar.mPaired ? ok(pairing()) : error(404, "GW404", "mbbc.usermanagement.pairingNotFound", "not paired");
            case "DELETE /vehicles/V/pairing":
                mCar.mPaired = false;
                return noContent();
            default:
                return null;
        }
    }

    private String pairing() {
        return "{'pairingInfo':{'vehicle':'" + mCar.mVin + "','userId':'" + USER_ID + "','pairingCode':'123456','pairingStatus':'PAIRINGCOMPLETE'}}";
    }

    private String operationList() {
        StringBuilder services = new StringBuilder();
        String[][] rights = {
                {"statusreport_v1", "G_SVDATA,G_CVDATAID", "oilInfoSupported=1,warningMessagesSupported=1"},
                {"rlu_v1", "LOCK*,UNLOCK*", ""},
                {"rheating_v1", "G_STAT,P_QSACT*,P_QSTOPACT,P_DTACT*", ""},
                {"rclima_v1", "G_STATUS,P_START_CLIMA_AU*,P_START_CLIMA_EL", "heaterSourceSelectionAllowed=1"},
                {"carfinder_v1", "FIND_CAR", ""},
                {"timerprogramming_v1", "G_STATUS,P_SETTINGS_AU*,P_SETTINGS_EL", "chargeTimerCount=3,climateTimerCount=3"},
                {"rbatterycharge_v1", "G_STATUS,P_START,P_START_NOSET", "electricRangeSupportedRBC=1"},
                {"trip_statistic_v1", "G_TRIPDATA,D_TRIPDATA", ""},
                {"speedalert_v1", "G_DLIST,P_DLIST,G_ALERTS,D_ALERT", ""},
                {"geofence_v1", "G_DLIST,P_DLIST,G_ALERTS,D_ALERT", ""},
                {"valetalert_v1", "G_DEF,P_DEF,D_DEF,G_ALERTS,D_ALERT", ""},
                {"dwap", "G_NHIST,D_NHIST", ""},
                {"rhonk_v1", "P_VALUE", ""}};
        for (String[] right : rights) {
            if (!mCar.mPhev && PHEV_SERVICES.contains(right[0])) {
                continue;
            }
            StringBuilder operations = new StringBuilder();
            for (String operation : right[1].split(",")) {
                boolean spin = operation.endsWith("*");
                operations.append(operations.length() > 0 ? "," : "").append("{'id':'").append(operation.replace("*", ""))
                        .append("','version':1,'permission':'granted','requiredUserRole':'PRIMARY_USER','extAuth':'")
                        .append(spin ? "SPIN" : "").append("','parameters':{'parameter':[]}}");
            }
            StringBuilder parameters = new StringBuilder();
            for (String parameter : right[2].isEmpty() ? new String[0] : right[2].split(",")) {
                String[] nameValue = parameter.split("=");
                parameters.append(parameters.length() > 0 ? "," : "").append("{'name':'").append(nameValue[0])
                        .append("','content':'").append(nameValue[1]).append("'}");
            }
            services.append(services.length() > 0 ? "," : "").append("{'serviceId':'").append(right[0])
                    .append("','licenseRequired':false,'rolesAndRightsRequired':true,'serviceStatus':{'status':'Enabled','reason':[]},")
                    .append("'parameters':{'parameter':[").append(parameters).append("]},'operation':[").append(operations).append("]}");
        }
        return "{'operationList':{'vin':'" + mCar.mVin + "','userId':'" + USER_ID + "','role':'PRIMARY_USER','channelClient':'',"
                + "'serviceInfo':[" + services + "]}}";
    }

    private Reply authorization(String pCall, JsonObject pRequest) {
        if (pCall.matches("PUT /vehicles/V/services/[^/]+/operations/[^/]+/request")) {
            String securityToken = "S" + mIds.incrementAndGet();
            String challenge = "C" + mIds.incrementAndGet();
            String userChallenge = "U" + mIds.incrementAndGet();
            mChallenges.put(securityToken, new String[]{challenge, userChallenge});
            return ok("{'smartphoneSecurityPinAuthenticationInfo':{'securityToken':'" + securityToken + "',"
                    + "'securityPinTransmission':{'challenge':'" + challenge + "','userChallenge':'" + userChallenge
                    + "','hashProcedureVersion':1}}}");
        } else if (pCall.equals("POST /complete")) {
            JsonObject authentication = pRequest.getAsJsonObject("smartphoneSecurityPinAuthentication");
            String[] challenge = mChallenges.remove(authentication.get("securityToken").getAsString());
            if (challenge == null) {
                return error(403, null, "mbbc.rolesandrights.securityTokenCorrupted", "unknown security token");
            }
            JsonObject securityPin = authentication.getAsJsonObject("securityPin");
            String hash = securityPin.has("securityPinHash") && !securityPin.get("securityPinHash").isJsonNull()
                    ? securityPin.get("securityPinHash").getAsString() : "";
            if (!challenge[0].equals(securityPin.get("challenge").getAsString())
                    || !sha256(PIN + ':' + challenge[0] + ':' + challenge[1]).equals(hash)) {
                return error(403, null, "mbbc.rolesandrights.invalidSecurityPin", "wrong PIN", "'delay':0");
            }
            String securityToken = "SEC" + mIds.incrementAndGet();
            mSecurityTokens.add(securityToken);
            return ok("{'securityToken':'" + securityToken + "'}");
        }
        return null;
    }

    private Reply vehicleStatus(String pCall) {
        if (pCall.equals("GET /vehicles/V/status")) {
            return ok("{'StoredVehicleDataResponse':" + statusData() + "}");
        } else if (pCall.equals("POST /vehicles/V/requests")) {
            return ok("{'CurrentVehicleDataResponse':{'vin':'" + mCar.mVin + "','requestId':'" + newRequest("statusreport_v1", null, null) + "'}}");
        } else if (pCall.matches("GET /vehicles/V/requests/[^/]+/jobstatus")) {
            return requestStatus(pCall.split("/")[4]);
        } else if (pCall.matches("GET /vehicles/V/requests/[^/]+/status")) {
            return mRequestReads.containsKey(pCall.split("/")[4])
                    ? ok("{'CurrentVehicleDataByRequestResponse':" + statusData() + "}")
                    : error(404, "GW404", "gw.error.requestNotFound", "unknown request");
        }
        return null;
    }

    /**
     * The car is parked: parking brake on, lights off, doors, boot, bonnet and windows closed, the doors and the boot
     * locked or unlocked as the app left them; then its own figures and warnings.
     */
    private String statusData() {
        String lock = mCar.mLocked ? "2" : "3";
        String time = now();
        StringBuilder fields = new StringBuilder("{'id':'0x0101010002','value':'" + mCar.mMileage + "','tsCarSentUtc':'" + time + "'}");
        String[][] values = {{"0x0301030001", "1"}, {"0x0301010001", "2"},
                {"0x0204040001", "4.2"}, {"0x0204040003", "80"}, {"0x0203010001", "-1200"}, {"0x0203010002", "-150"},
                {"0x0203010003", "-8000"}, {"0x0203010004", "-90"},
                {"0x0301040001", lock}, {"0x0301040002", "3"}, {"0x0301040004", lock}, {"0x0301040005", "3"},
                {"0x0301040007", lock}, {"0x0301040008", "3"}, {"0x030104000A", lock}, {"0x030104000B", "3"},
                {"0x030104000D", lock}, {"0x030104000E", "3"}, {"0x0301040010", "3"}, {"0x0301040011", "3"},
                {"0x0301050001", "3"}, {"0x0301050003", "3"}, {"0x0301050005", "3"}, {"0x0301050007", "3"}};
        for (String[][] group : new String[][][]{values, mCar.mFigures}) {
            for (String[] value : group) {
                fields.append(",{'id':'").append(value[0]).append("','value':'").append(value[1])
                        .append("','tsCarSentUtc':'").append(time).append("','textId':'','picId':''}");
            }
        }
        for (String[] warning : mCar.mWarnings) {
            fields.append(",{'id':'").append(warning[0]).append("','value':'1','tsCarSentUtc':'").append(time)
                    .append("','textId':'").append(warning[1]).append("','picId':'").append(warning[2]).append("'}");
        }
        return "{'vehicleData':{'data':[{'id':'0x030104FFFF','field':[" + fields + "]}]}}";
    }

    private Reply lockUnlock(String pCall, String pSecurityToken) {
        if (pCall.equals("POST /vehicles/V/lock") || pCall.equals("POST /vehicles/V/unlock")) {
            if (pSecurityToken == null || !mSecurityTokens.remove(pSecurityToken)) {
                return error(403, null, "mbbc.rolesandrights.securityTokenCorrupted", "no valid security token");
            }
            mCar.mLocked = pCall.endsWith("/lock");
            String yes = mCar.mLocked ? "yes" : "no";
            String door = "{'closed':'yes','locked':'" + yes + "','safe':'no','valid':'yes'}";
            mCar.mLockActions.add(json("{'timestamp':'" + now() + "','operation':'" + (mCar.mLocked ? "lock" : "unlock")
                    + "','rluResult':1,'bsError':0,'channel':'app','lockStatus':{'driverDoor':" + door + ",'coDriverDoor':"
                    + door + ",'driverRearDoor':" + door + ",'coDriverRearDoor':" + door + ",'boot':" + door + "}}"));
            return ok("{'rluActionResponse':{'vin':'" + mCar.mVin + "','requestId':'"
                    + newRequest("rlu_v1", "MessageKey", mCar.mLocked ? "rlu_v1_lock_ok" : "rlu_v1_unlock_ok") + "'}}");
        } else if (pCall.matches("GET /vehicles/V/requests/[^/]+/status")) {
            return requestStatus(pCall.split("/")[4]);
        } else if (pCall.equals("GET /vehicles/V/actions")) {
            JsonObject actions = new JsonObject();
            actions.add("action", mCar.mLockActions);
            JsonObject response = json("{'vin':'" + mCar.mVin + "'}");
            response.add("actions", actions);
            JsonObject root = new JsonObject();
            root.add("actionsResponse", response);
            return ok(root);
        }
        return null;
    }

    private Reply climate(String pCall, JsonObject pRequest) {
        if (pCall.equals("GET /vehicles/V/status")) {
            JsonObject report = json("{'climatisationState':'" + mCar.mClimatisationState + "','climateStatusCode':'0',"
                    + "'remainingClimateTime':'" + ("off".equals(mCar.mClimatisationState) ? "0" : mCar.mClimatisationDuration)
                    + "','climatisationDuration':'" + mCar.mClimatisationDuration + "'}");
            JsonObject status = json("{'vehicleParkingClock':'" + now() + "','instrumentClusterTime':'" + now() + "'}");
            status.add("climatisationStateReport", report);
            JsonObject timers = new JsonObject();
            timers.add("departureTimers", mCar.mDepartureTimers);
            status.add("departureTimersReport", timers);
            JsonObject root = new JsonObject();
            root.add("statusResponse", status);
            return ok(root);
        } else if (pCall.equals("POST /vehicles/V/action")) {
            JsonObject action = pRequest.getAsJsonObject("performAction");
            if (action.has("quickstart")) {
                JsonObject quickstart = action.getAsJsonObject("quickstart");
                mCar.mClimatisationState = "heating";
                if (quickstart.has("climatisationDuration")) {
                    mCar.mClimatisationDuration = quickstart.get("climatisationDuration").getAsString();
                }
            } else if (action.has("quickstop")) {
                mCar.mClimatisationState = "off";
            } else if (action.has("departureTimers")) {
                mCar.mDepartureTimers = action.getAsJsonObject("departureTimers");
            }
            return ok("{'performActionResponse':{'requestId':'" + newRequest("rheating_v1", "MessageKey", "rs_fc") + "','vin':'" + mCar.mVin + "'}}");
        } else if (pCall.matches("GET /vehicles/V/requests/[^/]+/status")) {
            return requestStatus(pCall.split("/")[4]);
        }
        return null;
    }

    private Reply preTripClimatisation(String pCall, JsonObject pRequest) {
        if (pCall.equals("GET /vehicles/V/climater")) {
            return ok("{'climater':{'settings':{'heaterSource':{'content':'" + mCar.mHeaterSource + "','timestamp':''},"
                    + "'targetTemperature':{'content':'2950','timestamp':''},'climatisationWithoutHVpower':{'content':'false','timestamp':''}},"
                    + "'status':{'climatisationStatusData':{'climatisationState':{'content':'" + mCar.mPreTripState + "','timestamp':''},"
                    + "'remainingClimatisationTime':{'content':'" + ("off".equals(mCar.mPreTripState) ? "0" : "30") + "','timestamp':''},"
                    + "'climatisationStateErrorCode':{'content':'0','timestamp':''},'climatisationReason':{'content':'','timestamp':''}},"
                    + "'temperatureStatusData':{'outdoorTemperature':{'content':'2900','timestamp':''}},"
                    + "'windowHeatingStatusData':{'windowHeatingStateFront':{'content':'off','timestamp':''},"
                    + "'windowHeatingStateRear':{'content':'off','timestamp':''},'windowHeatingErrorCode':{'content':'0','timestamp':''}}}}}");
        } else if (pCall.equals("POST /vehicles/V/climater/actions")) {
            JsonObject action = pRequest.getAsJsonObject("action");
            String type = action.get("type").getAsString();
            if ("startClimatisation".equals(type)) {
                mCar.mPreTripState = "heating";
                if (action.has("settings") && action.getAsJsonObject("settings").has("heaterSource")) {
                    mCar.mHeaterSource = action.getAsJsonObject("settings").get("heaterSource").getAsString();
                }
            } else if ("stopClimatisation".equals(type)) {
                mCar.mPreTripState = "off";
            }
            return ok(newAction(action, "rclima_v1", "A_succeeded"));
        } else if (pCall.matches("GET /vehicles/V/climater/actions/[^/]+")) {
            return action(pCall.split("/")[5]);
        }
        return null;
    }

    private Reply batteryCharge(String pCall, JsonObject pRequest) {
        if (pCall.equals("GET /vehicles/V/charger/status")) {
            boolean charging = "charging".equals(mCar.mChargingState);
            return ok("{'chargerStatus':{'plugStatusData':{'plugState':{'content':'connected','timestamp':''},"
                    + "'lockState':{'content':'locked','timestamp':''}},'batteryStatusData':{'stateOfCharge':{'content':'80','timestamp':''},"
                    + "'remainingChargingTime':{'content':'" + (charging ? "60" : "0") + "','timestamp':''},"
                    + "'remainingChargingTimeTargetSOC':{'content':'maxSOC','timestamp':''}},"
                    + "'chargingStatusData':{'chargingState':{'content':'" + mCar.mChargingState + "','timestamp':''},"
                    + "'chargingStateErrorCode':{'content':'0','timestamp':''},'externalPowerSupplyState':{'content':'available','timestamp':''},"
                    + "'chargingMode':{'content':'AC','timestamp':''},'chargingReason':{'content':'immediate','timestamp':''},"
                    + "'energyFlow':{'content':'" + (charging ? "on" : "off") + "','timestamp':''}},"
                    + "'cruisingRangeStatusData':{'primaryEngineRange':{'content':'500','timestamp':''},"
                    + "'secondaryEngineRange':{'content':'40','timestamp':''},'hybridRange':{'content':'540','timestamp':''},"
                    + "'engineTypeFirstEngine':{'content':'petrolGasoline','timestamp':''},'engineTypeSecondEngine':{'content':'typeIsElectric','timestamp':''}},"
                    + "'ledStatusData':{'ledColor':{'content':'green','timestamp':''},'ledState':{'content':'permanentOn','timestamp':''}}}}");
        } else if (pCall.equals("POST /vehicles/V/charger/actions")) {
            JsonObject action = pRequest.getAsJsonObject("action");
            mCar.mChargingState = "start".equals(action.get("type").getAsString()) ? "charging" : "off";
            return ok(newAction(action, "rbatterycharge_v1", "A_succeeded"));
        } else if (pCall.matches("GET /vehicles/V/charger/actions/[^/]+")) {
            return action(pCall.split("/")[5]);
        }
        return null;
    }

    private Reply departureTimer(String pCall, String pQuery, JsonObject pRequest) {
        if (pCall.equals("GET /vehicles/V/timer/timersandprofiles")) {
            JsonObject root = new JsonObject();
            root.add("timersAndProfiles", mCar.mTimersAndProfiles);
            return ok(root);
        } else if (pCall.equals("GET /vehicles/V/timer/status")) {
            JsonObject status = new JsonObject();
            status.add("timer", mCar.mTimersAndProfiles.getAsJsonObject("timerList").get("timer"));
            JsonObject root = new JsonObject();
            root.add("timerStatus", status);
            return ok(root);
        } else if (pCall.equals("POST /vehicles/V/timer/actions")) {
            JsonObject action = pRequest.getAsJsonObject("action");
            String type = action.get("type").getAsString();
            JsonObject sent = action.has("timersAndProfiles") ? action.getAsJsonObject("timersAndProfiles") : new JsonObject();
            if ("setTimersAndProfiles".equals(type)) {
                // the app sends the timers (and their profiles) that it changed: each takes the place of the one of its id
                for (String[] part : new String[][]{{"timerList", "timer", "timerID"}, {"timerProfileList", "timerProfile", "profileID"}}) {
                    if (sent.has(part[0]) && sent.get(part[0]).isJsonObject() && sent.getAsJsonObject(part[0]).has(part[1])) {
                        JsonArray kept = mCar.mTimersAndProfiles.getAsJsonObject(part[0]).getAsJsonArray(part[1]);
                        for (JsonElement changed : sent.getAsJsonObject(part[0]).getAsJsonArray(part[1])) {
                            for (int i = kept.size() - 1; i >= 0; i--) {
                                if (kept.get(i).getAsJsonObject().get(part[2]).getAsString()
                                        .equals(changed.getAsJsonObject().get(part[2]).getAsString())) {
                                    kept.remove(i);
                                }
                            }
                            kept.add(changed);
                        }
                    }
                }
            } else if ("setChargeMinLimit".equals(type) && sent.has("timerBasicSetting")) {
                mCar.mTimersAndProfiles.getAsJsonObject("timerBasicSetting")
                        .add("chargeMinLimit", sent.getAsJsonObject("timerBasicSetting").get("chargeMinLimit"));
            }
            // timers, profiles and the charge limit are the charging settings
            JsonObject response = newAction(action, "rbatterycharge_v1", "settingsChanged");
            mCar.mTimerActions.add(response.getAsJsonObject("action").get("actionId").getAsString());
            return ok(response);
        } else if (pCall.equals("GET /vehicles/V/timer/actions") || pCall.equals("GET /vehicles/V/timer/actions/actions")) {
            JsonArray actions = new JsonArray();
            for (String actionId : mCar.mTimerActions) {
                JsonObject action = mActions.get(actionId);
                if (!pQuery.equals("active") || !"succeeded".equals(action.get("actionState").getAsString())) {
                    actions.add(action);
                }
            }
            JsonObject list = new JsonObject();
            list.add("action", actions);
            JsonObject root = new JsonObject();
            root.add("actionList", list);
            return ok(root);
        } else if (pCall.matches("GET /vehicles/V/timer/actions/[^/]+")) {
            return action(pCall.split("/")[5]);
        } else if (pCall.equals("GET /vehicles/V/timer/timerbackendsettings")) {
            JsonObject root = new JsonObject();
            root.add("timerBackendSettings", mCar.mTimerBackendSettings);
            return ok(root);
        } else if (pCall.equals("PUT /vehicles/V/timer/timerbackendsettings")) {
            mCar.mTimerBackendSettings = pRequest.getAsJsonObject("timerBackendSettings");
            return noContent();
        }
        return null;
    }

    private Reply tripStatistics(String pMethod, String pPath, String pQuery) {
        String[] parts = pPath.split("/");
        if (parts.length < 5 || !"tripdata".equals(parts[3]) || !mCar.mTripData.containsKey(parts[4])) {
            return null;
        }
        JsonArray trips = mCar.mTripData.get(parts[4]);
        if ("GET".equals(pMethod)) {
            if (pQuery.startsWith("type=list")) {
                JsonObject list = new JsonObject();
                list.add("tripData", trips);
                JsonObject root = new JsonObject();
                root.add("tripDataList", list);
                return ok(root);
            }
            if (trips.size() == 0) {
                return error(404, "GW404", "gw.error.noTripData", "no trip data");
            }
            JsonObject root = new JsonObject();
            root.add("tripData", trips.get(trips.size() - 1));
            return ok(root);
        } else if ("DELETE".equals(pMethod)) {
            String tripIds = queryValue(pQuery, "tripids");
            JsonArray kept = new JsonArray();
            for (JsonElement trip : trips) {
                JsonObject data = trip.getAsJsonObject();
                boolean delete = pQuery.equals("all") || pQuery.contains("from=")
                        || (tripIds != null && ("," + tripIds + ",").contains("," + data.get("tripID").getAsString() + ","))
                        || (parts.length > 5 && parts[5].equals(data.get("startMileage").getAsString()));
                if (!delete) {
                    kept.add(data);
                }
            }
            mCar.mTripData.put(parts[4], kept);
            return noContent();
        }
        return null;
    }

    /**
     * Speed alert and geofence: the definition list the app posts is kept with an id and the
     * status PENDING, which turns ACKNOWLEDGED once its status has been read or the car has taken it;
     * then the service's push receiver (pServiceId) is told so. Each list stays known by its id, so a
     * status read for an earlier list still answers after a newer one.
     */
    private Reply nar(String pCall, JsonObject pRequest, String pList, String pDefinitions, String pDefinition,
                      String pAlerts, String pAlert, String pServiceId) {
        if (pCall.equals("GET /vehicles/V/" + pList)) {
            JsonObject list = mCar.mDefinitionLists.get(pList);
            if (list == null) {
                return error(404, "GW404", "gw.error.noDefinitionList", "no definition list");
            }
            JsonObject root = new JsonObject();
            root.add(pList, list);
            return ok(root);
        } else if (pCall.equals("POST /vehicles/V/" + pList)) {
            JsonObject list = pRequest.getAsJsonObject(pList);
            JsonArray definitions = list.has(pDefinitions) && list.getAsJsonObject(pDefinitions).has(pDefinition)
                    ? list.getAsJsonObject(pDefinitions).getAsJsonArray(pDefinition) : new JsonArray();
            for (JsonElement definition : definitions) {
                if (!definition.getAsJsonObject().has("id") || definition.getAsJsonObject().get("id").isJsonNull()) {
                    definition.getAsJsonObject().addProperty("id", "d" + mIds.incrementAndGet());
                }
            }
            list.addProperty("id", "L" + mIds.incrementAndGet());
            list.addProperty("status", "PENDING");
            list.addProperty("type", definitions.size() > 0 ? "ACTIVATE" : "DEACTIVATE");
            list.addProperty("lastUpdated", now());
            mCar.mDefinitionLists.put(pList, list);
            mCar.mDefinitionLists.put(pList + "/" + list.get("id").getAsString(), list);
            carriesOut(list.get("id").getAsString(), () -> list.addProperty("status", "ACKNOWLEDGED"), pServiceId, "MessageKey",
                    pServiceId + (definitions.size() > 0 ? "_activation_ok" : "_deactivation_ok"));
            JsonObject root = new JsonObject();
            root.add(pList, list);
            return ok(root);
        } else if (pCall.matches("GET /vehicles/V/" + pList + "/[^/]+/status")) {
            JsonObject list = mCar.mDefinitionLists.get(pList + "/" + pCall.split("/")[4]);
            if (list == null) {
                return error(404, "GW404", "gw.error.requestNotFound", "unknown definition list");
            }
            String status = list.get("status").getAsString();
            list.addProperty("status", "ACKNOWLEDGED");
            done(list.get("id").getAsString());
            return ok("{'status':'" + status + "'}");
        }
        return alerts(pCall, pAlerts, pAlert);
    }

    private Reply alerts(String pCall, String pAlerts, String pAlert) {
        JsonArray alerts = mCar.mAlerts.get(pAlerts);
        if (pCall.equals("GET /vehicles/V/" + pAlerts)) {
            JsonObject list = new JsonObject();
            list.add(pAlert, alerts);
            JsonObject root = new JsonObject();
            root.add(pAlerts, list);
            return ok(root);
        } else if (pCall.matches("DELETE /vehicles/V/" + pAlerts + "/[^/]+")) {
            String id = pCall.split("/")[4];
            for (int i = 0; i < alerts.size(); i++) {
                if (alerts.get(i).getAsJsonObject().get("id").getAsString().equals(id)) {
                    alerts.remove(i);
                    return noContent();
                }
            }
            return error(404, "GW404", "gw.error.alertNotFound", "unknown alert");
        }
        return null;
    }

    private Reply valetAlert(String pCall, JsonObject pRequest) {
        if (pCall.equals("GET /vehicles/V/valetAlertDefinition")) {
            if (mCar.mValetAlertDefinition == null) {
                return error(404, "GW404", "gw.error.noDefinition", "no valet alert definition");
            }
            JsonObject root = new JsonObject();
            root.add("valetAlertDefinition", mCar.mValetAlertDefinition);
            return ok(root);
        } else if (pCall.equals("POST /vehicles/V/valetAlertDefinition")) {
            mCar.mValetAlertDefinition = pRequest.getAsJsonObject("valetAlertDefinition");
            mCar.mValetAlertDefinition.addProperty("id", "v" + mIds.incrementAndGet());
            mCar.mValetAlertDefinition.addProperty("status", "PENDING");
            mCar.mValetAlertDefinition.addProperty("lastUpdated", now());
            JsonObject definition = mCar.mValetAlertDefinition;
            carriesOut(definition.get("id").getAsString(), () -> definition.addProperty("status", "ACKNOWLEDGED"), "valetalert_v1",
                    "MessageKey", "valetalert_v1_activation_ok");
            JsonObject root = new JsonObject();
            root.add("valetAlertDefinition", mCar.mValetAlertDefinition);
            return ok(root);
        } else if (pCall.equals("DELETE /vehicles/V/valetAlertDefinition")) {
            if (mCar.mValetAlertDefinition == null) {
                return error(404, "GW404", "gw.error.noDefinition", "no valet alert definition");
            }
            JsonObject deleted = json("{'id':'" + mCar.mValetAlertDefinition.get("id").getAsString() + "','status':'PENDING','lastUpdated':'" + now() + "'}");
            mCar.mValetAlertDefinition = null;
            carriesOut(deleted.get("id").getAsString(), () -> { }, "valetalert_v1", "MessageKey", "valetalert_v1_deactivation_ok");
            JsonObject root = new JsonObject();
            root.add("valetAlertDefinition", deleted);
            return ok(root);
        } else if (pCall.matches("GET /vehicles/V/valetAlertDefinition/[^/]+/status")) {
            if (mCar.mValetAlertDefinition == null || !mCar.mValetAlertDefinition.get("id").getAsString().equals(pCall.split("/")[4])) {
                done(pCall.split("/")[4]);
                return ok("{'status':'ACKNOWLEDGED'}");
            }
            String status = mCar.mValetAlertDefinition.get("status").getAsString();
            mCar.mValetAlertDefinition.addProperty("status", "ACKNOWLEDGED");
            done(pCall.split("/")[4]);
            return ok("{'status':'" + status + "'}");
        }
        return alerts(pCall, "valetAlerts", "valetAlert");
    }

    private Reply antiTheftAlarm(String pCall) {
        if (pCall.equals("GET /vehicles/V/history/last")) {
            return mCar.mDwaHistory ? ok("{'dwaPushHistoryEntry':{'id':'h1','dwaAlarmReasonClustered':'INTERIOR','fnsAcknowledged':true,"
                    + "'mileage':12345,'localUtcTimestamp':'2024-01-03T02:00:00Z','vehicleUtcTimestamp':'2024-01-03T02:00:00Z',"
                    + "'historyActivated':true}}") : error(404, "GW404", "gw.error.noHistory", "no alarm history");
        } else if (pCall.equals("DELETE /vehicles/V/history")) {
            mCar.mDwaHistory = false;
            return noContent();
        }
        return null;
    }

    private Reply honkAndFlash(String pCall, JsonObject pRequest) {
        if (pCall.equals("POST /vehicles/V/honkAndFlash")) {
            JsonObject request = pRequest.getAsJsonObject("honkAndFlashRequest");
            String id = newRequest("rhonk_v1", null, null);
            request.addProperty("id", id);
            request.addProperty("lastUpdated", now());
            request.add("status", json("{'statusCode':'REQUEST_IN_PROGRESS','statusReason':-1}"));
            JsonObject root = new JsonObject();
            root.add("honkAndFlashRequest", request);
            return ok(root);
        } else if (pCall.matches("GET /vehicles/V/honkAndFlash/[^/]+/status")) {
            Integer reads = mRequestReads.get(pCall.split("/")[4]);
            if (reads == null) {
                return error(404, "GW404", "gw.error.requestNotFound", "unknown request");
            }
            mRequestReads.put(pCall.split("/")[4], reads + 1);
            if (reads > 0) {
                done(pCall.split("/")[4]);
            }
            return ok("{'status':{'statusCode':'" + (reads == 0 ? "REQUEST_IN_PROGRESS" : "REQUEST_SUCCESSFUL") + "','statusReason':0}}");
        }
        return null;
    }

    private Reply pushSubscription(String pMethod, String pPath) {
        if (!pPath.startsWith("/subscriptions/")) {
            return null;
        }
        if ("POST".equals(pMethod)) {
            mSubscriptions.add(pPath);
        } else if ("DELETE".equals(pMethod)) {
            mSubscriptions.remove(pPath);
        }
        return noContent();
    }

    /**
     * @return how often a call was made, e.g. "GET rolesrights/operationlist/v2/vehicles/V/operations"
     * (the car's VIN written as V; a call about another VIN, answered as unknown, keeps its VIN).
     */
    public synchronized int getCallCount(String pCall) {
        Integer calls = mCalls.get(pCall);
        return calls == null ? 0 : calls;
    }

    /**
     * @return whether the app has subscribed a push token, e.g. "/subscriptions/baidu/app/token".
     */
    public synchronized boolean hasSubscription(String pPath) {
        return mSubscriptions.contains(pPath);
    }

    // --------------------------------------------------------------------- requests and actions

    private String newRequest(String pServiceId, String pKey, String pValue) {
        String id = "R" + mIds.incrementAndGet();
        mRequestReads.put(id, 0);
        carriesOut(id, () -> mRequestReads.put(id, Math.max(1, mRequestReads.get(id))), pServiceId, pKey, pValue);
        return id;
    }

    /**
     * The car carries out a request (action, alert definition) of the app: it is done CAR_MILLIS after it was sent,
     * or earlier where its status reads have moved it on. Then the backend tells the app through the push service,
     * as the service's push receiver reads it: the service id, the VIN, and the key and value of the receiver (none
     * where the key is null).
     *
     * @param pDone what makes it done
     */
    private void carriesOut(String pId, Runnable pDone, String pServiceId, String pKey, String pValue) {
        JsonObject content = json("{'serviceId':'" + pServiceId + "','vin':'" + mCar.mVin + "'}");
        if (pKey != null) {
            content.addProperty(pKey, pValue);
        }
        mPending.put(pId, () -> {
            pDone.run();
            push(content);
        });
        mCarClock.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (BackendStandIn.this) {
                    done(pId);
                }
            }
        }, CAR_MILLIS);
    }

    /** The request (action, alert definition) is done, if it wasn't already. */
    private void done(String pId) {
        Runnable done = mPending.remove(pId);
        if (done != null) {
            done.run();
        }
    }

    /**
     * Sends a push as the backend does through the push service: to every channel that the app subscribed
     * (fns/subscription), with the custom content that the app's push receivers read.
     */
    private void push(JsonObject pContent) {
        JsonObject message = new JsonObject();
        message.addProperty("custom_content", pContent.toString());
        for (String subscription : mSubscriptions) {
            PushChannels.push(subscription.substring(subscription.lastIndexOf('/') + 1), message.toString());
        }
    }

    private Reply requestStatus(String pRequestId) {
        Integer reads = mRequestReads.get(pRequestId);
        if (reads == null) {
            return ok("{'requestStatusResponse':{'vin':'" + mCar.mVin + "','status':'request_not_found','error':null}}");
        }
        mRequestReads.put(pRequestId, reads + 1);
        if (reads > 0) {
            done(pRequestId);
        }
        return ok("{'requestStatusResponse':{'vin':'" + mCar.mVin + "','status':'"
                + (reads == 0 ? "request_in_progress" : "request_successful") + "','error':null}}");
    }

    /**
     * @param pServiceId the service whose push receiver is told of the action's task when it has succeeded
     */
    private JsonObject newAction(JsonObject pAction, String pServiceId, String pTask) {
        JsonObject action = pAction.deepCopy();
        action.addProperty("actionId", "A" + mIds.incrementAndGet());
        action.addProperty("actionState", "queued");
        action.add("errorCode", null);
        mActions.put(action.get("actionId").getAsString(), action);
        carriesOut(action.get("actionId").getAsString(), () -> action.addProperty("actionState", "succeeded"), pServiceId, "task", pTask);
        JsonObject root = new JsonObject();
        root.add("action", action);
        return root;
    }

    /**
     * Each read moves the action one step on: queued, fetched, succeeded.
     */
    private Reply action(String pActionId) {
        JsonObject action = mActions.get(pActionId);
        if (action == null) {
            return error(404, "GW404", "gw.error.actionNotFound", "unknown action");
        }
        JsonObject root = new JsonObject();
        root.add("action", action.deepCopy());
        String state = action.get("actionState").getAsString();
        action.addProperty("actionState", "queued".equals(state) ? "fetched" : "succeeded");
        if (!"queued".equals(state)) {
            done(pActionId);
        }
        return ok(root);
    }

    // ---------------------------------------------------------------------------------- helpers

    private static String timer(int pId) {
        return "{'timerID':" + pId + ",'profileID':1,'timerProgrammedStatus':'notProgrammed','timerFrequency':'cyclic',"
                + "'departureTimeOfDay':'07:00','departureWeekdayMask':'yyyyynn','departureDateTime':'2024-01-01T07:00',"
                + "'timerChargeScheduleStatus':'idle','timerClimateScheduleStatus':'idle','timerExpiredStatus':'notExpired','timestamp':''}";
    }

    private static JsonObject tripData(int pId, String pType, int pMileage) {
        return json("{'tripID':" + pId + ",'tripType':'" + pType + "','timestamp':'2024-01-0" + pId + "T08:00:00Z','mileage':"
                + pMileage + ",'overallMileage':12345,'startMileage':" + (12000 + pId) + ",'traveltime':" + (pMileage / 2)
                + ",'averageSpeed':54,'averageFuelConsumption':45,'averageElectricEngineConsumption':150,"
                + "'averageAuxConsumerConsumption':5,'averageRecuperation':2,'zeroEmissionDistance':10,'rangeGainDistance':3,'reportReason':'clamp15off'}");
    }

    private static String location() {
        return "'locationOfAlert':{'latitude':39908722,'longitude':116397499,'altitude':0,'precision':0,'trueness':'TRUE','direction':0}";
    }

    private static JsonArray array(JsonObject pElement) {
        JsonArray array = new JsonArray();
        array.add(pElement);
        return array;
    }

    /** JSON written with single quotes for readability; no value here holds a quote. */
    private static JsonObject json(String pJson) {
        return JsonParser.parseString(pJson.replace('\'', '"')).getAsJsonObject();
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    private static String sha256(String pText) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(pText.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String readLine(InputStream pIn) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = pIn.read(); c != -1 && c != '\n'; c = pIn.read()) {
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString("US-ASCII");
    }

    private static Map<String, String> form(String pBody) {
        Map<String, String> form = new HashMap<>();
        for (String pair : pBody.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(decode(pair.substring(0, equals)), decode(pair.substring(equals + 1)));
            }
        }
        return form;
    }

    private static String decode(String pText) {
        try {
            return URLDecoder.decode(pText, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String queryValue(String pQuery, String pName) {
        for (String pair : pQuery.split("&")) {
            if (pair.startsWith(pName + "=")) {
                return pair.substring(pName.length() + 1);
            }
        }
        return null;
    }

    private static Reply ok(String pJson) {
        return new Reply(200, null, json(pJson).toString());
    }

    private static Reply ok(JsonObject pJson) {
        return new Reply(200, null, pJson.toString());
    }

    private static Reply noContent() {
        return new Reply(204, null, null);
    }

    private static Reply error(int pStatus, String pErrorCode, String pBodyCode, String pDescription) {
        return error(pStatus, pErrorCode, pBodyCode, pDescription, "");
    }

    private static Reply error(int pStatus, String pErrorCode, String pBodyCode, String pDescription, String pDetails) {
        return new Reply(pStatus, pErrorCode, json("{'error':{'errorCode':'" + pBodyCode + "','description':'" + pDescription
                + "','details':{" + pDetails + "}}}").toString());
    }

    /**
     * A car of the user: what it reports and what the app has sent it, kept per VIN. A plug-in hybrid
     * has the battery charge, climatisation and departure timer services; the status report sends
     * its mileage, its figures (levels, ranges, drives) and its warnings.
     */
    private static final class Car {
        final String mVin;
        final String mCsid;
        final String mModelName;
        final String mModelCoding;
        final boolean mPhev;
        final String mMileage;
        /** status report field id -> value */
        final String[][] mFigures;
        /** warning field id, text id, picture id */
        final String[][] mWarnings;
        private final Set<String> mTimerActions = new HashSet<>();
        private final JsonArray mLockActions = new JsonArray();

        private boolean mRegistered = true;
        private boolean mPaired = true;
        private boolean mLocked = true;
        private String mClimatisationState = "off";
        private String mClimatisationDuration = "30";
        private JsonObject mDepartureTimers = json("{'heaterMode':'comfort','departureTimer':["
                + "{'departureTime':'2024-01-01T07:00:00Z','timerID':'1','timerProgrammedStatus':false},"
                + "{'departureTime':'2024-01-01T17:30:00Z','timerID':'2','timerProgrammedStatus':false}]}");
        private String mPreTripState = "off";
        private String mHeaterSource = "electric";
        private String mChargingState = "off";
        private JsonObject mTimersAndProfiles = json("{'timerList':{'timer':[" + timer(1) + "," + timer(2) + "]},"
                + "'timerProfileList':{'timerProfile':[{'profileID':1,'profileName':'Home','operationCharging':true,"
                + "'operationClimatisation':false,'targetChargeLevel':100,'nightRateActive':true,'nightRateTimeStart':'22:00',"
                + "'nightRateTimeEnd':'06:00','chargeMaxCurrent':10,'heaterSource':'electric','timestamp':''}]},"
                + "'timerBasicSetting':{'timestamp':'','chargeMinLimit':20,'heaterSource':'electric'}}");
        private JsonObject mTimerBackendSettings = json("{'connectPlugTimerNotify':0,'departReminderTimerNotify':0}");
        private final Map<String, JsonArray> mTripData = new HashMap<>();
        private final Map<String, JsonObject> mDefinitionLists = new HashMap<>();
        private final Map<String, JsonArray> mAlerts = new HashMap<>();
        private JsonObject mValetAlertDefinition;
        private boolean mDwaHistory = true;

        Car(String pVin, String pCsid, String pModelName, String pModelCoding, boolean pPhev, String pMileage, String[][] pFigures,
            String[][] pWarnings) {
            mVin = pVin;
            mCsid = pCsid;
            mModelName = pModelName;
            mModelCoding = pModelCoding;
            mPhev = pPhev;
            mMileage = pMileage;
            mFigures = pFigures;
            mWarnings = pWarnings;
            mTripData.put("shortTerm", new JsonArray());
            mTripData.put("longTerm", new JsonArray());
            mTripData.get("shortTerm").add(tripData(1, "shortTerm", 120));
            mTripData.get("shortTerm").add(tripData(2, "shortTerm", 45));
            mTripData.get("longTerm").add(tripData(3, "longTerm", 5400));
            mAlerts.put("speedAlerts", array(json("{'id':'sa1','definitionName':'Motorway','occurenceDateTime':'2024-01-02T10:00:00Z',"
                    + location() + ",'speedLimit':120,'maximumSpeed':141,'durationOfExceeding':35,'alertType':'END_EXCEEDING'}")));
            mAlerts.put("geofencingAlerts", array(json("{'id':'ga1','definitionName':'Home','occurenceDateTime':'2024-01-02T11:00:00Z',"
                    + location() + ",'alertType':'EXIT_GREENZONE'}")));
            mAlerts.put("valetAlerts", array(json("{'id':'va1','occurenceDateTime':'2024-01-02T12:00:00Z'," + location()
                    + ",'speedLimit':48,'maximumSpeed':70,'durationOfExceeding':20,'alertType':'END_EXCEEDING'}")));
        }
    }

    private static final class Reply {
        final int mStatus;
        final String mErrorCode;
        final String mBody;

        Reply(int pStatus, String pErrorCode, String pBody) {
            mStatus = pStatus;
            mErrorCode = pErrorCode;
            mBody = pBody;
        }
    }
}
