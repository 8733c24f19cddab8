/*
 * Plays one audio stream at a time by feeding a shared AudioBuffer that the long-lived
 * RenderThread drains. A play request cancels the current stream and joins its decoder, optionally
 * flushes buffers, sends an initial time update, then hands off to a background thread that waits
 * for the stream to be ready before starting a new DecoderThread. currentAudioStreamTask and
 * currentDecoderThread are the shared state: the waiting thread and the seek code compare them by
 * identity to notice that a newer request has replaced their decoder. Seeking either jumps the
 * decoder once and flushes the local and remote buffers, or runs an AutoSeekThread, guarded by
 * seekLock, that keeps jumping by speed seconds until normalPlayback stops it.
 */
package de.ixmevex.rhmi.client.audio;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.SystemClock;
import android.text.format.DateUtils;

import de.ixmevex.logger.L;
import de.ixmevex.rhmi.client.audio.sink.MediaExtractorSink;
import de.ixmevex.rhmi.client.cnc.CNCMessage;
import de.ixmevex.rhmi.client.cnc.CNCMessageBuilder;
import de.ixmevex.rhmi.client.cnc.CNCPlayerState;
import de.ixmevex.rhmi.client.cnc.CNCServer;

/**
 * Plays PCM audio.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
class PCMPlayer {
    /**
     * Callbacks from play() and the waiting thread; the same listener is also handed to every
     * DecoderThread.
     */
    public interface PlayerListener {
        void onPlaybackFailed();
        void onBufferFlushNeeded();
        void onMetaDataChanged();
        void onAudioSourceReplaced();
    }

    /**
     * Returned when no decoder exists, and sent as the starting position in the initial time
     * update.
     */
    static final int DEFAULT_PLAYBACK_POSITION = 0;
    private final String mApplicationName;
    private CNCServer server;
    private PlayerListener playerListener;
    private RenderThread renderThread;
    private AudioBuffer audioBuffer;
    private AudioStateMachine mAudioStateMachine;

    /**
     * Set together in waitToPlay; read without the lock by the waiting thread and the seek code,
     * which compare identity to detect replacement.
     */
    private AudioStreamTask currentAudioStreamTask;
    private DecoderThread currentDecoderThread;

    /**
     * Guards seekThread so a second fast-forward or rewind changes the running thread's speed
     * instead of starting another.
     */
    private final Object seekLock;
    private AutoSeekThread seekThread;

    public PCMPlayer(String pApplicationName, AudioStateMachine audioStateMachine, CNCServer server,
                     PlayerListener playerListener) {
        mApplicationName = pApplicationName;
        mAudioStateMachine = audioStateMachine;

        this.server = server;
        this.playerListener = playerListener;
        seekLock = new Object();

        audioBuffer = new AudioBuffer();
        // The render thread is started once here and shares audioBuffer with every decoder created
        // later.
        renderThread = new RenderThread(mApplicationName, audioStateMachine, audioBuffer, server);
        renderThread.start();
    }

    /**
     * Returns 0 before the first play and after stopDecodingAndBuffering has cleared the decoder.
     */
    public int getPlaybackPosition() {
        return currentDecoderThread != null ? currentDecoderThread.getPosition() : DEFAULT_PLAYBACK_POSITION;
    }

    /**
     * Synchronized with waitToPlay and stopDecodingAndBuffering, so teardown of the old track and
     * setup of the new one cannot interleave between two play requests.
     */
    public synchronized void play(AudioStreamTask pAudioStreamTask, boolean pMetadataChanged) {
        L.v("play(): streamTask = %s", pAudioStreamTask);
        if (mAudioStateMachine.isShutdown()) {
            L.w("State is SHUTDOWN. Ignoring play request.");
            return;
        }

        // The old decoder is joined before any flush, so it cannot write stale data into the
        // buffer after it has been emptied.
        stopDecodingAndBuffering();

        if (mAudioStateMachine.needsFlushOnNewPlay()) {
            L.i("Playing next song while still playing or paused: FLUSH_BUFFER");
            playerListener.onBufferFlushNeeded();
            flushLocalBuffer();
            playerListener.onAudioSourceReplaced();
        }

        // Send an initial time update right away
        sendInitialTimeUpdate(pAudioStreamTask);

        waitToPlay(pAudioStreamTask, pMetadataChanged);
    }

    /**
     * Only a positive duration is sent; for example, a duration of 240 produces a time update of
     * (0, 240).
     */
    private void sendInitialTimeUpdate(AudioStreamTask pAudioStreamTask) {
        int duration = pAudioStreamTask.getDuration();
        if (duration > 0) {
            L.d("Sending initial time update (%d seconds)", duration);
            CNCMessage playStateUpdate = CNCMessageBuilder.createTimeUpdate(
                    DEFAULT_PLAYBACK_POSITION, duration);
            server.sendMessage(playStateUpdate);
        } else {
            L.d("No duration available for initial time update");
        }
    }

    public void flushLocalBuffer() {
        L.i("flushLocalBuffer()");
        audioBuffer.flush();
    }

    /**
     * Returns at once; the decoder is registered as current before the waiting thread starts, so a
     * stop or play arriving during the wait can still cancel it.
     */
    private synchronized void waitToPlay(
            final AudioStreamTask pAudioStreamTask, final boolean pMetadataChanged) {
        L.v("waitToPlay(): streamTask = %s", pAudioStreamTask);

        final DecoderThread decoderThread = new DecoderThread(mApplicationName, mAudioStateMachine,
                server, pAudioStreamTask, audioBuffer, playerListener);
        currentAudioStreamTask = pAudioStreamTask;
        currentDecoderThread = decoderThread;

        Thread jumper = new Thread() {
            @Override
            public void run() {
                // A play-state update goes out only when coming from the initialized, paused or
                // stopped state; the transition to play happens either way.
                if (mAudioStateMachine.isInInitializedState() || mAudioStateMachine.isPaused() ||
                        mAudioStateMachine.isStopped()) {
                    L.i("First playback or paused. Sending play_state update!");
                    CNCMessage playStateUpdate = CNCMessageBuilder.createPlayStateUpdate();
                    server.sendMessage(playStateUpdate);
                }

                mAudioStateMachine.transitionPlay();

                if (pMetadataChanged) {
                    playerListener.onMetaDataChanged();
                }

                // Wait some time to buffer some bytes of the file
                L.d("Waiting for audio file to be ready for playing.");
                // Polls every 5 ms with no timeout; the loop ends only when the task is ready or
                // its stream task has finished.
                while (!pAudioStreamTask.isReadyToPlay() &&
                        !pAudioStreamTask.getStreamTask().hasFinished()) {
                    SystemClock.sleep(5);
                }

                L.d("Wait period over (ready to play: %b, stream finished: %b)",  pAudioStreamTask.isReadyToPlay(),
                        pAudioStreamTask.getStreamTask().hasFinished());

                // Only logs the sink fill level for diagnostics and does not affect whether
                // playback starts.
                if (pAudioStreamTask.getStreamTask() != null &&
                        pAudioStreamTask.getStreamTask().getStream() != null) {
                    MediaExtractorSink sink = (MediaExtractorSink) pAudioStreamTask.getStreamTask()
                            .getStream().getAssignedSink();
                    if (sink != null) {
                        L.i("Sink fill level: %d", sink.getFillLevel());
                    } else {
                        L.w("Sink is null");
                    }
                }

                // Basic checks for still valid state
                if (currentAudioStreamTask != pAudioStreamTask) {
                    // Reached when a newer play() replaced currentAudioStreamTask during the wait;
                    // that call has already cancelled this task's stream.
                    L.w("Audio file has changed during waiting for buffer. Not playing this audio file.");
                } else if (mAudioStateMachine.isShutdown() || mAudioStateMachine.isStopped()) {
                    L.w("Audio file is ready but state machine has changed. Ignoring track.");
                } else if (pAudioStreamTask.isReadyToPlay()) {
                    L.d("Audio file is now ready to play");
                    if (decoderThread != currentDecoderThread) {
                        L.w("Decoder thread has changed. Will not start thread.");
                    } else if (!decoderThread.isRunning()) {
                        // May be the case when STOP or SHUTDOWN command received in the meantime.
                        L.w("Decoder thread has already been requested to stop before it started. " +
                                "Therefore it will not be started now.");
                    } else {
                        // The only place a decoder is started, so autoSeekWithSpeed rejects seeks
                        // until this point.
                        decoderThread.start();
                    }
                } else {
                    L.w("Audio file is not ready to play after buffering. Not playing this audio file.");
                }
            }
        };
        jumper.start();
    }

    public AudioStreamTask getCurrentAudioStreamTask() {
        return currentAudioStreamTask;
    }

    /**
     * The stream is cancelled first so buffering stops, then the decoder is told to stop and
     * joined. A decoder that was never started is not alive, so join returns immediately. An
     * interrupt is only logged, and the field is cleared either way.
     */
    public synchronized void stopDecodingAndBuffering() {
        if (currentAudioStreamTask != null) {
            L.i("Stopping buffering of current audio file");
            currentAudioStreamTask.getStreamTask().cancel();
        }

        if (currentDecoderThread != null) {
            currentDecoderThread.stopDecoding();
            try {
                L.i("Waiting for decoder thread to finish");
                currentDecoderThread.join();
                L.i("Decoder thread has finished. Continuing.");
            } catch (InterruptedException e) {
                L.d("Interrupted during waiting for decoder thread to finish");
            }
            currentDecoderThread = null;
        }
    }

    public boolean fastForward(int speed, int fromPosition) {
        L.d("fastForward(%d)", speed);
        return autoSeekWithSpeed(speed, fromPosition);
    }

    public boolean rewind(int speed, int fromPosition) {
        L.d("rewind(%d)", speed);
        // The speed is negated, so rewind(3) makes each auto-seek jump move back 3 seconds.
        return autoSeekWithSpeed(-speed, fromPosition);
    }

    public CNCPlayerState seekToPosition(int position) {
        L.v("seekToPosition(%d) %dus", position, (long)(position * 1e6));
        // The field is read once into a local, so a concurrent stop that clears it cannot null it
        // between the check and the seek.
        DecoderThread decoderThread = currentDecoderThread;
        if (decoderThread == null) {
            L.d("No decoder thread. Ignoring seek request.");
            return CNCPlayerState.UNCHANGED_OK;
        }
        // position is given in seconds, the decoder expects microseconds
        decoderThread.seekTo((long)(position * 1e6));

        // Both the local buffer and the remote side are flushed, so audio decoded at the old
        // position is not played.
        this.audioBuffer.flush();
        CNCMessage flushMessage = CNCMessageBuilder.createFlushBufferUpdate();
        server.sendMessage(flushMessage);

        return CNCPlayerState.UNCHANGED_OK;
    }

    /**
     * Returns false unless the decoder exists, is running, has a positive duration, is ready and
     * has been started.
     */
    private boolean autoSeekWithSpeed(int speed, int fromPosition) {
        L.d("autoSeekWithSpeed(%d) from position %d", speed, fromPosition);
        DecoderThread decoderThread = currentDecoderThread;
        if (decoderThread == null) {
            L.d("No decoder thread. Ignoring seek request.");
            return false;
        }
        if (! decoderThread.isRunning()) {
            L.d("Current decoder is not running. Ignoring seek request.");
            return false;
        }

        if (decoderThread.getDuration() <= 0) {
            L.d("Current decoder has no duration. Ignoring seek request.");
            return false;
        }

        if (!decoderThread.isReady()) {
            L.d("Current decoder (or its stream task) is not ready. Ignoring seek request.");
            return false;
        }

        if (!decoderThread.isStarted()) {
            L.d("Current decoder has not been started yet. Ignoring seek request.");
            return false;
        }

        synchronized (seekLock) {
            if (seekThread != null && seekThread.isRunning()) {
                seekThread.setSpeed(speed);
            } else {
                seekThread = new AutoSeekThread(this, renderThread,
                        decoderThread, speed, fromPosition);
                seekThread.start();
            }
            return true;
        }
    }

    /**
     * Always sends a play-state update, even when no seek thread exists. AutoSeekThread also calls
     * this when it ends, so seekLock is taken from that thread as well.
     */
    public void normalPlayback() {
        L.d("normalPlayback()");
        synchronized (seekLock) {
            if (seekThread != null)
                seekThread.stopRunning();
            CNCMessage playStateUpdate = CNCMessageBuilder.createPlayStateUpdate();
            server.sendMessage(playStateUpdate);
        }
    }

    /**
     * Repeatedly moves the decoder by speed seconds from position (in microseconds). After each
     * jump it lets the decoder run for up to 500 ms and then discards what was decoded.
     */
    private static class AutoSeekThread extends Thread {
        private PCMPlayer player;
        private DecoderThread decoderThread;
        private RenderThread renderThread;
        private int speed;
        /**
         * Cleared by stopRunning, by jump at either end of the track or when seeking fails, and at
         * the start of run if the decoder is not running.
         */
        private boolean running;
        private long position;

        public AutoSeekThread(PCMPlayer player,
                              RenderThread renderThread, DecoderThread decoderThread,
                              int speed, int fromPositionSeconds) {
            super("AutoSeekThread");
            this.player = player;
            this.renderThread = renderThread;
            this.decoderThread = decoderThread;
            this.speed = speed;
            this.running = true;
            // Converts seconds to microseconds; for example, 30 becomes 30,000,000.
            this.position = fromPositionSeconds * 1000L * 1000;
            L.w("Starting seek from position: " + DateUtils.formatElapsedTime(fromPositionSeconds));
        }

        public void setSpeed(int speed) {
            L.d("Setting speed to: " + speed);
            this.speed = speed;
        }

        public boolean isRunning() {
            return running;
        }

        public void stopRunning() {
            this.running = false;
        }

        @Override
        public void run() {
            if (!decoderThread.isRunning()) {
                L.w("Decoder thread is not running, won't seek");
                this.running = false;
                return;
            }

            // The render thread runs at live rate while seeking and is set back to fast rate after
            // the loop.
            renderThread.setProduceRate(RenderThread.ProduceRate.RATE_LIVE);

            // Discard already buffered data before seeking
            flushAllBuffers();

            while (running) {
                // Stops when play() has installed a different decoder in the meantime.
                if (decoderThread != player.currentDecoderThread) {
                    L.d("Different decoder thread. Stop Seeking.");
                    break;
                }
                if (!decoderThread.isRunning()) {
                    L.d("Decoder is not running anymore. Stop Seeking.");
                    break;
                }
                jump();
                waitForPlayback();
            }

            // Besides stopping, this sends the play-state update that resumes normal playback.
            player.normalPlayback(); // stops running
            renderThread.setProduceRate(RenderThread.ProduceRate.RATE_FAST);

            L.d("Stopped auto-seek.");
        }

        private void flushAllBuffers() {
            flushLocalBuffer();
            CNCMessage flushMessage = CNCMessageBuilder.createFlushBufferUpdate();
            player.server.sendMessage(flushMessage);
        }

        private void flushLocalBuffer() {
            player.audioBuffer.flush();
        }

        /**
         * Skipped once jump has cleared running, so the audio decoded after the final jump is
         * kept. join(500) waits up to 500 ms and returns early only if the decoder thread dies.
         */
        private void waitForPlayback() {
            if (running) {
                try {
                    decoderThread.join(500);
                    position += 500;

                    // Discard the data decoded while waiting
                    player.audioBuffer.flush();
                } catch (InterruptedException e) {
                    // ignored
                }
            }
        }

        /**
         * With position 30,000,000 and speed 5 the result is 35,000,000; with speed -40 it is
         * -10,000,000, which jump clamps to 0.
         */
        private long getJumpDestination() {
            return this.position + (speed * 1000000);
        }

        /**
         * Out-of-range targets are clamped, and either clamp ends seeking after this jump; for
         * example, with a 200-second duration a target of 201,000,000 becomes 199,000,000. If
         * seekTo throws IllegalStateException, position is left unchanged and seeking stops.
         */
        private void jump() {
            long jumpTo = getJumpDestination();
            if (jumpTo < 0) {
                L.w("Jumping before beginning. Jumping to 0. Stop Seeking.");
                jumpTo = 0;
                running = false;
            }
            if (jumpTo >= decoderThread.getDuration() * 1000 * 1000) {
                L.w("Jumping after song end. Jumping close to the end. Stop seeking.");
                jumpTo = (decoderThread.getDuration() - 1) * 1000 * 1000;
                running = false;
            }
            L.w("Auto-seek to: " + DateUtils.formatElapsedTime(jumpTo / 1000 / 1000)  + " (" + speed + ")");
            try {
                decoderThread.seekTo(jumpTo);
                this.position = jumpTo;
            } catch (IllegalStateException e) {
                L.d("Seeking failed. Stop seeking.");
                running = false;
            }
        }
    }
}
