/*
 * An AudioServer is run end to end against a HeadUnit that opens an audio session on the server's
 * URI. The Robolectric device has Wi-Fi on the loopback address and an MP3 decoder that copies
 * input to output. Setup initializes RhmiApplicationManager with DemoRhmiConfiguration and plants
 * its first seed to get the bundle info. It also gives the server a proxy listener that only
 * records method names. Each test starts StreamTasks through start(), so endSession can cancel
 * them, hands them to play, and then polls the session or the recorded calls for up to ten
 * seconds.
 */
package de.ixmevex.rhmi.client.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.MediaFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import de.ixmevex.logger.L;
import de.ixmevex.logger.LogSink;
import de.ixmevex.rhmi.client.audio.sink.ExoplayerExtractorSink;
import de.ixmevex.rhmi.client.audio.sink.MediaExtractorSink;
import de.ixmevex.rhmi.client.audio.sink.provider.AudioMemoryFileSinkProvider;
import de.ixmevex.rhmi.client.audio.sink.provider.StreamingMediaExtractorSinkProvider;
import de.ixmevex.rhmi.client.cnc.CNCServerCapability;
import de.ixmevex.rhmi.client.cnc.CNCSessionCapability;
import de.ixmevex.rhmi.client.vehicle.Vehicle;
import de.ixmevex.rhmi.service.DemoRhmiConfiguration;
import de.ixmevex.rhmi.service.RhmiApplicationManager;
import de.ixmevex.streaming.SinkProvider;
import de.ixmevex.streaming.SourceProvider;
import de.ixmevex.streaming.StreamTask;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import okio.Buffer;
import okio.Okio;
import okio.Source;
import okio.Timeout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.util.DataSource;

import standin.headunit.AudioSession;
import standin.headunit.HeadUnit;
import standin.icy.IcyStation;

