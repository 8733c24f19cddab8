/*
 * Runs one vehicle-side TCP session: it starts a sender and a receiver thread on the socket, and
 * it parses each incoming packet in handlePacket. A handshake runs in a fixed order: a first info
 * packet, a Diffie-Hellman key agreement, then a repeat of the same info packet. Only after that
 * does the session switch to encrypted framing, record the vehicle and ask for its available
 * values. Subscription changes arrive as EventBus events and become subscribe, unsubscribe or
 * request packets, and incoming data is handed to the shared subscription manager. A timer,
 * rate-limited through a single-thread scheduler, pushes the app-list subscribe packet.
 */
package de.ixmevex.rhmi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import de.ixmevex.logger.L;
import de.ixmevex.rhmi.client.vehicle.Vehicle;
import de.ixmevex.rhmi.client.vehicle.VehicleData;
import de.ixmevex.rhmi.service.R;
import de.ixmevex.rhmi.service.RHMIService;
import de.ixmevex.rhmi.service.RhmiApplicationManager;
import de.ixmevex.rhmi.service.RhmiConfiguration;
import de.ixmevex.rhmi.service.communication.TCPReceiverThread;
import de.ixmevex.rhmi.service.communication.TCPSenderThread;
import de.ixmevex.rhmi.service.communication.crypto.CryptMessage;
import de.ixmevex.rhmi.service.httpserver.RHMIWebServer;
import de.ixmevex.utility.util.StringUtil;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.util.Iterator;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance serves exactly one accepted socket. It blocks in run() until both I/O threads end,
 * and meanwhile gets EventBus callbacks on other threads.
 */
public class RhmiConnection extends Thread {

    /**
     * Period of the repeating timer in run() that re-sends the subscribe packet once a vehicle is
     * known.
     */
    private static final int SUBSCRIBE_PACKET_WAIT_TIME_MS = 10000;

    /**
     * Lower bound on the spacing between two subscribe packets. sendSubscribe delays a request so
     * that this much time has passed since the last one was sent.
     */
    private static final int MINIMUM_SUBSCRIBE_PACKET_INTERVAL_MS = 1000;

    /**
     * Queued into the sender thread by closeConnection as a marker packet, so that the sender
     * thread can tell it is time to stop.
     */
    public static final String SIGNAL_SHUTDOWN_PACKET = "TCP_CONNECTION_SHUTDOWN";

    /**
     * Appended to the service package name to form the permission a receiver must hold to get
     * location broadcasts.
     */
    private static final String PERMISSION_READ_VEHICLE_DATA_PREFIX = ".rhmi.permission" + ".READ_VEHICLE_DATA";

    private static final String EXTRA_VEHICLE = "vehicle";

    private static final String PREF_KEY_LAST_USED_MEDIA = "lastUsedMediaContextId";

    public static final String MESSAGE_TYPE_RESPONSE_DATA = "responseData";

    public static final String MESSAGE_TYPE_DELIVER_DATA = "deliverData";

    public static final String MESSAGE_TYPE_AUTH_RESULT = "sendAuthResult";

    public static final String MESSAGE_TYPE_AVAILABLE_VALUES = "sendAvailableValues";

    public static final String MESSAGE_TYPE_KEY_AGREEMENT = "keyAgreement";

    public static final String MESSAGE_TYPE_INFO = "info";

    /**
     * Set true in the constructor and false when the connection closes or run() is interrupted.
     * isConnected and broadcastConnectionState read it.
     */
    private boolean connectionAlive = false;

    private RHMIService service;

    private Socket socket;

    /**
     * Chooses the framing in send(). It stays false through the key agreement, so that reply goes
     * out in plain text, and only becomes true when the info packet is confirmed.
     */
    private boolean sessionEncrypted;

    /**
     * Created when the key agreement arrives. decrypt rejects packets that come before this point.
     */
    private CryptMessage crypto;

    /**
     * Raw text of the first info packet. A later info packet must match it exactly, character for
     * character, to confirm encryption.
     */
    private String infoPacket;

    private VehicleDataSubscriptionManager subscriptionManager;

    /**
     * Static, so the one-second spacing is measured across every connection in the process, not
     * per instance.
     */
    private static AtomicLong lastSubscribeSendTimestamp = new AtomicLong(0);

