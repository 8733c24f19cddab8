/*
 * Reads compressed samples of track 0 from a URL using the platform MediaExtractor, which is
 * created lazily on first use. If setting the data source fails with an IOException, the code
 * requests the URL once with redirects disabled and retries on the Location header's target; when
 * that also fails, the sink is marked exhausted. Running out of samples in readSampleData releases
 * the extractor and at once creates a new one on the same path, so the stream is reopened instead
 * of ending. Readiness, fill level and safe-to-read always report fixed values, and seeking only
 * logs.
 */
package de.ixmevex.rhmi.client.audio.sink;

import android.annotation.TargetApi;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;

import de.ixmevex.logger.L;

import java.io.IOException;
import java.nio.ByteBuffer;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;
import okio.Timeout;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class LegacyStreamingMediaExtractorSink implements MediaExtractorSink {

    /**
     * The response header that tryRelocate reads to find a redirect target.
     */
    public static final String HEADER_LOCATION = "Location";

    private MediaExtractor mMediaExtractor;

    private String mPath;
    /**
     * The write lock guards creating the extractor in getMediaExtractor. The read lock covers
     * readSampleData and getMediaFormat, which may also replace the extractor.
     */
    private final Object mExtractorWriteLock = new Object();
    private final Object mExtractorReadLock = new Object();
    /**
     * Set only by creation failures in getMediaExtractor and never cleared.
     */
    private boolean mIsExhausted;
    private long mProducedNanoSeconds;

    public LegacyStreamingMediaExtractorSink(String pPath) {
        mPath = pPath;
    }

    @Override
    public boolean isReady() {
        // getMediaExtractor checks this as well, so always returning true never holds back
        // creating the extractor.
        return true;
    }

    @Override
    public boolean isSaveToReadSample(long lastSampleTime) {
        return true;
    }

    @Override
    public int getDuration() {
        // duration is unknown
        return -1;
    }

    @Override
    public int getFillLevel() {
        return 100;
    }

    @Override
    public int readSampleData(ByteBuffer buffer) {
        synchronized (mExtractorReadLock) {
            // Creates the extractor if it is missing; the result is then read from the field.
            getMediaExtractor();
            int outSamples;

            if (mMediaExtractor == null) {
                outSamples = 0;
            } else {
                outSamples = mMediaExtractor.readSampleData(buffer, 0);
                // A negative count means no sample is available. The extractor is released and
                // recreated on the current path instead of reporting end of stream.
                if (outSamples < 0) {
                    outSamples = 0;


                    if (mMediaExtractor != null) {
                        mMediaExtractor.release();
                    }
                    mMediaExtractor = null;

                    getMediaExtractor();

                } else {
                    // Advances only after a successful read, so the next call returns the
                    // following sample.
                    mMediaExtractor.advance();
                }

                // Recreation can fail and leave the field null, in which case 0 bytes are
                // reported.
                if (mMediaExtractor == null) {
                    outSamples = 0;
                }
            }

            return outSamples;
        }
    }

    /**
     * Returns the current extractor, creating one first when the field is null. An IOException
     * leads to one relocation attempt and one retry. Other setup failures mark the sink exhausted
     * right away.
     */
    private synchronized MediaExtractor getMediaExtractor() {
        synchronized (mExtractorWriteLock) {
            if (mMediaExtractor == null && isReady()) {
                try {
                    initializeMediaExtractor();
                } catch (IOException e) {
                    L.e(e, "IOException during setting data source on extractor. Will mark sink as exhausted.");
                    mMediaExtractor = null;
                    // May replace mPath with the redirect target, so the retry below opens the new
                    // URL, or the same URL again when there was no redirect.
                    tryRelocate();

                    try {
                        initializeMediaExtractor();
                    } catch (IOException e2) {
                        mIsExhausted = true;
                    }

                    // Covers a retry that threw before the extractor was fully set up, as well as
                    // any other way the field ended up null.
                    if (mMediaExtractor == null) {
                        L.v("relocate failed");
                        mIsExhausted = true;
                    }
                } catch (IllegalArgumentException | IllegalStateException e) {
                    mMediaExtractor = null;
                    L.e(e, "Could not create MediaExtractor.. Will mark sink as exhausted.");
                    mIsExhausted = true;
                }
            }

            return mMediaExtractor;
        }
    }

    /**
     * Creates the extractor, logs every track's format and always selects track 0, whatever its
     * format.
     */
    private void initializeMediaExtractor() throws IOException {
        mMediaExtractor = new MediaExtractor();

        L.v("Creating MediaExtractor for URI %s", mPath);
        mMediaExtractor.setDataSource(mPath);
        L.d("Track count: %d for URI %s", mMediaExtractor.getTrackCount(), mPath);

        for (int t = 0; t < mMediaExtractor.getTrackCount(); t++) {
            MediaFormat format = mMediaExtractor.getTrackFormat(t);
            L.d("Format track %d: %s", t, format.toString());
        }

        mMediaExtractor.selectTrack(0);
    }

    /**
     * Sends one GET with redirects disabled, so that a redirect's Location header stays visible. A
     * failed request or a missing header only logs and leaves mPath unchanged.
     */
    private void tryRelocate() {
        L.v("attempting to relocate");
        Response response = null;

        try {
            OkHttpClient client = new OkHttpClient.Builder().followRedirects(false).build();
            Request request = new Request.Builder().get().url(mPath).build();
            response = client.newCall(request).execute();
        } catch (IOException pE) {
            L.e(pE, "failed to follow redirect");
        }

        if (response != null) {
            L.v("status: %d", response.code());
            String newPath = response.header(HEADER_LOCATION);

            if (newPath != null) {
                L.v("stream URL %s redirected to %s", mPath, newPath);
                mPath = newPath;
            } else {
                L.v("no redirect");
            }
        } else {
            L.w("no response from stream url %s", mPath);
        }
    }

    @Override
    public MediaFormat getMediaFormat() {
        synchronized (mExtractorReadLock) {
            MediaFormat outFormat = null;
            MediaExtractor extractor = getMediaExtractor();

            if (extractor != null) {
                try {
                    // If reading the format fails, the field is cleared so that the next call
                    // creates a fresh extractor.
                    outFormat = extractor.getTrackFormat(0);
                } catch (IllegalArgumentException pE) {
                    mMediaExtractor = null;
                    L.w(pE, "Unable to get MediaFormat from Extractor");
                } catch (IllegalStateException iE) {
                    mMediaExtractor = null;
                    L.w(iE, "Unable to get MediaFormat from Extractor");
                }
            }

            return outFormat;
        }
    }

    @Override
    public long getProducedNanoSeconds() {
        return mProducedNanoSeconds;
    }

    @Override
    public void reportProducedNanoSeconds(long pNanoSeconds) {
        mProducedNanoSeconds += pNanoSeconds;
    }

    @Override
    public long getSampleTime() {
        // Time of the current sample in microseconds, as reported by the extractor.
        return mMediaExtractor.getSampleTime();
    }

    @Override
    public boolean isExhausted() {
        return mIsExhausted;
    }

    @Override
    public void release() {
        L.i("release()");
        // Goes through getMediaExtractor, which creates an extractor first when none exists yet.
        MediaExtractor extractor = getMediaExtractor();
        if (extractor != null) {
            extractor.release();
        }
    }

    @Override
    public void seekTo(long pTimeUs, int pMode) {
        L.v("seek not supported");
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {

    }

    @Override
    public void flush() throws IOException {

    }

    @Override
    public Timeout timeout() {
        return Timeout.NONE;
    }

    @Override
    public void close() throws IOException {

    }
}
