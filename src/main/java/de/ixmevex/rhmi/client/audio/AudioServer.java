/*
 * Connects a remote command channel (CNCServer) to local PCM playback. create builds the object
 * and starts the command server, which then calls the inner handler for each remote command. On
 * connect the handler builds a fresh AudioStateMachine and PCMPlayer, and on disconnect it shuts
 * the state machine down and drops both, so the many null checks cover the time when no client is
 * connected. Remote commands such as resume, pause, stop, seek, skip and track end become
 * state-machine transitions and player calls, and are then reported to the AudioServerListener
 * with the current playback position, or 0 when there is no player. Outgoing play calls first wait
 * briefly for the remote play-allowed signal, and metadata, play-mode and settings updates go out
 * as messages through the command server.
 */
package de.ixmevex.rhmi.client.audio;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;

import de.ixmevex.logger.L;
import de.ixmevex.rhmi.bundle.RhmiInfo;
import de.ixmevex.rhmi.client.audio.sink.MediaExtractorSink;
import de.ixmevex.rhmi.client.cnc.CNCMessage;
import de.ixmevex.rhmi.client.cnc.CNCMessageBuilder;
import de.ixmevex.rhmi.client.cnc.CNCPlayerState;
import de.ixmevex.rhmi.client.cnc.CNCRate;
import de.ixmevex.rhmi.client.cnc.CNCRepeatScope;
import de.ixmevex.rhmi.client.cnc.CNCServer;
import de.ixmevex.rhmi.client.cnc.CNCServerCapability;
import de.ixmevex.rhmi.client.cnc.CNCSessionCapability;
import de.ixmevex.rhmi.service.RhmiApplicationManager;
import de.ixmevex.rhmi.service.RhmiConfiguration;
import de.ixmevex.streaming.StreamTask;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

public class AudioServer
{

    /**
     * Supplies the application name to the command server and player, and the context id reported
     * to the application manager on connect and disconnect.
     */
    private final RhmiInfo info;
    private final AudioServerListener listener;
    /**
     * Created in the constructor and started only in create; every outgoing message goes through
     * it.
     */
    private final CNCServer commandServer;
    /**
     * The constructor passes this default instance to CNCServer; updateAudioSettings later
     * reassigns the field.
     */
    private AudioSettings audioSettings;
    /**
     * Set in onConnect and cleared in onDisconnect, so it is null whenever no client is connected.
     */
    private PCMPlayer player;
    /**
     * Has the same lifetime as player: created in onConnect with the shared interruptionListener
     * and nulled in onDisconnect.
     */
    private AudioStateMachine audioStateMachine;
    private RhmiApplicationManager applicationManager;
    private Context context;
    private RhmiConfiguration rhmiConfiguration;
    private AudioStateMachine.InterruptionListener interruptionListener;

    /**
     * Only assigned when the command server supports CNC metadata; volatile so a value written on
     * one thread is seen by sendMetadataChangedEvent on another.
     */
    private volatile AudioMetadata mActiveMetadata;
    /**
     * Pre-incremented for each metadata-changed message, so the first message carries 1, the
     * second 2, and so on.
     */
    private int audioFilesPlayed;

    /**
     * Duration passed by the two-argument play overload when the caller does not know it.
     */
    private static final int UNKNOWN_DURATION = 0;
    /**
     * WifiInfo reports an IP address of 0 when the device has no Wi-Fi address.
     */
    private static final int INVALID_IP_ADDRESS = 0;

    /**
     * Callbacks to the owner. The int arguments are the player's playback position, or 0 when no
     * player exists. isSkipPossible is the one member whose return value drives server behaviour.
     */
    public interface AudioServerListener
    {
        void onAudioResumed(int fromPosition);
        void onAudioStopped(int fromPosition);
        void onAudioPaused(int fromPosition);
        void onAudioDisconnected(int fromPosition);
        void onPlaybackFinished();
        void onPlaybackFailed();
        boolean isSkipPossible(int steps);
        void performSkip(int step);
        void onPlayAllowed();
        void onSeekStarted(int fromPosition, String direction, CNCRate rate);
        void onSeekToPosition(int fromPosition, int toPosition);
        void onPlayModeUpdate(CNCRepeatScope repeatScope, boolean isShuffled);
        void onMeteringReport(StreamTask<MediaExtractorSink> streamTask, long producedNanoSeconds);

        void onStartBuffering(int fromPosition);
        void onStopBuffering(int fromPosition);
    }