    /**
     * A single thread, so queued subscribe sends run one after another.
     */
    private ScheduledExecutorService subscribeService = Executors.newScheduledThreadPool(1);

    /**
     * True while a SubscribeRunnable is pending. SubscribeRunnable clears it in its finally block.
     */
    private AtomicBoolean isSubscribeScheduled = new AtomicBoolean(false);

    private TCPSenderThread tcpSenderThread;

    protected RhmiApplicationManager applicationManager;

    protected RhmiConfiguration rhmiConfiguration;

    private final SharedPreferences preferences;

    /**
     * Stays null until the confirming info packet arrives. The timer, the authenticator event and
     * the available-values handling all depend on it.
     */
    private Vehicle vehicle;

    public RhmiConnection(RHMIService s, Socket sckt) {
        // The thread name carries the peer address, which tells connections apart in logs.
        super(String.format(Locale.US, "RHMIConnection/%s", sckt.getInetAddress().toString()));
        service = s;
        socket = sckt;
        connectionAlive = true;
        subscriptionManager = service.getSubscriptionManager();
        isSubscribeScheduled.set(false);
        applicationManager = RhmiApplicationManager.getInstance();
        rhmiConfiguration = applicationManager.getRhmiConfiguration();
        preferences = PreferenceManager.getDefaultSharedPreferences(service);
    }

    /**
     * Wraps the data under a "REMOTEHMI" key and adds a header. Example: {"type":"x"} becomes
     * {"REMOTEHMI":{"type":"x"}}, which is 26 bytes, so the result is
     * "Content-Length:26\nencrypted:false\n\n" followed by that JSON. The length counts encoded
     * bytes of the payload after any encryption, not characters.
     */
    public String buildRHMIPacketTCP(JSONObject data, boolean isEncrypted)
            throws JSONException, GeneralSecurityException {
        JSONObject pack = new JSONObject().put("REMOTEHMI", data);

        String payload = pack.toString();
        if (isEncrypted) {
            payload = encrypt(payload);
        }

        return "Content-Length:" + payload.getBytes(Charset.defaultCharset()).length + "\nencrypted:" + isEncrypted +
                "\n\n" + payload;
    }

