/*
 * Stand-in for the car's head unit (a device, not rebuilt): its side of a CNC audio session. It
 * connects to the media application's CNC server, announces itself (inform_init_data,
 * get_device_info), allows playback (play_allowed) and takes the PCM and the updates that follow;
 * it acknowledges the end of each track (track_end_ack) as a head unit does once it played it out.
 */
package standin.headunit;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicLong;

public final class AudioSession implements Closeable {

    private final Socket socket;
    private final List<JSONObject> messages = new CopyOnWriteArrayList<>();
    private final AtomicLong pcmBytes = new AtomicLong();
    private int jobId;

    AudioSession(String host, int port, ExecutorService executor) throws IOException, JSONException {
        socket = new Socket(host, port);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                receive();
            }
        });
        command("inform_init_data", new JSONObject().put("mib_media_version", "2.0"));
        command("get_device_info", new JSONObject());
        command("play_allowed", new JSONObject());
    }

    /** Sends a command (pause, resume, stop, …) to the media application. */
    public synchronized void command(String name, JSONObject payload) throws IOException, JSONException {
        byte[] body = new JSONObject().put("type", "command").put("name", name).put("jobId", ++jobId)
                .put("payload", payload).toString().getBytes(StandardCharsets.UTF_8);
        OutputStream out = socket.getOutputStream();
        out.write(("Audi-Control:1.0\r\nContent-Length:" + body.length + "\r\nContent-Type:CnC\r\n\r\n")
                .getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }

    /** Waits for the first CnC message (response or update) of the given name; null on timeout. */
    public JSONObject awaitMessage(String name, long timeoutMs) throws InterruptedException, JSONException {
        return awaitMessage(name, null, null, timeoutMs);
    }

    /** Waits for the first CnC message of the given name whose payload holds the value under the key; null on timeout. */
    public JSONObject awaitMessage(String name, String key, String value, long timeoutMs)
            throws InterruptedException, JSONException {
        long end = System.currentTimeMillis() + timeoutMs;
        do {
            for (JSONObject message : messages) {
                if (name.equals(message.getString("name"))
                        && (key == null || value.equals(message.getJSONObject("payload").optString(key)))) {
                    return message;
                }
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /** The number of PCM bytes received so far. */
    public long getPcmBytes() {
        return pcmBytes.get();
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }

    private void receive() {
        try {
            InputStream in = socket.getInputStream();
            while (!socket.isClosed()) {
                Map<String, String> headers = new HashMap<>();
                for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                    String[] header = line.split(":", 2);
                    headers.put(header[0].trim(), header[1].trim());
                }
                byte[] body = new byte[Integer.parseInt(headers.get("Content-Length"))];
                for (int read = 0; read < body.length; ) {
                    int count = in.read(body, read, body.length - read);
                    if (count < 0) {
                        throw new IOException("Session closed");
                    }
                    read += count;
                }
                if ("PCM".equals(headers.get("Content-Type"))) {
                    pcmBytes.addAndGet(body.length);
                } else {
                    JSONObject message = new JSONObject(new String(body, StandardCharsets.UTF_8));
                    messages.add(message);
                    if ("update".equals(message.getString("type")) && "track_end".equals(message.getString("name"))) {
                        command("track_end_ack", new JSONObject());
                    }
                }
            }
        } catch (IOException | JSONException e) {
            // the session ended
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                throw new IOException("Session closed");
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        return new String(line.toByteArray(), StandardCharsets.US_ASCII);
    }
}
