package de.ixmevex.rhmi.client.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import de.ixmevex.rhmi.client.audio.sink.MediaExtractorSink;
import de.ixmevex.rhmi.client.audio.sink.provider.AudioMemoryFileSinkProvider;
import de.ixmevex.rhmi.client.cnc.CNCServerCapability;
import de.ixmevex.rhmi.client.cnc.CNCSessionCapability;
import de.ixmevex.rhmi.client.vehicle.Vehicle;
import de.ixmevex.rhmi.service.DemoRhmiConfiguration;
import de.ixmevex.rhmi.service.RhmiApplicationManager;
import de.ixmevex.streaming.SourceProvider;
import de.ixmevex.streaming.StreamTask;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okio.Okio;
import okio.Source;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.util.DataSource;

import standin.headunit.AudioSession;
import standin.headunit.HeadUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioServerTest {

    @Test
    public void headUnitTakesTheAudioSessionAndReceivesPcm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setInetAddress(InetAddress.getLoopbackAddress());
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifiInfo);
        final byte[] audio = Files.readAllBytes(Paths.get("src/test/data/silence.mp3"));
        // the device's extractor finds one MP3 track; its decoder (Robolectric's) passes bytes through
        ShadowMediaExtractor.addTrack(DataSource.toDataSource("MediaDataSource"),
                MediaFormat.createAudioFormat("audio/mpeg", 44100, 2), Arrays.copyOf(audio, 4096));
        ShadowMediaCodec.addDecoder("audio/mpeg", new ShadowMediaCodec.CodecConfig(8192, 8192,
                new ShadowMediaCodec.CodecConfig.Codec() {
                    @Override
                    public void process(ByteBuffer in, ByteBuffer out) {
                        out.put(in);
                    }
                }));

        DemoRhmiConfiguration configuration = new DemoRhmiConfiguration(app);
        RhmiApplicationManager.initialize(app, configuration, null);
        Vehicle vehicle = Vehicle.fromInfoPacket(new JSONObject().put("rHMIVersion", "2.0")
                .put("vin", "STANDIN0000000001").put("revision", "1").put("hmiBase", "MIB2Evo"));
        final CountDownLatch playAllowed = new CountDownLatch(1);
        AudioServer server = AudioServer.create(app,
                configuration.getApplicationSeeds().get(0).plant(vehicle).getBundle().getInfo(),
                Arrays.asList(CNCServerCapability.values()), Arrays.asList(CNCSessionCapability.values()),
                (AudioServer.AudioServerListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[]{AudioServer.AudioServerListener.class}, new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) {
                                if (method.getName().equals("onPlayAllowed")) {
                                    playAllowed.countDown();
                                }
                                return method.getReturnType() == boolean.class ? false : null;
                            }
                        }));

        try (HeadUnit headUnit = new HeadUnit();
             AudioSession session = headUnit.openAudioSession(server.getUri())) {
            JSONObject deviceInfo = session.awaitMessage("get_device_info", 10000);
            assertEquals("lpcm", deviceInfo.getJSONObject("payload").getJSONObject("stream")
                    .getJSONObject("format").getString("codec"));
            assertTrue(playAllowed.await(10, TimeUnit.SECONDS));

            StreamTask<MediaExtractorSink> task = new StreamTask<MediaExtractorSink>(new SourceProvider() {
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
            }, new AudioMemoryFileSinkProvider(1)).start();
            server.play(task, 1, null);

            assertNotNull(session.awaitMessage("time_update", 10000));
            for (int i = 0; i < 500 && session.getPcmBytes() == 0; i++) {
                Thread.sleep(10);
            }
            assertTrue(session.getPcmBytes() > 0);
            server.shutdown();
        }
    }
}