    @Override
    public void run() {

        // The sender is started first, because receiving a packet can lead straight to send(),
        // which queues on tcpSenderThread.
        tcpSenderThread = new TCPSenderThread(this, socket);
        tcpSenderThread.start();

        TCPReceiverThread tcpreceiver = new TCPReceiverThread(this, socket);
        tcpreceiver.start();

        Timer t = new Timer();
        // Fires at once and then every ten seconds. Before the handshake sets the vehicle, each
        // tick does nothing.
        t.schedule(new TimerTask() {

            @Override
            public void run() {
                if (vehicle != null) {
                    sendSubscribe();
                }
            }
        }, 0, SUBSCRIBE_PACKET_WAIT_TIME_MS);

        // Registration happens only after the threads are running, so events never reach a
        // connection without a sender.
        EventBus.getDefault().register(this);
        L.i("Registered to bus of subscription manager");

        try {
            // Blocks until both I/O threads end, which is what closeConnection causes. Only then
            // is the timer stopped and the bus registration dropped.
            tcpreceiver.join();
            tcpSenderThread.join();
            t.cancel();
        } catch (InterruptedException e) {
            connectionAlive = false;
            L.e(e, "while killing the timer");
        }

        L.i("Unregistered from bus of subscription manager");
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public synchronized void onEvent(VehicleDataSubscriptionManager.DataSubscriptionUpdatedEvent e) {
        L.d("Subscription updated for %s", e.data);
        unsubscribe(e.data);
        if (subscriptionManager.hasSubscription(e.data)) {
            int interval = subscriptionManager.getSmallestSubscriptionInterval(e.data);
            subscribe(e.data, interval);
        } else {
            L.d("No subscription for %s anymore.", e.data);
        }
    }

    @Subscribe
    public synchronized void onEvent(VehicleDataSubscriptionManager.DataOnetimeRequestEvent e) {
        requestData(e.data);
    }

    @Subscribe
    public void onEvent(RhmiApplicationManager.AvailableApplicationListUpdatedEvent pApplicationListUpdatedEvent) {
        L.d("onApplicationListUpdated()");
        sendSubscribe();
    }

    @Subscribe
    public void onEvent(RhmiApplicationManager.RHMIEvent pRHMIEvent) {
        JSONObject message = new JSONObject();
        try {
            message.put("event", pRHMIEvent.getEventName());
            message.put("context", pRHMIEvent.getRHMIContext());
            message.put("type", "requestEventTrigger");
            JSONObject payload = pRHMIEvent.getPayload();
            if (payload != null) {
                message.put("data", payload);
            }
            send(message);
        } catch (JSONException | GeneralSecurityException e) {
            L.e(e, "Failed to create RHMI event");
        }
    }

    /**
     * The unsubscribe, subscribe, request and available-values builders below turn any JSON or
     * security failure into an AssertionError. That error is unchecked, so it reaches the caller,
     * for example the EventBus dispatch thread.
     */
    private void unsubscribe(VehicleData vd) {
        L.d("Unsubscribe from %s", vd);

        try {
            JSONObject message = new JSONObject();
            message.put("type", "unsubscribeData");
            JSONArray subs = new JSONArray();
            subs.put(vd.getKey());
            message.put("params", subs);
            send(message);
        } catch (JSONException | GeneralSecurityException e) {
            AssertionError error = new AssertionError("Should not happen: JSONException during building simple object");
            error.initCause(e);
            throw error;
        }
    }

    /**
     * The parameter object maps the data key to its interval, for example {"key":1000}.
     * Unsubscribe and request use a plain array of keys instead.
     */
    private void subscribe(VehicleData vd, int interval) {
        L.d("Subscribing to %s with interval %s", vd, interval);
        try {
            JSONObject message = new JSONObject();
            message.put("type", "subscribeData");
            JSONObject subs = new JSONObject();
            subs.put(vd.getKey(), interval);
            message.put("params", subs);

            send(message);
        } catch (JSONException | GeneralSecurityException e) {
            AssertionError error = new AssertionError("Should not happen: JSONException during building simple object");
            error.initCause(e);
            throw error;
        }
    }

    private void requestData(VehicleData vd) {
        L.d("Requesting data for %s", vd);

        try {
            JSONObject message = new JSONObject();
            message.put("type", "requestData");
            JSONArray subs = new JSONArray();
            subs.put(vd.getKey());
            message.put("params", subs);

            send(message);
        } catch (JSONException | GeneralSecurityException e) {
            AssertionError error = new AssertionError("Should not happen: JSONException during building simple object");
            error.initCause(e);
            throw error;
        }
    }

    private void requestAvailableValues() {
        L.d("Requesting available values");

        try {
            JSONObject message = new JSONObject();
            message.put("type", "requestAvailableValues");

            send(message);
        } catch (JSONException | GeneralSecurityException e) {
            AssertionError error = new AssertionError("Should not happen: JSONException during building simple object");
            error.initCause(e);
            throw error;
        }
    }

    /**
     * Runs on the receiver thread with the plain packet text. It throws GeneralSecurityException
     * when the info packet does not match, and InvalidObjectException for an unknown type. A
     * missing "REMOTEHMI" or "type" key throws JSONException.
     */
    public void handlePacket(String packet)
            throws GeneralSecurityException, JSONException, InvalidObjectException {

        L.v("Handling incoming packet: " + packet);
        JSONObject bodyJSON = new JSONObject(packet).getJSONObject("REMOTEHMI");
        String type = bodyJSON.getString("type");

        if (type.equals(MESSAGE_TYPE_INFO)) {
            // The handshake sees "info" twice. The first is stored; the second must be identical,
            // proving that the encrypted channel delivers the same content.
            if (infoPacket == null) {
                infoPacket = packet;
            } else if (packet.equals(infoPacket)) {
                // setup was successful, all encryption is now transparent in running app
                setSessionEncrypted(true);
                L.d("Session successfully encrypted!");
                vehicle = Vehicle.fromInfoPacket(bodyJSON);
                requestAvailableValues();
            } else {
                throw new GeneralSecurityException("Info packet validation failed");

            }
        } else if (type.equals(MESSAGE_TYPE_KEY_AGREEMENT)) {
            String root = bodyJSON.getString("root");
            String mode = bodyJSON.getString("encryptMode");
            String dhKey = bodyJSON.getString("dhKey");
            String prime = bodyJSON.getString("prime");
            // A 32-byte key is the default. Any mode text containing "AES128", for example
            // "AES128-CBC", selects 16.
            int keyLength = 32;
            if (mode != null && mode.contains("AES128")) {
                keyLength = 16;
            }

            crypto = new CryptMessage(prime, root, keyLength, dhKey);
            BigInteger publicKey = crypto.getPublicKey();

            JSONObject jsonPacket = new JSONObject();
            jsonPacket.put("dhKey", publicKey.toString());
            jsonPacket.put("type", "keyAgreement");
            // This reply is built before sessionEncrypted is set, so it is framed as plain text.
            send(jsonPacket);
        } else if (type.equals(MESSAGE_TYPE_AVAILABLE_VALUES)) {
            // This reads vehicle, which is set only by the confirming info packet, so this message
            // is expected after the handshake. Platforms other than RHMI and HMISDK are ignored.
            if (vehicle.getHMIPlatform().equalsIgnoreCase("RHMI")) {
                JSONObject payload = bodyJSON.getJSONObject("params");
                evaluateAvailableValues(payload);

                // On an OEM mismatch, no connected notice, location subscription or subscription
                // restore happens. The values recorded just above stay in the manager.
                if (rhmiConfiguration.getOEM().equals(vehicle.getOem())) {
                    L.v("OEM match - app:%s == vehicle:%s", rhmiConfiguration.getOEM(), vehicle.getOem());
                    onConnectedToVehicle(vehicle);
                    // This must follow evaluateAvailableValues, because it reads the minimum
                    // intervals that were just recorded.
                    subscribeToLatLon();
                    service.getSubscriptionManager().restoreSubscriptions();
                } else {
                    L.v("OEM mismatch -  app:%s != vehicle:%s", rhmiConfiguration.getOEM(), vehicle.getOem());
                }
            } else if (vehicle.getHMIPlatform().equalsIgnoreCase("HMISDK")) {
                onConnectedToVehicle(vehicle);
                sendLastModePacket();
            }
        } else if (type.equals(MESSAGE_TYPE_RESPONSE_DATA)) {
            // Response and delivery packets are treated the same way. Both carry key-value pairs
            // under "params".
            JSONObject payload = bodyJSON.getJSONObject("params");
            onVehicleDataReceived(payload);
        } else if (type.equals(MESSAGE_TYPE_DELIVER_DATA)) {
            JSONObject payload = bodyJSON.getJSONObject("params");
            onVehicleDataReceived(payload);
        } else if (type.equals(MESSAGE_TYPE_AUTH_RESULT)) {
            // A malformed auth result is only logged, so it never ends the connection the way
            // other JSON errors in this method can.
            try {
                int createUserState = bodyJSON.getInt("createUserState");
                int loginUserState = bodyJSON.getInt("loginUserState");
                onAuthResult(createUserState, loginUserState);
            } catch (JSONException ex) {
                L.e(ex, "Could not parse auth result package");
            }

        } else {
            throw new InvalidObjectException("Message Type " + type + " not recognized.");
        }
    }

    /**
     * The state message always holds a "states" array. It is empty when no media context id has
     * been saved. It is always sent encrypted, whatever the session flag says.
     */
    private void sendLastModePacket() {
        String lastUsedContextId = preferences.getString(PREF_KEY_LAST_USED_MEDIA, null);

        JSONObject message = new JSONObject();
        try {
            message.put("type", "state");

            JSONArray stateArray = new JSONArray();

            if (lastUsedContextId != null) {
                JSONObject state = new JSONObject();
                state.put("type", "media");
                state.put("lastUsedId", lastUsedContextId);
                stateArray.put(state);
            }

            message.put("states", stateArray);
            sendEncrypted(message);
        } catch (GeneralSecurityException | JSONException e) {
            L.e(e, "JSONException while building last mode payload");
        }
    }

    private void subscribeToLatLon() {
        L.d("Subscribing to Lat and Lon (connection was established)");
        // Removing any earlier subscription first leaves exactly one subscription for each
        // coordinate.
        unsubscribe(VehicleData.CURRENT_LATITUDE);
        unsubscribe(VehicleData.CURRENT_LONGITUDE);

        // Each coordinate subscribes at its own minimum interval reported by the vehicle.
        int latInterval = subscriptionManager.getAvailableValuesWithMinimumInterval().get(VehicleData.CURRENT_LATITUDE);
        int lonInterval = subscriptionManager.getAvailableValuesWithMinimumInterval().get(VehicleData
                .CURRENT_LONGITUDE);

        subscribe(VehicleData.CURRENT_LATITUDE, latInterval);
        subscribe(VehicleData.CURRENT_LONGITUDE, lonInterval);
    }

    /**
     * Records each reported key together with its minimum interval. getInt runs before the lookup,
     * so a non-numeric value throws JSONException even for a key the app does not know. Unknown
     * keys are skipped.
     */
    private void evaluateAvailableValues(JSONObject json) throws JSONException {
        Iterator<String> availableKeys = json.keys();
        while (availableKeys.hasNext()) {
            String key = availableKeys.next();
            VehicleData vehicledata = VehicleData.getByKey(key);
            int min = json.getInt(key);
            if (vehicledata != null) {
                subscriptionManager.addAvailableValue(vehicledata, min);
            }
        }
    }

    /**
     * @param payload the received data. Contains a set of key-value-pairs.
     * @throws JSONException
     */
    private void onVehicleDataReceived(JSONObject payload) throws JSONException {

        Iterator<String> keys = payload.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Every value is turned into its string form, so the number 48.1 reaches listeners as
            // "48.1". A key with no matching VehicleData is passed on as null.
            String value = payload.get(key).toString();
            VehicleData vehicleData = VehicleData.getByKey(key);
            subscriptionManager.dispatchVehicleData(vehicleData, value);

            // Latitude and longitude also go out as a broadcast. The extra's name is the enum's
            // string form, and only receivers holding the read-vehicle-data permission get it.
            if (vehicleData == VehicleData.CURRENT_LATITUDE || vehicleData == VehicleData.CURRENT_LONGITUDE) {
                Intent intent = new Intent(service.getString(R.string.action_vehicle_location_updated));
                intent.putExtra(vehicleData.toString(), value);
                service.sendBroadcast(intent, service.getPackageName() +
                        PERMISSION_READ_VEHICLE_DATA_PREFIX);
                L.v("Sending broadcast: %s, with Extra [key=%s, value=%s",
                        service.getString(R.string.action_vehicle_location_updated), vehicleData.toString(), value);
            }
        }
    }

