/*
 * Stand-in for an Icecast/Shoutcast radio station (a server that can't be had): it broadcasts an
 * audio file once over HTTP on a loopback port. A client that sends "Icy-MetaData: 1" gets the
 * interval in icy-metaint and, after every interval of audio bytes, a metadata block that carries
 * the current StreamTitle (a zero-length block while the title stays the same); the title moves
 * on to the next of the given ones at each block.
 */
package standin.icy;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class IcyStation implements AutoCloseable {

    private final HttpServer server;
    private final byte[] audio;
    private final int metaInterval;
    private final String[] titles;

    public IcyStation(byte[] audio, int metaInterval, final String name, final String description, String... titles)
            throws IOException {
        this.audio = audio;
        this.metaInterval = metaInterval;
        this.titles = titles;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/stream", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                boolean withMetadata = "1".equals(exchange.getRequestHeaders().getFirst("Icy-MetaData"));
                byte[] body = withMetadata ? interleave() : IcyStation.this.audio;
                exchange.getResponseHeaders().add("Content-Type", "audio/mpeg");
                exchange.getResponseHeaders().add("icy-name", name);
                exchange.getResponseHeaders().add("icy-description", description);
                if (withMetadata) {
                    exchange.getResponseHeaders().add("icy-metaint", String.valueOf(IcyStation.this.metaInterval));
                }
                // The response has a fixed length and ends after one pass of the audio; a real
                // Icecast or Shoutcast stream sends no Content-Length and runs on for as long as
                // the station broadcasts.
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    /** The URL of the stream. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/stream";
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private byte[] interleave() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        String lastTitle = null;
        int block = 0;
        for (int offset = 0; offset < audio.length; offset += metaInterval) {
            int length = Math.min(metaInterval, audio.length - offset);
            stream.write(audio, offset, length);
            if (length < metaInterval) {
                break;
            }
            String title = titles[Math.min(block++, titles.length - 1)];
            if (title.equals(lastTitle)) {
                stream.write(0);
            } else {
                byte[] text = ("StreamTitle='" + title + "';").getBytes(StandardCharsets.UTF_8);
                int blocks = (text.length + 15) / 16;
                stream.write(blocks);
                stream.write(text, 0, text.length);
                stream.write(new byte[blocks * 16 - text.length], 0, blocks * 16 - text.length);
                lastTitle = title;
            }
        }
        return stream.toByteArray();
    }
}
