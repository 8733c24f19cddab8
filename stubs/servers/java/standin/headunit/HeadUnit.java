/*
 * Stand-in for the car's head unit (a device, not rebuilt): it does what the phone's RHMI service
 * expects of its peer. It listens for the service's advertisement on a loopback UDP port, opens
 * the TCP control session, sends its info packet and the key agreement, answers the encrypted
 * requests for vehicle values from stubs/servers/headunit/car.json, fetches the application list
 * and each application's start page over HTTP when the phone subscribes, and takes a CNC audio
 * session (see AudioSession).
 */
package standin.headunit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class HeadUnit implements Closeable {

    public static final Path CAR_FILE = Paths.get("stubs/servers/headunit/car.json");

    private static final Pattern APP_URL = Pattern.compile("<url>([^<]+)</url>");

    private final JSONObject car;
    private final String infoPacket;
    private final DatagramSocket discovery;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final List<JSONObject> received = new CopyOnWriteArrayList<>();
    private final Set<String> encryptedTypes = ConcurrentHashMap.newKeySet();
    private final Map<String, String> pages = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private volatile JSONObject advertisement;
    private volatile Socket session;
    private BigInteger prime;
    private BigInteger exponent;
    private SecretKeySpec key;

    public HeadUnit() throws IOException, JSONException {
        this(CAR_FILE);
    }

    public HeadUnit(Path carFile) throws IOException, JSONException {
        car = new JSONObject(new String(Files.readAllBytes(carFile), StandardCharsets.UTF_8));
        infoPacket = new JSONObject().put("REMOTEHMI", car.getJSONObject("info")).toString();
        discovery = new DatagramSocket(0, InetAddress.getLoopbackAddress());
    }

    /** The loopback UDP port on which the head unit listens for the advertisement. */
    public int getDiscoveryPort() {
        return discovery.getLocalPort();
    }

    public void start() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    listenAndConnect();
                } catch (IOException | JSONException | GeneralSecurityException e) {
                    if (!discovery.isClosed()) {
                        System.err.println("Head unit stand-in stopped: " + e);
                    }
                }
            }
        });
    }

    /** The advertisement that the head unit answered, null before one arrived. */
    public JSONObject getAdvertisement() {
        return advertisement;
    }

    /** Waits for the first message of the given type from the phone (decrypted); null on timeout. */
    public JSONObject awaitMessage(String type, long timeoutMs) throws InterruptedException, JSONException {
        long end = System.currentTimeMillis() + timeoutMs;
        do {
            for (JSONObject message : received) {
                if (type.equals(message.getString("type"))) {
                    return message;
                }
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /** Whether messages of the given type came encrypted. */
    public boolean arrivedEncrypted(String type) {
        return encryptedTypes.contains(type);
    }

    /** Waits for the body that the head unit fetched from a path ("/applist" or an app's URL). */
    public String awaitPage(String path, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!pages.containsKey(path) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return pages.get(path);
    }

    /** Takes the CNC audio session that a media application hands out as "audi-control://host:port". */
    public AudioSession openAudioSession(String audiControlUri) throws IOException, JSONException {
        URI uri = URI.create(audiControlUri);
        return new AudioSession(uri.getHost(), uri.getPort(), executor);
    }

    @Override
    public void close() throws IOException {
        discovery.close();
        if (session != null) {
            session.close();
        }
        executor.shutdownNow();
    }

    private void listenAndConnect() throws IOException, JSONException, GeneralSecurityException {
        byte[] buffer = new byte[4096];
        while (advertisement == null) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            discovery.receive(packet);
            JSONObject message = new JSONObject(new String(packet.getData(), 0, packet.getLength(),
                    StandardCharsets.UTF_8)).getJSONObject("REMOTEHMI");
            if ("requestConnection".equals(message.optString("type"))) {
                advertisement = message;
            }
        }
        session = new Socket(advertisement.getString("IP"), advertisement.getInt("port"));
        OutputStream out = session.getOutputStream();
        InputStream in = session.getInputStream();

        write(out, infoPacket, false);
        prime = BigInteger.probablePrime(512, random);
        BigInteger root = BigInteger.valueOf(2);
        exponent = new BigInteger(200, random);
        send(out, new JSONObject().put("type", "keyAgreement").put("root", root.toString())
                .put("prime", prime.toString()).put("dhKey", root.modPow(exponent, prime).toString())
                .put("encryptMode", car.getString("encryptMode")), false);

        while (!session.isClosed()) {
            boolean[] encrypted = new boolean[1];
            JSONObject message = new JSONObject(readPacket(in, encrypted)).getJSONObject("REMOTEHMI");
            if (encrypted[0]) {
                encryptedTypes.add(message.getString("type"));
            }
            handle(out, message);
        }
    }

    private void handle(OutputStream out, final JSONObject message) throws JSONException, IOException,
            GeneralSecurityException {
        received.add(message);
        switch (message.getString("type")) {
            case "keyAgreement":
                key = deriveKey(new BigInteger(message.getString("dhKey")));
                // the info packet again, now encrypted, confirms the key
                write(out, infoPacket, true);
                break;
            case "requestAvailableValues":
                send(out, new JSONObject().put("type", "sendAvailableValues")
                        .put("params", car.getJSONObject("availableValues")), true);
                break;
            case "requestData":
                send(out, new JSONObject().put("type", "responseData")
                        .put("params", values(message.getJSONArray("params"))), true);
                break;
            case "subscribeData":
                JSONArray keys = message.getJSONObject("params").names();
                // The values go out once, fixed as car.json holds them; a real car keeps sending
                // deliverData for subscribed values as they change, which never happens here.
                send(out, new JSONObject().put("type", "deliverData").put("params", values(keys)), true);
                break;
            case "subscribe":
                final String url = message.getString("url");
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        fetchApplications(url);
                    }
                });
                break;
            default:
                // unsubscribeData, requestEventTrigger, sendAuthCredentials, state: only kept
                break;
        }
    }

    private JSONObject values(JSONArray keys) throws JSONException {
        JSONObject known = car.getJSONObject("values");
        JSONObject values = new JSONObject();
        for (int i = 0; keys != null && i < keys.length(); i++) {
            String name = keys.getString(i);
            if (known.has(name)) {
                values.put(name, known.getString(name));
            }
        }
        return values;
    }

    private void fetchApplications(String appListUrl) {
        try {
            String appList = get(appListUrl);
            URI base = URI.create(appListUrl);
            Matcher matcher = APP_URL.matcher(appList);
            while (matcher.find()) {
                String path = matcher.group(1).trim();
                pages.put(path, get(base.resolve(path).toString()));
            }
            pages.put(base.getPath(), appList);
        } catch (IOException e) {
            System.err.println("Head unit stand-in could not fetch " + appListUrl + ": " + e);
        }
    }

    private static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            return new String(readAll(connection.getInputStream()), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    /** The key as the phone derives it: the first 32 bytes of the shared secret, cut to the key length. */
    private SecretKeySpec deriveKey(BigInteger phoneKey) throws JSONException {
        byte[] secret = phoneKey.modPow(exponent, prime).toByteArray();
        int start = secret.length > 64 ? 1 : 0;
        byte[] first = new byte[start + 32];
        System.arraycopy(secret, start, first, 0, 32);
        int length = car.getString("encryptMode").contains("AES128") ? 16 : 32;
        return new SecretKeySpec(new BigInteger(first).toByteArray(), 0, length, "AES");
    }

    private void send(OutputStream out, JSONObject message, boolean encrypted) throws IOException,
            GeneralSecurityException, JSONException {
        write(out, new JSONObject().put("REMOTEHMI", message).toString(), encrypted);
    }

    private synchronized void write(OutputStream out, String payload, boolean encrypted) throws IOException,
            GeneralSecurityException {
        if (encrypted) {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            payload = Base64.getEncoder().encodeToString(cipher.doFinal(payload.getBytes(StandardCharsets.UTF_8)));
        }
        byte[] body = payload.getBytes(StandardCharsets.UTF_8);
        out.write(("Content-Length:" + body.length + "\nencrypted:" + encrypted + "\n\n")
                .getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }

    private String readPacket(InputStream in, boolean[] encryptedOut) throws IOException, GeneralSecurityException {
        int length = -1;
        boolean encrypted = false;
        for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
            String[] header = line.split(":", 2);
            if (header[0].equals("Content-Length")) {
                length = Integer.parseInt(header[1].trim());
            } else if (header[0].equals("encrypted")) {
                encrypted = Boolean.parseBoolean(header[1].trim());
            }
        }
        byte[] body = new byte[length];
        for (int read = 0; read < length; ) {
            int count = in.read(body, read, length - read);
            if (count < 0) {
                throw new IOException("Session closed");
            }
            read += count;
        }
        encryptedOut[0] = encrypted;
        if (!encrypted) {
            return new String(body, StandardCharsets.UTF_8);
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return new String(cipher.doFinal(Base64.getDecoder().decode(body)), StandardCharsets.UTF_8);
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                throw new IOException("Session closed");
            }
            line.write(c);
        }
        return new String(line.toByteArray(), StandardCharsets.US_ASCII);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read = in.read(buffer); read >= 0; read = in.read(buffer)) {
            bytes.write(buffer, 0, read);
        }
        return bytes.toByteArray();
    }
}