    private void onConnectedToVehicle(Vehicle pVehicle) {
        L.i("Connected to vehicle: %s", pVehicle.toString());
        // Credentials are sent first, then the service and the broadcast receivers are told about
        // the vehicle.
        sendAuthCredentials(pVehicle);

        service.onConnectedToVehicle(pVehicle);

        //also inform apps which only run with one single connection to a vehicle
        L.d("Sending vehicle connected broadcast\u2026 %s", service.getString(R.string.action_vehicle_connected));
        Intent intent = new Intent(service.getString(R.string.action_vehicle_connected));
        intent.putExtra(EXTRA_VEHICLE, pVehicle);
        service.sendBroadcast(intent, service.getPackageName() +
                ".rhmi.VEHICLE_CONNECTIVITY");
    }

    @Subscribe
    public void onEvent(RhmiConfiguration.AuthenticatorEvent pEvent) {
        L.d("onAuthenticatorEvent(isLoggedIn=%b)", pEvent.isLoggedIn());
        // When a login completes after the vehicle is already known, credentials are sent again.
        // Logouts and pre-handshake events do nothing.
        if (pEvent.isLoggedIn()) {
            if (vehicle != null) {
                sendAuthCredentials(vehicle);
            }
        }

    }

    /**
     * Stops quietly when there is no authenticator, auto-login is off or the VIN is blank.
     * Otherwise it asks the authenticator for pairing data and sends the credentials from its
     * callback.
     */
    private void sendAuthCredentials(final Vehicle pVehicle) {
        L.d("sendAuthCredentials()");

        if (!rhmiConfiguration.hasAuthenticator()) {
            L.d("No authenticator registered in config. No credentials will be sent.");
            return;
        }

        boolean isAutoLoginEnabled = rhmiConfiguration.shouldAutoLogin();
        L.i("AutoLogin, enabled=%b",
                isAutoLoginEnabled);

        if (!isAutoLoginEnabled) {
            L.d("AutoLogin is not enabled. No credentials will be sent.");
            return;
        }

        // Final so that the callback can put the same VIN into the message.
        final String vin = pVehicle.getVIN();
        if (StringUtil.isBlank(vin)) {
            L.d("No vin available from current car. No credentials will be sent.");
            return;
        }

        rhmiConfiguration.getAuthenticator().getVehicleData(vin, new RhmiConfiguration.IVehicleDataCallback() {
            @Override
            public void onVehicleDataReceived(String pPairingCode, String pLoginName, String pUserFullName) {
                L.d("Received vehicle data: portalUser=%s, portalName=%s",
                        pLoginName, pUserFullName);
                try {
                    send(createAuthCredentialsMessage(pPairingCode, pLoginName, pUserFullName, vin));
                } catch (JSONException | GeneralSecurityException e) {
                    L.e(e, "Unable to create auth message");
                }
            }
        });
    }