    /**
     * The command server is started only after construction finishes, so the handler never sees a
     * half-built object; an IOException can only come from start, since the constructor declares
     * none.
     */
    public static AudioServer create(Context context, RhmiInfo pInfo, List<CNCServerCapability> pServerCapabilities,
                                     List<CNCSessionCapability> pSessionCapabilities, AudioServerListener pListener) throws IOException
    {
        AudioServer server = new AudioServer(context, pInfo, pListener, pServerCapabilities, pSessionCapabilities);
        server.commandServer.start();
        return server;
    }

    private AudioServer(Context context, RhmiInfo pInfo, AudioServerListener pListener,
                        List<CNCServerCapability> pServerCapabilities, List<CNCSessionCapability> pSessionCapabilities)
    {
        this.info = pInfo;
        audioSettings = new AudioSettings();
        listener = pListener;
        // The handler is an inner class, so its callbacks read and replace this object's player
        // and state machine.
        commandServer = new CNCServer(info.getApplicationName(), audioSettings, new AudioServerCncServerHandler(), pServerCapabilities, pSessionCapabilities);

        applicationManager = RhmiApplicationManager.getInstance();
        rhmiConfiguration = applicationManager.getRhmiConfiguration();
        this.context = context;

        // Built once here and handed to each AudioStateMachine created in onConnect; it reports
        // buffering start and end at the current position, or 0 without a player.
        this.interruptionListener = new AudioStateMachine.InterruptionListener()
        {
            @Override
            public void onInterruptionStart()
            {
                if(player != null){
                    AudioServer.this.listener.onStartBuffering(player.getPlaybackPosition());
                }
                else
                {
                    AudioServer.this.listener.onStartBuffering(0);
                }
            }

            @Override
            public void onInterruptionEnd ()
            {
                if(player != null){
                    AudioServer.this.listener.onStopBuffering(player.getPlaybackPosition());
                }
                else
                {
                    AudioServer.this.listener.onStopBuffering(0);
                }
            }
        };
    }

    /**
     * Always stores the new settings. It sends them only when a client is connected and play is
     * allowed, so settings changed before that point are only stored.
     */
    public void updateAudioSettings(AudioSettings pAudioSettings)
    {
        L.v("updateAudioSettings(%s)", pAudioSettings);

        audioSettings = pAudioSettings;
        if(audioStateMachine != null){
            if (audioStateMachine.isPlayAllowed()) {
                CNCMessage audioSettingsUpdate = CNCMessageBuilder.createAudioSettingsUpdate(pAudioSettings);
                commandServer.sendMessage(audioSettingsUpdate);
            }
        }
        else
        {
            L.e( "[ERROR] updateAudioSettings() called, even no client has been connected on the CNC channel!");
        }
    }

    /**
     * Prefers the Wi-Fi client address and falls back to the hotspot interface address only when
     * tethering is enabled in the configuration.
     */
    public String getUri()
    {
        String address = getIpAddress();

        if (address == null && rhmiConfiguration.isTetheringEnabled())
        {
            address = getWifiApIpAddress();
        }

        // The port comes from the running command server, so this method gives the final port only
        // after create has started it.
        return "audi-control://" + address + ":" + commandServer.getPort();
    }

    public void play(StreamTask<MediaExtractorSink> pStreamTask, AudioMetadata pAudioMetadata)
    {
        // Delegates with UNKNOWN_DURATION, i.e. 0.
        play(pStreamTask, UNKNOWN_DURATION, pAudioMetadata);
    }

    public void play(StreamTask<MediaExtractorSink> pStreamTask, int pDuration, AudioMetadata pAudioMetadata)
    {
        // Treats every call through this overload as a metadata change.
        play(pStreamTask, pDuration, pAudioMetadata, true);
    }

    /**
     * Hands the stream to the player only once play is allowed. If waitForPlayAllowed gives up
     * after about one second, the stream is not played and nothing is reported back. Metadata is
     * stored after the player has the task, and a null pAudioMetadata keeps the previous value.
     */
    public void play(StreamTask<MediaExtractorSink> pStreamTask, int pDuration, AudioMetadata pAudioMetadata, boolean pMetadataChanged)
    {
        L.v("play(): streamTask = %s, duration = %d, audioMetaData = %s",
                pStreamTask, pDuration, pAudioMetadata);

        // Works on a local copy so that onDisconnect nulling the field cannot happen between the
        // check and the call.
        PCMPlayer currentPlayer = player;
        if( currentPlayer != null) {
            if (waitForPlayAllowed()) {
                currentPlayer.play(new AudioStreamTask(pStreamTask, pDuration), pMetadataChanged);
                if (pAudioMetadata != null && commandServer.supportsCNCMetadata()) {
                    mActiveMetadata = pAudioMetadata;
                }
            }
        }
        else
        {
            L.e( "[ERROR] play() called, even no client has been connected on the CNC channel!");
        }
    }

