/*
 * Periodically fetches an ICY stream URL with metadata requested and reports the station name,
 * description and in-band stream title to a MetadataCallback. start schedules parseTags at a fixed
 * rate on a single-thread executor; each run makes a fresh GET, reads the headers, wraps the body
 * in IcyFilterInputStream using the icy-metaint interval, and reads just past the first metadata
 * block before closing. The isRunning flag is shared with the executor thread and gates both the
 * scheduled task and every callback, so nothing is delivered once shutdown has cleared it.
 */
package de.ixmevex.rhmi.client.audio.icy;

import de.ixmevex.logger.L;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class IcyParser {

    private OkHttpClient client;
    /**
     * Replaced by start when a previous shutdown has terminated it, because a shut-down executor
     * rejects new tasks.
     */
    private ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture icyFuture;

    private MetadataCallback callback;
    private String url;
    private boolean isRunning = false;


    /**
     * Runs already queued when shutdown clears the flag return without making a request.
     */
    private Runnable parserRunnable = new Runnable() {
        @Override
        public void run() {
            if (isRunning) {
                parseTags();
            }
        }
    };


    public IcyParser(String pUrl, MetadataCallback pCallback) {

        this.url = pUrl;
        this.callback = pCallback;
        this.client = new OkHttpClient();
    }


    public void parseTags() {

        // The Icy-MetaData header asks the server to interleave metadata blocks and announce their
        // spacing in icy-metaint.
        Request request = new Request.Builder().url(url).header("Icy-MetaData", "1").get().build();
        try {
            Response response = client.newCall(request).execute();
            if (response.code() == HttpURLConnection.HTTP_OK) {


                Headers headers = response.headers();
                for (int i = 0; i < headers.size(); i++) {
                    L.d("Header: %s = %s", headers.name(i), headers.value(i));
                }

                // Stays 0 when the header is missing, unparsable or out of range; with an interval
                // of 0 the filter never reaches its metadata check and the loop below reads a
                // single byte.
                long blockSize = 0;
                String icyHeader = response.header("icy-metaint");
                if (icyHeader != null) {
                    try {
                        blockSize = Long.parseLong(icyHeader);
                    } catch (NumberFormatException e) {
                        L.i(e, "Invalid icy-metaint header: %s", icyHeader);
                        blockSize = 0;
                    }
                    // Values above Integer.MAX_VALUE are rejected so the later int cast cannot
                    // wrap.
                    if (blockSize < 0 || blockSize > Integer.MAX_VALUE) {
                        L.i("icy-metaint header out of range: %s", icyHeader);
                        blockSize = 0;
                    }
                    L.i("Response contains icy-metaint header: %d", blockSize);
                } else {
                    L.i("Response does not contain icy-metaint header");
                }

                // Name and description come from response headers, so they are reported before any
                // body data is read.
                searchIcyHeaders(response);
                IcyFilterInputStream icyInputStream = new IcyFilterInputStream(response.body().source().inputStream(), (int) blockSize,
                        new IcyFilterInputStream.IcyMetaDataCallback() {
                            @Override
                            public void onStreamTitleUpdate(String pParsedStreamTitle) {
                                L.v("Updating stream title: %s", pParsedStreamTitle);
                                if (callback != null && isRunning) {
                                    callback.onStreamTitleUpdate(pParsedStreamTitle);
                                }
                            }
                        });

                //for now, simply empty the buffer. Do not do anything with the stream data.
                int bytelength = 0;
                // Example: with icy-metaint 16000, the 16000th read also consumes the metadata
                // block and fires the title callback, and the 16001st read takes the first audio
                // byte after it.
                for (long i = 0; i < blockSize + 1; i++) {
                    try {
                        icyInputStream.read();
                        bytelength++;
                    } catch (IOException e) {
                        L.e(e, "failed to read from icy input stream");
                        // The body is closed before returning so the connection is not left open.
                        response.body().close();
                        return;
                    }
                }

                L.v("read %d bytes from icy source.", bytelength);


                try {
                    icyInputStream.close();
                } catch (IOException e) {
                    L.e(e, "failed to read from icy input stream");
                }
            } else {
                // Non-200 responses are closed without reading the body.
                L.d("Server did not return SC_OK response: %d", response.code());
                response.body().close();
            }
        } catch (IOException ex) {
            // The exception is caught here, so the next scheduled run still takes place and tries
            // again.
            L.i(ex, "IOException during icy parsing");
        }
    }


    private void searchIcyHeaders(Response response) {

        String streamName = response.header("icy-name", null);
        if (streamName != null) {
            if (callback != null && isRunning) {
                callback.onStreamNameUpdate(streamName);
            }
        }

        String streamDescription = response.header("icy-description");
        if (streamDescription != null) {
            if (callback != null && isRunning) {
                callback.onStreamDescriptionUpdate(streamDescription);
            }
        }
    }

    public void shutdown() {

        L.v("shutdown(%s)", url);
        isRunning = false;
        if (icyFuture != null) {
            // cancel(true) interrupts a run in progress; the executor is shut down only when a run
            // was ever scheduled.
            icyFuture.cancel(true);
            scheduledExecutorService.shutdown();
        }
    }


    public void start(long period, TimeUnit timeUnit) {
        L.v("start(%s)", url);

        isRunning = true;
        if (scheduledExecutorService.isShutdown()) {
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        }

        // Runs start immediately and then every period; on the single thread a slow run delays the
        // next instead of overlapping it.
        icyFuture = scheduledExecutorService.scheduleAtFixedRate(parserRunnable, 0, period, timeUnit);
    }

    public interface MetadataCallback {
        void onStreamTitleUpdate(String arg);

        void onStreamNameUpdate(String arg);

        void onStreamDescriptionUpdate(String arg);

    }
}