    private void onAuthResult(int pCreateUserState, int pLoginUserState) {
        L.i("onAuthResult(createUserState=%d, loginUserState=%d)", pCreateUserState,
                pLoginUserState);
    }

    public JSONObject createAuthCredentialsMessage(String pairingCode, String loginName, String fullName, String vin)

            throws JSONException {
        JSONObject message = new JSONObject();
        message.put("type", "sendAuthCredentials");
        message.put("pairingCode", pairingCode);
        message.put("portalUser", loginName);
        message.put("portalName", fullName);
        message.put("vin", vin);
        // Always true, because this message is sent only on the auto-login path.
        message.put("autoLogin", true);
        return message;
    }

    public void setSessionEncrypted(boolean pEncrypted) {
        sessionEncrypted = pEncrypted;
    }

    public boolean isConnected() {
        return connectionAlive;
    }

    /**
     * throws IOException if the close Connection fails.
     */
    public void closeConnection() throws IOException {
        L.v("closeConnection()");
        // Closing the socket first ends the receiver's blocking read. The queued shutdown marker
        // then lets the sender stop, so run() can return from its joins.
        socket.close();
        connectionAlive = false;
        // Null when closeConnection runs before run() has created the sender.
        if (tcpSenderThread != null) {
            tcpSenderThread.schedulePacketForSending(SIGNAL_SHUTDOWN_PACKET);
        }
        Intent intent = new Intent(service.getString(R.string.action_vehicle_disconnected));
        service.sendBroadcast(intent, service.getPackageName() +
                ".rhmi.VEHICLE_CONNECTIVITY");
        applicationManager.onDisconnect();
    }

