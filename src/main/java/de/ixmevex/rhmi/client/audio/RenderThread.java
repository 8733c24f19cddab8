/*
 * A polling loop takes decoded audio chunks from an AudioBuffer, forwards their PCM bytes to a
 * CNCServer, and paces itself so that playback time is produced at a chosen multiple of real time.
 * Before each poll it consults the shared AudioStateMachine to force a synchronization or to wait
 * while rendering is paused. An empty poll switches into an interrupted state with a PCM-transfer
 * update, and the next chunk switches back out of it. Each chunk's playback time is reported to
 * its sink and to the state machine, then slept off, and the chunk is returned to the buffer's
 * pool.
 */
package de.ixmevex.rhmi.client.audio;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Process;
import android.text.format.DateUtils;

import de.ixmevex.logger.L;
import de.ixmevex.rhmi.client.audio.sink.MediaExtractorSink;
import de.ixmevex.rhmi.client.cnc.CNCMessage;
import de.ixmevex.rhmi.client.cnc.CNCMessageBuilder;
import de.ixmevex.rhmi.client.cnc.CNCServer;
import de.ixmevex.rhmi.client.cnc.CNCServerCapability;

/**
 * Thread that polls audio data from the AudioBuffer and sends it to the CNCServer. The produced
 * playback time is accumulated to calculate the sleep time for the rendering speed, according to
 * the current produce rate (default is RATE_FAST).
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
class RenderThread extends Thread
{
    private CNCServer server;
    private AudioBuffer buffer;

    private AudioStateMachine audioStateMachine;
    private ProduceRate produceRate;

    /**
     * Nanoseconds of pacing surplus carried between chunks; it turns negative when work outlasts
     * the scaled playback time, which delays later sleeps.
     */
    private long accumulatedSleep;

    /**
     * The rate divides playback time, so RATE_FAST produces four seconds of audio per second of
     * wall time and RATE_LIVE produces audio in real time.
     */
    public enum ProduceRate
    {
        RATE_LIVE(1),
        RATE_FAST(4);

        private int rate;

        ProduceRate(int rate)
        {
            this.rate = rate;
        }

        public int getRate()
        {
            return rate;
        }
    }

    private static final int NANOSECONDS_TO_MILLISECONDS = 1000000;
    /**
     * Surpluses of 10 ms or less are carried over instead of slept, since very short sleeps
     * overshoot.
     */
    private static final int MINIMUM_NANOSECONDS_FOR_SLEEP = 1000000 * 10;
    /**
     * An oversleep is logged only when it exceeds the requested time by more than 5 ms.
     */
    private static final long SLEEP_TOLERANCE_NS = 5000000L;

    public RenderThread(String pApplicationName, AudioStateMachine audioStateMachine,
            AudioBuffer buffer, CNCServer server)
    {
        super("RenderThread - " + pApplicationName);

        this.audioStateMachine = audioStateMachine;
        this.buffer = buffer;
        this.server = server;
        produceRate = ProduceRate.RATE_FAST;
    }

    public void setProduceRate(ProduceRate produceRate)
    {
        L.d("Setting produce rate to: " + produceRate + " (" + produceRate.getRate() + ")");
        this.produceRate = produceRate;
    }

    @Override public void run()
    {
        Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
        // Starting at -1 makes the first chunk with a non-negative presentation second log and
        // send a time update.
        int seconds = -1;
        while (!audioStateMachine.isShutdown()) {
            checkStateForPause();

            long produceStartTimestampNs = System.nanoTime();
            AudioBuffer.AudioData audio;
            try {
                audio = buffer.poll();
                if (audio != null) {
                    // Data arriving while interrupted ends the interruption and tells the server
                    // that transfer has resumed.
                    if (audioStateMachine.isInterrupted()) {
                        L.e("[INTERRUPT] Resuming from interruption");
                        server.sendMessage(CNCMessageBuilder.createPCMTransferUpdate(false));
                        audioStateMachine.stopInterruption();
                    }
                } else {
                    // An empty poll starts an interruption only when the state machine allows it;
                    // either way the loop restarts without pacing or reporting.
                    if (audioStateMachine.isInterruptable()) {
                        L.e("[INTERRUPT] Interruption start. Can't read data from buffer! " + audioStateMachine.toString());
                        server.sendMessage(CNCMessageBuilder.createPCMTransferUpdate(true));
                        audioStateMachine.startInterruption();
                    }
                    continue;
                }
            } catch (InterruptedException e) {
                L.d(e, "Could not read from audio buffer due to InterruptedException");
                continue;
            }

            // Zero-length chunks send nothing but still count playback time, pace, signal end of
            // stream and are released.
            if (audio.data.length > 0) {
                server.sendMessage(CNCMessageBuilder.createPCMMessage(audio.data));

                ((MediaExtractorSink)audio.audioStreamTask.getStreamTask().getStream()
                        .getAssignedSink()).reportProducedNanoSeconds(audio.dataPlaybackTimeNs);

                // Logging and the time update happen only when the presentation second changes,
                // not for every chunk.
                if (audio.presentationTimeSeconds != seconds) {
                    L.v("Produced: %s (Rate: %dx)",
                        DateUtils.formatElapsedTime(audio.presentationTimeSeconds),
                        produceRate.getRate());
                    seconds = audio.presentationTimeSeconds;
                    if (server.isSupportedServerCapability(CNCServerCapability.TIME_UPDATES)) {
                        server.sendMessage(CNCMessageBuilder
                                .createTimeUpdate(audio.presentationTimeSeconds, audio.durationSeconds));
                    }
                }
            }
            audioStateMachine.producedAudio(audio.dataPlaybackTimeNs);
            // Elapsed time is measured from before the poll, so time spent waiting on the buffer
            // counts against the pacing budget.
            sleepIfNeeded(audio.dataPlaybackTimeNs,
                (System.nanoTime() - produceStartTimestampNs));

            if (audio.isEndOfStream) {
                CNCMessage message = CNCMessageBuilder.createTrackEndUpdate();
                server.sendMessage(message);
            }
            // Released last, after every use of the chunk's fields.
            buffer.releaseToPool(audio);
        }
        L.d("Stopped render thread");
    }

    private void sleepIfNeeded(long producedNs, long elapsedNs)
    {
        // Example: a 40 ms chunk at RATE_FAST gives a 10 ms budget; with 2 ms of work this adds 8
        // ms, too little to sleep, and the next such chunk raises it to 16 ms, which is slept as
        // 16 ms.
        accumulatedSleep += (producedNs / produceRate.getRate()) - elapsedNs;

        if (accumulatedSleep > MINIMUM_NANOSECONDS_FOR_SLEEP) {
            long expectedSleep = accumulatedSleep / NANOSECONDS_TO_MILLISECONDS;
            try {
                long nanoStart = System.nanoTime();
                Thread.sleep(expectedSleep);
                long tookNano = System.nanoTime() - nanoStart;

                long dif = tookNano - (NANOSECONDS_TO_MILLISECONDS * expectedSleep);
                if (dif > SLEEP_TOLERANCE_NS) {
                    L.e("RenderThread overslept - " +
                        "Should=%d, Actual=%d, Diff=%d, Accept=%d, Over=%d (%d ms), Rate=%d",
                            expectedSleep, tookNano / NANOSECONDS_TO_MILLISECONDS,
                            dif / NANOSECONDS_TO_MILLISECONDS,
                            SLEEP_TOLERANCE_NS,
                            dif - SLEEP_TOLERANCE_NS,
                            (dif - SLEEP_TOLERANCE_NS) / NANOSECONDS_TO_MILLISECONDS,
                            produceRate.getRate());
                }
            } catch (InterruptedException e) {
                L.v(e, "Sleep interrupted");
            }
            // Reset even after an oversleep or interruption, so neither the overshoot nor the
            // sub-millisecond remainder carries forward.
            accumulatedSleep = 0;
        }
    }

    private void checkStateForPause()
    {
        // if the remote buffer space is depleted, force a synchronization before
        // continuing to read from the buffer
        if (audioStateMachine.isPlayAllowed()) {
            // Marking the state as synchronizing keeps the forced-sync message from being sent
            // again on every loop pass.
            if (audioStateMachine.isRemoteBufferSpaceDepleted()
                && !audioStateMachine.isSynchronizing()) {
                L.w("* Forced sync start");
                server.sendMessage(CNCMessageBuilder.createForceSyncStartUpdate());
                audioStateMachine.startSynchronizing();
            }
        }

        if (audioStateMachine.isRenderingPaused()) {
            L.i("(Synchronize) Rendering is paused: " + audioStateMachine.toString());
            waitForStateChange();
            L.i("(Synchronize) Rendering is resumed: " + audioStateMachine.toString());
        }
    }

    private void waitForStateChange()
    {
        int waitCount = 0;
        // Checks in 1 ms steps; waiting on this object's monitor lets a notify on the thread
        // object wake it early.
        while (audioStateMachine.isRenderingPaused() && !audioStateMachine.isShutdown()) {
            synchronized(this) {
                waitCount++;
                try {
                    this.wait(1);
                } catch (InterruptedException e) {
                    // do nothing here
                }
                // 10000 waits of about 1 ms is roughly ten seconds; the counter resets so the
                // warning repeats every ten seconds.
                if (waitCount == 1000 * 10) {
                    L.e("Waited 10 seconds for state change " + audioStateMachine.toString());
                    waitCount = 0;
                }
            }
        }
    }

}