    /**
     * Same flow as play, but always flags a metadata change and then seeks the new task to
     * pPositionNs.
     */
    public void playFromPosition(StreamTask<MediaExtractorSink> pStreamTask, int pDuration, AudioMetadata pAudioMetadata, int pPositionNs)
    {
        L.v("playFromPosition(): streamTask = %s, duration = %d, audioMetaData = %s, position = %d",
                pStreamTask, pDuration, pAudioMetadata, pPositionNs);

        PCMPlayer currentPlayer = player;
        if( currentPlayer != null) {
            if (waitForPlayAllowed()) {
                currentPlayer.play(new AudioStreamTask(pStreamTask, pDuration), true);

                // Comes after play so that the seek applies to the newly handed-over task and not
                // to the previous stream.
                currentPlayer.seekToPosition(pPositionNs);

                if (pAudioMetadata != null && commandServer.supportsCNCMetadata()) {
                    mActiveMetadata = pAudioMetadata;
                }
            }
        }
        else
        {
            L.e( "[ERROR] playFromPosition() called, even no client has been connected on the CNC channel!");
        }
    }

    public void updateActiveCapabilities(List<CNCSessionCapability> pCapabilities)
    {
        L.v("updateActiveCapabilities()");
        // Forwards the new session capability list to the command server; no state here changes.
        commandServer.updateSessionCapabilities(pCapabilities);
    }

    public void updatePlayMode(CNCRepeatScope pRepeatScope, boolean pIsShuffled)
    {
        L.v("updatePlayMode(): playMode = %s, isShuffled = %b", pRepeatScope, pIsShuffled);
        commandServer.sendMessage(CNCMessageBuilder.createPlayModeUpdate(pRepeatScope, pIsShuffled));
    }

    public void shutdownWithError()
    {
        // Sends the media-error message before shutdown stops the command server, while it can
        // still deliver it.
        commandServer.sendMessage(CNCMessageBuilder.createMediaErrorUpdate());
        shutdown();
    }

    /**
     * Blocks the calling thread while polling the state machine. It returns false at once when no
     * client is connected.
     */
    private boolean waitForPlayAllowed()
    {
        L.v("waitForPlayAllowed()");
        AudioStateMachine stateMachine = audioStateMachine;
        if(stateMachine == null){
            L.e( "[ERROR] waitForPlayAllowed() called, even no client has been connected on the CNC channel!");
            return false;
        }

        if (!stateMachine.isPlayAllowed())
        {
            // Sleeps 0, 100, 200, 300 and 400 ms and checks after each sleep, so the caller waits
            // at most about 1000 ms in total before giving up.
            for (int i = 0; i < 5; i++)
            {
                L.w("Waiting for play allowed message (" + i * 100 + "ms)");
                SystemClock.sleep(i * 100);

                if (stateMachine.isPlayAllowed())
                {
                    L.d("Playing now allowed!");
                    return true;
                }
            }

            L.w("We waited but did not receive any play allowed message");
            return false;
        }

        return true;
    }

    /**
     * Only stops the command server and swallows its IOException; player and state machine are
     * cleared by onDisconnect, not here.
     */
    public void shutdown()
    {
        L.i("shutdown()");

        try
        {
            commandServer.stop();
        }
        catch (IOException ignored)
        {
        }
    }

    /**
     * Sends the incremented counter together with the current metadata, which may be null.
     */
    private void sendMetadataChangedEvent()
    {
        L.v("sendMetadataChangedEvent(): activeMetadata = %s", mActiveMetadata);
        commandServer.sendMessage(CNCMessageBuilder.createMetaDataChangedUpdate(++audioFilesPlayed, mActiveMetadata));
    }

    /**
     * Always sends a metadata-changed event. When CNC metadata is unsupported, mActiveMetadata is
     * never assigned anywhere, so the event carries null.
     */
    public void triggerMetadataChangedEvent(AudioMetadata pAudioMetadata)
    {
        L.v("triggerMetadataChangedEvent(%s)", pAudioMetadata);
        // Source may be a state or a source without metadata keys, therefore it must be asserted, that meta info is supported.
        if (commandServer.supportsCNCMetadata())
        {
            mActiveMetadata = pAudioMetadata; // The audio metadata may be null but must be reset anyway on change
        }

        sendMetadataChangedEvent();
    }