    /**
     * Closes this connection after the TCP connection was lost.
     */
    public void signalTCPConnectionFailed() {
        L.d("TCP connection lost. Active connection shutting down, should begin re-advertising.");
        try {
            closeConnection();
        } catch (IOException e) {
            L.e(e, "IOException while shutting down TCP connection");
        }
    }

    /**
     * Returns null when there is no local address, even after the Wi-Fi hotspot fallback allowed
     * when tethering is enabled, or when the web server has no positive port. Otherwise the URL
     * points at the "/applist" path on that address and port, with the app list checksum beside
     * it.
     */
    private JSONObject buildSubscribeJSON() {

        JSONObject json = null;
        InetAddress addr = service.getAddressInLocalNetwork();
        if (addr == null && rhmiConfiguration.isTetheringEnabled()) {
            addr = service.getWifiApIpAddress();
        }
        if (addr == null) {
            L.d("No local ip address for building subscribe message");
        } else {
            RHMIWebServer webserver = service.getWebServer();
            int port = webserver.getPort();
            if (port <= 0) {
                L.d("No webserver port for building subscribe message");
            } else {
                json = new JSONObject();
                try {
                    json.put("type", "subscribe");
                    String checksum = applicationManager.getAppList().getAppListChecksum();

                    json.put("url", "http://" + addr.getHostAddress() + ":" + webserver.getPort() + "/applist");
                    json.put("checksum", checksum);
                } catch (JSONException ex) {
                    AssertionError error = new AssertionError("Should never happen: Broken subscribe JSON");
                    error.initCause(ex);
                    throw error;
                }
            }
        }
        return json;
    }

