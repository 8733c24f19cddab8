/*
 * The ICY streaming path is checked twice against a local IcyStation. The first test reads a
 * StreamingMediaExtractorSink straight from the station and expects the exact MP3 bytes back. The
 * in-band metadata must be stripped from that audio and delivered through the callback: name and
 * description first, then each title in turn. The second test opens IcyDataSource on a path the
 * station does not serve and expects an IOException.
 */
package de.ixmevex.rhmi.client.audio.icy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;
import android.media.MediaFormat;
import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSpec;

import de.ixmevex.rhmi.client.audio.sink.MediaExtractorSink;
import de.ixmevex.rhmi.client.audio.sink.provider.StreamingMediaExtractorSinkProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;

import standin.icy.IcyStation;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IcyDataSourceTest {

    private static final String FIRST = "First Artist - First Song";
    private static final String SECOND = "Second Artist - Second Song";

    @Test
    public void radioStreamReachesTheSinkWithoutItsMetadataAndReportsItsTitles() throws Exception {
        byte[] audio = Files.readAllBytes(Paths.get("src/test/data/silence.mp3"));
        // the device's MP3 decoder (Robolectric's codec hands the bytes through unchanged)
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("mp3.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createAudioFormat("audio/mpeg", 44100, 1)).build())
                .build());
        // Copy-on-write, because the callbacks may run on the sink's loading thread while the test
        // reads the list at the end.
        final List<String> metadata = new CopyOnWriteArrayList<>();

        // FIRST and SECOND are the titles the station sends, in that order.
        try (IcyStation station = new IcyStation(audio, 1000, "Stand-in Radio", "A test broadcast", FIRST, SECOND)) {
            // get(-1) builds the sink directly, without any StreamTask around it.
            MediaExtractorSink sink = new StreamingMediaExtractorSinkProvider(station.getUrl(), 1,
                    new StreamingMediaExtractorSinkProvider.MetadataCallback() {
                        @Override
                        public void onStreamTitleUpdate(String title) {
                            metadata.add("title: " + title);
                        }

                        @Override
                        public void onStreamNameUpdate(String streamName) {
                            metadata.add("name: " + streamName);
                        }

                        @Override
                        public void onStreamDescriptionUpdate(String streamDescription) {
                            metadata.add("description: " + streamDescription);
                        }
                    }).get(-1);

            ByteArrayOutputStream received = new ByteArrayOutputStream();
            ByteBuffer sample = ByteBuffer.allocate(4096);
            // Reading stops once the whole file is back, or after 500 rounds. With 10 ms sleeps on
            // empty reads, the rounds spent waiting total about 5 s at most.
            for (int i = 0; i < 500 && received.size() < audio.length; i++) {
                sample.clear();
                int read = sink.readSampleData(sample);
                // Empty reads append nothing. The loop relies on the sink returning 0 while
                // waiting, since a negative count would make write throw.
                received.write(sample.array(), 0, read);
                // An empty read means no audio has arrived yet, so the loop pauses instead of
                // spinning.
                if (read == 0) {
                    Thread.sleep(10);
                }
            }
            // The sink is released before comparing, which ends its loading.
            sink.release();

            // Byte-for-byte equality shows that no metadata block leaked into the audio and no
            // audio was lost.
            assertArrayEquals(audio, received.toByteArray());
            // The expected order is exact: name, then description, then the two titles in the
            // station's order.
            assertEquals(Arrays.asList("name: Stand-in Radio", "description: A test broadcast", "title: " + FIRST,
                    "title: " + SECOND), metadata);
        }
    }

    @Test
    public void aServerErrorFailsTheOpen() throws Exception {
        // The body is empty because this test needs only the station's error answer.
        try (IcyStation station = new IcyStation(new byte[0], 1000, "n", "d", FIRST)) {
            IcyDataSource source = new IcyDataSource("test", null, null);
            try {
                // The /closed path must make open throw an IOException instead of returning.
                source.open(new DataSpec(Uri.parse(station.getUrl().replace("/stream", "/closed")), 0));
                // This line is reached only if open returned normally.
                fail("opened a missing stream");
            } catch (IOException expected) {
                // the player reports it as a load error
            }
        }
    }
}