    /**
     * Reports how many nanoseconds the current task's sink has produced. It does nothing when the
     * player has no current task or the stream has no assigned sink. It runs when the audio source
     * is replaced and when a track ends.
     */
    private void createMeteringReport()
    {
        L.v( "createMeteringReport()");

        if( player != null) {
            AudioStreamTask audioStreamTask = player.getCurrentAudioStreamTask();
            if (audioStreamTask != null) {
                MediaExtractorSink sink = audioStreamTask.getStreamTask().getStream().getAssignedSink();
                if (sink != null) {
                    listener.onMeteringReport(audioStreamTask.getStreamTask(), sink.getProducedNanoSeconds());
                }
            }
        }
        else
        {
            L.e( "[ERROR] createMeteringReport() called, even no client has been connected on the CNC channel!");
        }
    }

    private void clearInterruptedState()
    {
        L.v("clearInterruptedState()");

        // Tells the remote side that PCM transfer is off before the interruption is ended locally.
        commandServer.sendMessage(CNCMessageBuilder.createPCMTransferUpdate(false));

        if(audioStateMachine != null) {
            audioStateMachine.stopInterruption();
        }
        else
        {
            L.e( "[ERROR] clearInterruptedState() called, even no client has been connected on the CNC channel!");
        }
    }