    /**
     * Sends a subscription packet to connected app client for pushing current app data.
     */
    public void sendSubscribe() {
        L.v("sendSubscribe()");
        long subscribeTimeDelta = System.currentTimeMillis() - lastSubscribeSendTimestamp.get();
        L.v("Time since last subscribe: %d", subscribeTimeDelta);

        if (!isSubscribeScheduled.get()) {
            isSubscribeScheduled.set(true);
            long delay = Math.max(MINIMUM_SUBSCRIBE_PACKET_INTERVAL_MS - subscribeTimeDelta, 0);
            L.v("Scheduling subscribe - Delay: %d ms", delay);
            subscribeService.schedule(new SubscribeRunnable(), delay, TimeUnit.MILLISECONDS);
        } else {
            L.v("A subscribe is already scheduled, no action needed");
        }
    }

    /**
     * Framing follows the session flag, so callers need not know whether the handshake has
     * finished.
     */
    public void send(JSONObject pObject) throws GeneralSecurityException {
        if (!sessionEncrypted) {
            sendUnencrypted(pObject);
        } else {
            sendEncrypted(pObject);
        }
    }

    /**
     * Build errors are logged and the message is dropped. Only encryption errors reach the caller.
     */
    private void sendUnencrypted(JSONObject pObject) throws GeneralSecurityException {
        try {
            String message = buildRHMIPacketTCP(pObject, false);
            L.v("Sending message (PLAIN): %s", pObject);
            tcpSenderThread.schedulePacketForSending(message);
        } catch (JSONException e) {
            L.e(e, "Unable to create RHMI packet");
        }
    }

    private void sendEncrypted(JSONObject pObject) throws GeneralSecurityException {
        try {
            String message = buildRHMIPacketTCP(pObject, true);
            L.v("Sending message (ENCRYPTED): %s", pObject);
            tcpSenderThread.schedulePacketForSending(message);
        } catch (JSONException e) {
            L.e(e, "Unable to create RHMI packet");
        }
    }

    //*************
    //CRYPTO
    public String encrypt(String pString) throws GeneralSecurityException {
        // Works only after the key agreement has created crypto.
        return crypto.encrypt(pString);
    }

    /**
     * Unlike encrypt, this checks crypto first and gives a clear error for an encrypted packet
     * that arrives before the key agreement.
     */
    public String decrypt(String pString) throws GeneralSecurityException {
        if (crypto != null) {
            return crypto.decrypt(pString);
        } else {
            throw new GeneralSecurityException("Received encrypted packet before encryption was set up!");
        }
    }

    /**
     * Sends a one-off broadcast with the current state, using the same permission as the connect
     * and disconnect broadcasts.
     */
    public void broadcastConnectionState() {
        String action = isConnected() ? service.getString(R.string.action_vehicle_is_connected) :
                service.getString(R.string.action_no_connection);
        Intent intent = new Intent(action);
        service.sendBroadcast(intent, service.getPackageName() +
                ".rhmi.VEHICLE_CONNECTIVITY");
    }

    /**
     * Scheduled by sendSubscribe on subscribeService. The subscribe packet is always sent in plain
     * text, even in an encrypted session.
     */
    private class SubscribeRunnable implements Runnable {

        @Override
        public void run() {
            L.v("Sending subscribe now");
            try {
                JSONObject subscribeJSON = buildSubscribeJSON();
                if (subscribeJSON != null) {
                    sendUnencrypted(subscribeJSON);
                    // The timestamp moves only when a packet was actually queued, so a null build
                    // does not hold back the next attempt.
                    lastSubscribeSendTimestamp.set(System.currentTimeMillis());
                }
            } catch (GeneralSecurityException e) {
                L.e(e, "failed to send subscribe packet");
            } finally {
                // The flag is cleared in finally, so a failed or skipped send never blocks later
                // subscribes.
                isSubscribeScheduled.set(false);
            }
        }
    }
}