/**
 * A media app of the README example's kind: the host's configuration handed to
 * RhmiApplicationManager, an AudioServer for the seeded application, and the head-unit stand-in
 * taking its audio session.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioServerTest {

    /**
     * This bounds every wait. Polling loops sleep 20 ms, so each tries at most 10000 / 20 = 500
     * times.
     */
    private static final long WAIT_MS = 10000;

    /**
     * The file is read per test instance; if it is missing, read's AssertionError fails
     * construction.
     */
    private final byte[] audio = read("src/test/data/silence.mp3");
    /** The audio server's calls of the app's listener, by name. */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    /**
     * Every task started through start() is kept here so endSession cancels it, even when a test
     * fails partway through.
     */
    private final List<StreamTask<?>> tasks = new CopyOnWriteArrayList<>();
    private AudioServer server;
    private HeadUnit headUnit;
    private AudioSession session;

    @Before
    public void headUnitTakesTheAudioSession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The active network is a connected Wi-Fi whose address, set below, is the loopback one.
        // Any address the server takes from the Wi-Fi connection is therefore reachable by the
        // local HeadUnit.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setInetAddress(InetAddress.getLoopbackAddress());
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifiInfo);
        // the device's MP3 decoder (Robolectric's) passes bytes through
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("mp3.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createAudioFormat("audio/mpeg", 44100, 1)).build())
                .build());
        // 8192 is both the input and the output buffer size of the decoder registered for
        // audio/mpeg.
        ShadowMediaCodec.addDecoder("audio/mpeg", new ShadowMediaCodec.CodecConfig(8192, 8192,
                new ShadowMediaCodec.CodecConfig.Codec() {
                    @Override
                    public void process(ByteBuffer in, ByteBuffer out) {
                        out.put(in);
                    }
                }));

        // The same configuration both initializes the manager and supplies the seed below, so the
        // server describes that seed's application.
        DemoRhmiConfiguration configuration = new DemoRhmiConfiguration(app);
        RhmiApplicationManager.initialize(app, configuration, null);
        // This packet has no platform or language. If plant returned null for it, getBundle would
        // throw and every test would fail in setup.
        Vehicle vehicle = Vehicle.fromInfoPacket(new JSONObject().put("rHMIVersion", "2.0")
                .put("vin", "STANDIN0000000001").put("revision", "1").put("hmiBase", "MIB2Evo"));
        // Every CNC server and session capability is offered.
        server = AudioServer.create(app,
                configuration.getApplicationSeeds().get(0).plant(vehicle).getBundle().getInfo(),
                Arrays.asList(CNCServerCapability.values()), Arrays.asList(CNCSessionCapability.values()),
                (AudioServer.AudioServerListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[]{AudioServer.AudioServerListener.class}, new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) {
                                calls.add(method.getName());
                                // Each call is recorded by name. Methods returning boolean get
                                // false, because a proxy returning null for a primitive return
                                // type throws. All other methods get null.
                                return method.getReturnType() == boolean.class ? false : null;
                            }
                        }));

        headUnit = new HeadUnit();
        session = headUnit.openAudioSession(server.getUri());
        // The server's device info must name lpcm as the stream codec, so the head unit receives
        // PCM rather than MP3.
        JSONObject deviceInfo = session.awaitMessage("get_device_info", WAIT_MS);
        assertEquals("lpcm", deviceInfo.getJSONObject("payload").getJSONObject("stream")
                .getJSONObject("format").getString("codec"));
        // Setup ends only after the listener hears onPlayAllowed, so no test starts playing before
        // the session is ready.
        awaitCall("onPlayAllowed");
    }

    @After
    public void endSession() throws IOException {
        // Running tasks are cancelled first, then the server is shut down, then the session and
        // the head unit that opened it are closed.
        for (StreamTask<?> task : tasks) {
            task.cancel();
        }
        server.shutdown();
        session.close();
        headUnit.close();
    }

    @Test
    public void headUnitReceivesATrackAsPcmAndAcknowledgesItsEnd() throws Exception {
        // the device's extractor finds one MP3 track in the memory file
        ShadowMediaExtractor.addTrack(DataSource.toDataSource("MediaDataSource"),
                MediaFormat.createAudioFormat("audio/mpeg", 44100, 2), Arrays.copyOf(audio, 4096));
        // The source serves the whole file once. resume refuses, so an interrupted read ends the
        // stream instead of restarting it. isExhausted turns true at the file's length, which is
        // also the expected size.
        StreamTask<MediaExtractorSink> task = start(new StreamTask<MediaExtractorSink>(new SourceProvider() {
            @Override
            public Source start() {
                return Okio.source(new ByteArrayInputStream(audio));
            }

            @Override
            public Source resume(long offset) throws SourceDriedUpException {
                throw new SourceDriedUpException("no resume");
            }

            @Override
            public boolean isExhausted(long offset) {
                return offset >= audio.length;
            }

            @Override
            public long getExpectedSize() {
                return audio.length;
            }

            @Override
            public void cancel() {
            }
        }, new AudioMemoryFileSinkProvider(1)));
        server.play(task, 1, null);

        // The expected sequence is a time update, then PCM bytes, then track_end, after which the
        // listener must hear that playback finished.
        assertNotNull(session.awaitMessage("time_update", WAIT_MS));
        awaitPcm();
        assertNotNull(session.awaitMessage("track_end", WAIT_MS));
        awaitCall("onPlaybackFinished");
    }

    @Test
    public void theBufferFillLevelIsZeroWhileTheStationIsStillConnecting() throws Exception {
        // The latch is released only by cancel in endSession, so the source's start stays blocked
        // for the whole test and no sink is ever made.
        final CountDownLatch cancelled = new CountDownLatch(1);
        // the station has not answered yet, so the stream has no sink
        server.play(start(new StreamTask<MediaExtractorSink>(new SourceProvider() {
            @Override
            public Source start() throws SourceDriedUpException {
                try {
                    cancelled.await();
                } catch (InterruptedException e) {
                    // cancelled while connecting
                }
                // Whether released by cancel or interrupted, start ends in SourceDriedUpException
                // and never returns a source.
                throw new SourceDriedUpException("cancelled while connecting");
            }

            @Override
            public Source resume(long offset) throws SourceDriedUpException {
                // A resume blocks the same way, so a retry cannot produce a sink either.
                return start();
            }

            @Override
            public boolean isExhausted(long offset) {
                return false;
            }

            @Override
            public long getExpectedSize() {
                return -1;
            }

            @Override
            public void cancel() {
                cancelled.countDown();
            }
        }, new AudioMemoryFileSinkProvider(1))), null);

        // With no sink yet, the fill level must read 0.
        assertEquals(0, server.getCurrentBufferFillLevel());
    }

    @Test
    public void progressiveMp3StreamReachesTheHeadUnitAsPcmWithItsTitle() throws Exception {
        try (IcyStation station = new IcyStation(audio, 1000, "Stand-in Radio", "A test broadcast", "unused")) {
            final String url = station.getUrl();
            // The sink loads the station's URL by itself; the task's own source moves nothing.
            StreamTask<MediaExtractorSink> task = selfLoading(new SinkProvider<MediaExtractorSink>() {
                @Override
                public MediaExtractorSink get(long expectedSize) {
                    return new ExoplayerExtractorSink(url, 0);
                }
            });
            AudioMetadata metadata = new AudioMetadata();
            metadata.setTitle("Silence");
            // The title passed with play must reach the head unit as a metadata_changed message.
            server.play(task, metadata);

            assertNotNull(session.awaitMessage("metadata_changed", "title", "Silence", WAIT_MS));
            awaitPcm();
        }
    }

    @Test
    public void icyStationReachesTheHeadUnitAsPcmWithItsTitles() throws Exception {
        try (IcyStation station = new IcyStation(audio, 1000, "Stand-in Radio", "A test broadcast",
                "First Artist - First Song", "Second Artist - Second Song")) {
            // Each ICY stream title becomes AudioMetadata pushed through
            // triggerMetadataChangedEvent. Name and description updates are ignored.
            server.play(selfLoading(new StreamingMediaExtractorSinkProvider(station.getUrl(), 1,
                    new StreamingMediaExtractorSinkProvider.MetadataCallback() {
                        @Override
                        public void onStreamTitleUpdate(String title) {
                            AudioMetadata metadata = new AudioMetadata();
                            metadata.setTitle(title);
                            server.triggerMetadataChangedEvent(metadata);
                        }

                        @Override
                        public void onStreamNameUpdate(String streamName) {
                        }

                        @Override
                        public void onStreamDescriptionUpdate(String streamDescription) {
                        }
                    })), null);

            // Both titles must reach the head unit before PCM is awaited.
            assertNotNull(session.awaitMessage("metadata_changed", "title", "First Artist - First Song", WAIT_MS));
            assertNotNull(session.awaitMessage("metadata_changed", "title", "Second Artist - Second Song", WAIT_MS));
            awaitPcm();
        }
    }

    @Test
    public void anUnknownStationReachesTheLoadErrorPath() throws Exception {
        // the streaming sink's load-error path logs the error
        final List<String> loadErrors = new CopyOnWriteArrayList<>();
        // The installed log sink keeps only messages starting with onLoadError.
        L.setup(Collections.<LogSink>singletonList(new LogSink() {
            @Override
            public void println(int priority, String tag, String msg) {
                if (msg.startsWith("onLoadError")) {
                    loadErrors.add(msg);
                }
            }

            @Override
            public void mark(Context context, String reason) {
            }
        }));
        try (IcyStation station = new IcyStation(audio, 1000, "Stand-in Radio", "A test broadcast", "unused")) {
            // The URL points at the same station but a path it does not serve, and the logged
            // error must name the 404 and this URL.
            String unknownUrl = station.getUrl().replace("/stream", "/unknown");
            server.play(selfLoading(new StreamingMediaExtractorSinkProvider(unknownUrl, 1, null)), null);

            // The loop polls until a load error is logged, for ten seconds at most.
            for (int i = 0; i < WAIT_MS / 20 && loadErrors.isEmpty(); i++) {
                Thread.sleep(20);
            }
            // The logged list is the failure message, so a failing run shows what was logged
            // instead.
            assertTrue(loadErrors.toString(), loadErrors.toString().contains("Server answered 404 for " + unknownUrl));
        }
    }

    /**
     * The task is registered before it starts, so one whose start throws is still cancelled in
     * endSession.
     */
    private <T extends StreamTask<?>> T start(T task) {
        tasks.add(task);
        task.start();
        return task;
    }

    /** The stream of a sink that loads by itself: the engine makes the sink, its source has nothing to move. */
    private StreamTask<MediaExtractorSink> selfLoading(SinkProvider<MediaExtractorSink> sinkProvider) {
        return start(new StreamTask<>(new SourceProvider() {
            // The flag is volatile so that a cancel from the test thread is seen by whichever
            // thread polls isExhausted.
            private volatile boolean cancelled;

            @Override
            public Source start() {
                return new Source() {
                    @Override
                    public long read(Buffer sink, long byteCount) {
                        // read returns 0 bytes, never -1, so the source neither ends nor yields
                        // data. The stream stays open until cancel flips isExhausted.
                        return 0;
                    }

                    @Override
                    public Timeout timeout() {
                        return Timeout.NONE;
                    }

                    @Override
                    public void close() {
                    }
                };
            }

            @Override
            public Source resume(long offset) {
                return start();
            }

            @Override
            public boolean isExhausted(long offset) {
                // The source counts as exhausted only after cancel, which endSession performs.
                return cancelled;
            }

            @Override
            public long getExpectedSize() {
                return -1;
            }

            @Override
            public void cancel() {
                cancelled = true;
            }
        }, sinkProvider));
    }

    private void awaitPcm() throws InterruptedException {
        // The loop polls every 20 ms, up to 500 times, until the session has counted any PCM
        // bytes.
        for (int i = 0; i < WAIT_MS / 20 && session.getPcmBytes() == 0; i++) {
            Thread.sleep(20);
        }
        assertTrue(session.getPcmBytes() > 0);
    }

    private void awaitCall(String name) throws InterruptedException {
        // The loop waits until the proxy listener has recorded the named method. The recorded
        // calls serve as the failure message.
        for (int i = 0; i < WAIT_MS / 20 && !calls.contains(name); i++) {
            Thread.sleep(20);
        }
        assertTrue(calls.toString(), calls.contains(name));
    }

    /**
     * The IOException is wrapped in an AssertionError so the field initializer can call this
     * method without a throws clause.
     */
    private static byte[] read(String path) {
        try {
            return Files.readAllBytes(Paths.get(path));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
