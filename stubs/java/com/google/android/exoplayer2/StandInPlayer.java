/* Stand-in for ExoPlayer 2 (r2.5.x), which no registry serves: a plain media engine with the members that the project calls. Own code. */
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The player: a thread reads the media source's bytes, sniffs their format, hands them to the
 * first renderer that handles it and drains its decoder, for as long as the player is to play and
 * the load control lets it load. Input times run at a nominal 128 kbit/s and carry the renderer
 * offset of 60 s, as the project's sinks expect.
 */
final class StandInPlayer implements ExoPlayer {

    static final long RENDERER_TIMESTAMP_OFFSET_US = 60000000L;
    private static final long NOMINAL_BYTES_PER_SECOND = 16000;
    private static final int STATE_IDLE = 1;
    private static final int STATE_READY = 3;
    private static final int CHUNK_SIZE = 4096;
    private static final long IDLE_WAIT_MS = 10;

    private final Renderer[] renderers;
    private final TrackSelector trackSelector;
    private final LoadControl loadControl;
    private final Handler eventHandler;
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean playWhenReady;
    private volatile int state = STATE_IDLE;
    private volatile long positionUs;
    private volatile long pendingSeekUs = -1;
    private volatile Thread playbackThread;

    StandInPlayer(Renderer[] renderers, TrackSelector trackSelector, LoadControl loadControl) {
        this.renderers = renderers;
        this.trackSelector = trackSelector;
        this.loadControl = loadControl;
        Looper looper = Looper.myLooper();
        this.eventHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void prepare(MediaSource mediaSource) {
        prepare(mediaSource, true, true);
    }

    @Override
    public synchronized void prepare(final MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        stopPlayback();
        if (resetPosition) {
            positionUs = 0;
        }
        playbackThread = new Thread(new Runnable() {
            @Override
            public void run() {
                play(mediaSource);
            }
        }, "ExoPlayerStandIn");
        playbackThread.start();
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            reportState(state);
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void seekTo(long positionMs) {
        positionUs = positionMs * 1000;
        pendingSeekUs = positionUs;
    }

    @Override
    public long getCurrentPosition() {
        return positionUs / 1000;
    }

    @Override
    public synchronized void release() {
        // Returns without waiting for the playback thread to stop, so onReleased can come before
        // that thread's onStopped, unlike ExoPlayer, whose release blocks until playback has
        // finished.
        stopPlayback();
        loadControl.onReleased();
    }

    private void stopPlayback() {
        if (playbackThread != null) {
            playbackThread.interrupt();
            playbackThread = null;
        }
    }

    private void play(MediaSource mediaSource) {
        Thread self = Thread.currentThread();
        MediaCodecRenderer renderer = null;
        try {
            loadControl.onPrepared();
            mediaSource.open(positionUs);
            byte[] chunk = new byte[CHUNK_SIZE];
            int length = readChunk(mediaSource, chunk);
            Format format = mediaSource.sniffFormat(chunk, Math.max(length, 0));
            TrackSelection[] selections = new TrackSelection[renderers.length];
            int selected = selectRenderer(format, selections);
            renderer = (MediaCodecRenderer) renderers[selected];
            // Only this one renderer is enabled, unlike ExoPlayer, which enables a renderer for
            // each selected track type.
            renderer.enable(selections[selected].getSelectedFormat());
            reportState(STATE_READY);

            long inputTimeUs = positionUs;
            int fed = 0;
            boolean inputEnded = false;
            while (playbackThread == self) {
                long seekUs = pendingSeekUs;
                if (seekUs >= 0) {
                    pendingSeekUs = -1;
                    renderer.flush();
                    mediaSource.open(seekUs);
                    inputTimeUs = seekUs;
                    length = readChunk(mediaSource, chunk);
                    fed = 0;
                    inputEnded = false;
                }
                // The load control is asked with a buffered duration of 0 and shouldStartPlayback
                // is never called, unlike ExoPlayer, which passes the real buffered duration.
                if (!playWhenReady || !loadControl.shouldContinueLoading(0)) {
                    Thread.sleep(IDLE_WAIT_MS);
                    continue;
                }
                if (length < 0) {
                    if (inputEnded) {
                        Thread.sleep(IDLE_WAIT_MS);
                    } else {
                        inputEnded = renderer.feedEndOfStream();
                    }
                } else {
                    int taken = renderer.feed(chunk, fed, length - fed,
                            inputTimeUs + RENDERER_TIMESTAMP_OFFSET_US);
                    fed += taken;
                    inputTimeUs += taken * 1000000L / NOMINAL_BYTES_PER_SECOND;
                    if (fed == length) {
                        length = readChunk(mediaSource, chunk);
                        fed = 0;
                    }
                }
                boolean ended = renderer.drainOutput();
                positionUs = Math.max(0, renderer.getPositionUs() - RENDERER_TIMESTAMP_OFFSET_US);
                if (ended) {
                    reportState(STATE_ENDED);
                    // The thread ends here, so a later seekTo has no effect until prepare is
                    // called again, unlike ExoPlayer, which plays on from the sought position.
                    break;
                }
            }
        } catch (IOException e) {
            mediaSource.onLoadError(e);
            // The state stays as it was after an error, unlike ExoPlayer, which also reports
            // STATE_IDLE.
            reportError(new ExoPlaybackException("Loading failed", e));
        } catch (ExoPlaybackException e) {
            reportError(e);
        } catch (InterruptedException e) {
            // released or prepared again
        } finally {
            if (renderer != null) {
                renderer.disable();
            }
            mediaSource.close();
            loadControl.onStopped();
        }
    }

    /** Reads until the chunk is full or the media ends. @return the bytes read, -1 at the end */
    private static int readChunk(MediaSource mediaSource, byte[] chunk) throws IOException {
        int length = 0;
        while (length < chunk.length) {
            int read = mediaSource.read(chunk, length, chunk.length - length);
            if (read < 0) {
                break;
            }
            length += read;
        }
        return length == 0 ? -1 : length;
    }

    /** Selects the first renderer that handles the format. @return its index */
    private int selectRenderer(Format format, TrackSelection[] selections) throws ExoPlaybackException {
        int selected = -1;
        for (int i = 0; i < renderers.length && selected < 0; i++) {
            if (renderers[i] instanceof MediaCodecRenderer) {
                int support = ((MediaCodecRenderer) renderers[i]).supportsFormat(format)
                        & RendererCapabilities.FORMAT_SUPPORT_MASK;
                if (support == RendererCapabilities.FORMAT_HANDLED) {
                    selections[i] = trackSelector.selectTrack(format);
                    selected = i;
                }
            }
        }
        final TrackGroupArray trackGroups = new TrackGroupArray(format);
        final TrackSelectionArray trackSelections = new TrackSelectionArray(selections);
        loadControl.onTracksSelected(renderers, trackGroups, trackSelections);
        post(new ListenerCall() {
            @Override
            void call(EventListener listener) {
                listener.onTracksChanged(trackGroups, trackSelections);
            }
        });
        if (selected < 0) {
            throw new ExoPlaybackException("No renderer handles " + format.sampleMimeType, null);
        }
        return selected;
    }

    private void reportState(final int newState) {
        state = newState;
        final boolean play = playWhenReady;
        post(new ListenerCall() {
            @Override
            void call(EventListener listener) {
                listener.onPlayerStateChanged(play, newState);
            }
        });
    }

    private void reportError(final ExoPlaybackException error) {
        post(new ListenerCall() {
            @Override
            void call(EventListener listener) {
                listener.onPlayerError(error);
            }
        });
    }

    private void post(final ListenerCall call) {
        eventHandler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    call.call(listener);
                }
            }
        });
    }

    private abstract static class ListenerCall {
        abstract void call(EventListener listener);
    }
}