    /**
     * WifiInfo packs the IPv4 address with the first octet in the low byte, e.g. 0x0100A8C0
     * becomes 192.168.0.1. Locale.US keeps the digits ASCII.
     */
    private String getIpAddress()
    {
        WifiManager wifiManager = (WifiManager) this.context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ip = wifiInfo.getIpAddress();
        if (ip == INVALID_IP_ADDRESS)
        {
            return null;
        }
        return String.format(Locale.US, "%d.%d.%d.%d",
                (ip & 0xff),
                (ip >> 8 & 0xff),
                (ip >> 16 & 0xff),
                (ip >> 24 & 0xff));
    }
    /**
     * Returns the first non-loopback 4-byte (IPv4) address found on an interface whose name
     * contains wlan. It returns null when there is none or when the interface list throws
     * SocketException.
     */
    public String getWifiApIpAddress()
    {
        try
        {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); )
            {
                NetworkInterface intf = en.nextElement();
                if (intf.getName().contains("wlan"))
                {
                    for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); )
                    {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress() )
                        {
                            // IPv4 addresses give 4 bytes and IPv6 addresses give 16, so the
                            // length check below keeps IPv4 only.
                            byte[] addr = inetAddress.getAddress();

                            // filter out IPv6 addresses
                            if (addr.length == 4)
                            {
                                L.d(inetAddress.getHostAddress());
                                return inetAddress.getHostAddress();
                            }
                        }
                    }
                }
            }
        }
        catch (SocketException ex)
        {
            L.e( ex.toString(), "Socket Exception");
        }
        return null;
    }

    /**
     * Returns 0 when no client is connected.
     */
    public int getCurrentPlaybackPosition()
    {
        int pos = 0;
        if( player != null) {
            pos = player.getPlaybackPosition();
        }
        return pos;
    }

    /**
     * Returns 0 when no client is connected or the player has no current stream task.
     */
    public int getCurrentBufferFillLevel()
    {
        int bufferLevel = 0;
        if( player != null &&
                player.getCurrentAudioStreamTask() != null) {
            bufferLevel = player.getCurrentAudioStreamTask().getBufferFillLevel();
        }
        return bufferLevel;
    }

    /**
     * One instance is created per PCMPlayer in onConnect; it turns player events into remote
     * messages or owner callbacks.
     */
    private class AudioServerPlayerListener implements PCMPlayer.PlayerListener
    {
        @Override
        public void onBufferFlushNeeded()
        {
            L.v("onBufferFlushNeeded()");
            // Asks the remote side to discard the audio it has buffered.
            commandServer.sendMessage(CNCMessageBuilder.createFlushBufferUpdate());
        }

        @Override
        public void onMetaDataChanged()
        {
            L.v("onMetaDataChanged()");
            sendMetadataChangedEvent();
        }

        @Override
        public void onAudioSourceReplaced()
        {
            L.v("onAudioSourceReplaced()");
            // Reports metering through createMeteringReport for the task the player currently
            // holds.
            createMeteringReport();
        }

        @Override
        public void onPlaybackFailed()
        {
            L.v("onPlaybackFailed()");
            listener.onPlaybackFailed();
        }
    }

    /**
     * Receives the remote commands from CNCServer and turns them into state-machine and player
     * actions plus owner callbacks.
     */
    private class AudioServerCncServerHandler implements CNCServer.CNCServerHandler
    {
        @Override
        public void onConnect()
        {
            L.i("onConnect()");

            // Marks this application's media as active for the context before the playback objects
            // exist.
            applicationManager.updateMediaState(info.getContextId(), true);

            // Each connection gets new instances; objects from an earlier connection are replaced.
            audioStateMachine = new AudioStateMachine(interruptionListener);
            player = new PCMPlayer(info.getApplicationName(), audioStateMachine, commandServer, new AudioServerPlayerListener());

            // Runs only after both the state machine and the player have been constructed.
            audioStateMachine.transitionInitialized();
        }

        @Override
        public void onDisconnect()
        {
            L.i("onDisconnect()");

            // The owner is told the position before the player is dropped, since 0 is reported
            // once it is gone.
            applicationManager.updateMediaState(info.getContextId(), false);

            if( player != null ) {
                listener.onAudioDisconnected(player.getPlaybackPosition());
            }
            else
            {
                listener.onAudioDisconnected(0);
            }

            if(audioStateMachine != null) {
                audioStateMachine.transitionShutdown();
            }
            // After these assignments every other method takes its no-client branch until the next
            // onConnect.
            player = null;
            audioStateMachine = null;
        }

        @Override
        public void onPlayAllowed()
        {
            L.i("onPlayAllowed()");

            // Clears the interruption before setting play allowed, so a play call waiting in
            // waitForPlayAllowed goes on only after the remote side was told PCM transfer is off.
            clearInterruptedState();

            if( audioStateMachine != null) {
                audioStateMachine.setPlayAllowed(true);
            }
            else
            {
                L.e( "[ERROR] onPlayAllowed() called, even no client has been connected on the CNC channel!");
            }

            // The owner is notified even when no client is connected.
            listener.onPlayAllowed();
        }

        @Override
        public boolean isSkipPossible(int pSteps)
        {
            L.i("isSkipPossible(%d)", pSteps);

            boolean isSkipPossible = listener.isSkipPossible(pSteps);
            if (isSkipPossible)
            {
                L.i("Skip is possible. INSTANT FLUSH!");
                if( player != null) {
                    // Stop decoding/buffering so no further data of the old track is produced
                    player.stopDecodingAndBuffering();
                }
                else
                {
                    L.e( "[ERROR] isSkipPossible() called, even no client has been connected on the CNC channel!");
                }

                // Flush the remote buffer, then the local one
                commandServer.sendMessage(CNCMessageBuilder.createFlushBufferUpdate());
                if( player != null) {
                    player.flushLocalBuffer();
                }
                else
                {
                    L.e( "[ERROR] isSkipPossible() called, even no client has been connected on the CNC channel!");
                }
            }

            return isSkipPossible;
        }

        @Override
        public void performSkip(int pSteps)
        {
            L.i("performSkip(%d)", pSteps);
            // Forwards the step count to the owner, which does the actual track change.
            listener.performSkip(pSteps);
        }

        @Override
        public void onResume()
        {
            L.i("onResume()");

            if(audioStateMachine != null) {
                audioStateMachine.transitionResume();
            }
            else
            {
                L.e( "[ERROR] onResume() called, even no client has been connected on the CNC channel!");
            }

            if( player != null) {
                player.normalPlayback();
            }
            else
            {
                L.e( "[ERROR] onResume() called, even no client has been connected on the CNC channel!");
            }

            if( player != null) {

                listener.onAudioResumed(player.getPlaybackPosition());
            }
            else
            {
                listener.onAudioResumed(0);
            }
        }

        @Override
        public void onStop()
        {
            L.i("onStop()");

            if(audioStateMachine != null) {
                audioStateMachine.transitionStop();
                if (player != null) {
                    listener.onAudioStopped(player.getPlaybackPosition());
                } else {
                    listener.onAudioStopped(0);
                }
            }
            else
            {
                L.e( "[ERROR] onStop() called, even no client has been connected on the CNC channel!");
            }
        }

        @Override
        public void onSyncStart()
        {
            L.v("onSyncStart()");

            if(audioStateMachine != null) {
                audioStateMachine.startSynchronizing();
            }
            else
            {
                L.e( "[ERROR] onSyncStart() called, even no client has been connected on the CNC channel!");
            }
        }

        @Override
        public void onSyncStop()
        {
            L.v("onSyncStop()");

            if(audioStateMachine != null) {
                audioStateMachine.stopSynchronizing();
            }
            else
            {
                L.e( "[ERROR] onSyncStop() called, even no client has been connected on the CNC channel!");
            }
        }

        /**
         * The reply state starts as PLAYING and stays so when the player refuses the seek, when
         * there is no player, or when direction is neither forward nor backward. The owner is
         * always notified, and the remote side always gets a play-state response to cncMessage.
         */
        @Override
        public void onSeek(CNCMessage cncMessage, CNCRate rate, String direction, int fromPosition)
        {
            L.d("onSeek(" + rate.getRateString() + ", " + direction + ", " + fromPosition + ")");

            CNCPlayerState state = CNCPlayerState.PLAYING;

            if( player != null ) {
                if (direction.equals("forward")) {
                    if (player.fastForward(rate.getSpeed(), fromPosition)) {
                        state = CNCPlayerState.FAST_FORWARD;
                    } else {
                        state = CNCPlayerState.PLAYING;
                    }
                } else if (direction.equals("backward")) {
                    if (player.rewind(rate.getSpeed(), fromPosition)) {
                        state = CNCPlayerState.FAST_BACKWARD;
                    } else {
                        state = CNCPlayerState.PLAYING;
                    }
                }
            }
            else
            {
                L.e( "[ERROR] onSeek() called, even no client has been connected on the CNC channel!");
            }

            listener.onSeekStarted(fromPosition, direction, rate);

            commandServer.sendMessage(CNCMessageBuilder.createPlayStateResponse(cncMessage, state, rate));
        }

        @Override
        public CNCPlayerState onSeekToPosition(int toPosition)
        {
            L.i("onSeekToPosition(%d)", toPosition);

            CNCPlayerState state;

            if( player != null) {
                listener.onSeekToPosition(player.getPlaybackPosition(), toPosition);

                state = player.seekToPosition(toPosition);
            }
            else
            {
                L.e( "[ERROR] onSeekToPosition() called, even no client has been connected on the CNC channel!");
                state = CNCPlayerState.UNCHANGED_OK;
            }

            return state;
        }

        @Override
        public void onPlayModeUpdate(CNCRepeatScope pRepeatScope, boolean pIsShuffled)
        {
            L.i("onPlayModeUpdate(%s, %b)", pRepeatScope, pIsShuffled);
            listener.onPlayModeUpdate(pRepeatScope, pIsShuffled);
        }

        @Override
        public void onTrackEnd()
        {
            L.i("onTrackEnd()");

            createMeteringReport();
            if(audioStateMachine != null) {
                audioStateMachine.transitionPlaybackFinished();
            }
            else
            {
                L.e( "[ERROR] onTrackEnd() called, even no client has been connected on the CNC channel!");
            }

            listener.onPlaybackFinished();
        }

        @Override
        public void onRemoteBufferSpaceUpdated(int bufferSpaceInSeconds)
        {
            L.i("onRemoteBufferSpaceUpdated(%d)", bufferSpaceInSeconds);

            if(audioStateMachine != null) {
                audioStateMachine.setRemoteBufferSpace(bufferSpaceInSeconds);
            }
            else
            {
                L.e( "[ERROR] onRemoteBufferSpaceUpdated() called, even no client has been connected on the CNC channel!");
            }
        }

        @Override
        public boolean isInterrupted()
        {
            L.i("isInterrupted()");
            if(audioStateMachine != null) {
                return audioStateMachine.isInterrupted();
            }
            else
            {
                L.e( "[ERROR] isInterrupted() called, even no client has been connected on the CNC channel!");
                return true;
            }
        }

        @Override
        public void stopInterruption()
        {
            L.i("stopInterruption()");
            if(audioStateMachine != null) {
                audioStateMachine.stopInterruption();
            }
            else
            {
                L.e( "[ERROR] stopInterruption() called, even no client has been connected on the CNC channel!");
            }
        }

        @Override
        public void onPause()
        {
            L.i("onPause()");

            if(audioStateMachine != null) {
                audioStateMachine.transitionPause();
                if( player != null) {
                    listener.onAudioPaused(player.getPlaybackPosition());
                }
                else
                {
                    listener.onAudioPaused(0);
                }
            }
            else
            {
                L.e( "[ERROR] onPause() called, even no client has been connected on the CNC channel!");
            }
        }
    }
}
