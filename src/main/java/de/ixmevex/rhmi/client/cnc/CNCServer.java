/*
 * Runs a single-client TCP command channel. start() creates a CNCServerThread that listens on a
 * port chosen by the operating system, accepts one connection at a time, parses each incoming
 * CNCMessage and passes it to onMessageReceived. That dispatcher routes by message name to a
 * handle method, which reads the payload, calls the matching CNCServerHandler callback and mostly
 * replies through sendMessage with a message from CNCMessageBuilder. Two AtomicBooleans track
 * connection state: the server's flag drives the onConnect and onDisconnect callbacks, and the
 * thread's flag gates sending.
 */
package de.ixmevex.rhmi.client.cnc;

import de.ixmevex.logger.L;
import de.ixmevex.rhmi.client.audio.AudioSettings;
import de.ixmevex.rhmi.util.SemanticVersionUtil;
import de.ixmevex.utility.util.IOUtils;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/*
 * CNCServer handles:
 * 	- Receiving and Sending CNCMessages to a connected client
 */
@SuppressWarnings("DanglingDocComment")
public class CNCServer {
    // The minimum reported media version that indicates whether the remote client supports expanded metadata
    public static final String VERSION_2_0 = "2.0";
    /**
     * A send that takes longer than this many milliseconds is logged as a warning but still
     * completes.
     */
    private static final int SENDING_TOLERANCE_MS = 250;

    /**
     * Stays false until an INFORM_INIT_DATA message arrives, then follows the reported media
     * version; nothing here resets it on disconnect.
     */
    private boolean supportsCNCMetadata;
    private final CNCServerHandler handler;
    private final String applicationName;
    private CNCServerThread serverThread;
    private final AudioSettings audioSettings;
    private final List<CNCServerCapability> serverCapabilities;
    /**
     * Replaced by updateSessionCapabilities after the update has been sent, and reported in each
     * GET_DEVICE_INFO reply.
     */
    private List<CNCSessionCapability> sessionCapabilities;
    /**
     * Set by onConnected and cleared by onDisconnected; stopThread reads it to decide whether to
     * fire onDisconnect.
     */
    private final AtomicBoolean connected;

    public CNCServer(String applicationName, AudioSettings audioSettings, CNCServerHandler cncServerHandler,
                     List<CNCServerCapability> serverCapabilities, List<CNCSessionCapability> sessionCapabilities) {
        this.applicationName = applicationName;
        this.audioSettings = audioSettings;
        this.serverCapabilities = serverCapabilities;
        this.sessionCapabilities = sessionCapabilities;
        this.handler = cncServerHandler;

        this.connected = new AtomicBoolean(false);
    }

    public boolean supportsCNCMetadata() {
        return this.supportsCNCMetadata;
    }

    public void updateSessionCapabilities(List<CNCSessionCapability> sessionCapabilities) {
        // Checking whether the session capabilities did change
        if (CNCSessionCapability.same(sessionCapabilities, this.sessionCapabilities)) {
            L.i("Session capabilities did not change. Omitting update.");
            // Otherwise, send a message with the updated session capabilities to a connected client and store the new session capabilities.
        } else {
            // The update is sent before the new list is stored. If sendMessage throws because
            // start was never called, the old list remains current.
            CNCMessage message = CNCMessageBuilder.createActiveCapabilitiesUpdate(sessionCapabilities);
            sendMessage(message);
            this.sessionCapabilities = sessionCapabilities;
        }
    }

    public boolean isSupportedServerCapability(CNCServerCapability capability) {
        // Checks membership in the list given to the constructor, which is stored without copying.
        return serverCapabilities.contains(capability);
    }

    /*
     * Creates the ServerSocket and waits for incoming connections.
     */
    public void start() throws IOException, IllegalStateException {
        // Refuses only while the previous thread has set running inside run; a thread that has
        // stopped is replaced by a new one.
        if (serverThread != null && serverThread.running.get()) {
            throw new IllegalStateException("Server is already running");
        } else {
            // Constructing the thread opens a new listening socket, so every start gets a new port
            // and getPort must be asked again.
            serverThread = new CNCServerThread(this);
            serverThread.start();
        }
    }

    /*
     * Stops the server thread and closes the ServerSocket.
     */
    public void stop() throws IOException {
        L.v("stop()");
        // Before the first start there is nothing to close, so this branch only logs.
        if (serverThread != null) {
            serverThread.stopThread();
        } else {
            L.e("Can't stop, server hasn't been started yet!");
        }
    }

    public int getPort() throws IllegalStateException {
        // Checks only that start has been called at least once, not that the thread is still
        // running.
        if (serverThread == null) {
            throw new IllegalStateException("Server not running");
        } else {
            return serverThread.getPort();
        }
    }

    /*
     * Sends message to client.
     */
    public synchronized void sendMessage(CNCMessage message) throws IllegalStateException {
        // A missing thread throws here. A thread that has started but has no client turns the send
        // into a logged drop that closes the streams, as done in CNCServerThread.sendMessage.
        if (serverThread == null) {
            throw new IllegalStateException("No client connected");
        }
        serverThread.sendMessage(message);

        // The message is sent either way; only messages for which isCncMessage is true are logged.
        if (message.isCncMessage()) {
            L.v("< Message sent (%s, %s, %s)", message.getType(), message.getName(), message.getPayload().toString());
        }
    }

    /**
     * Runs on the server thread right after accept and before the first read, so onConnect always
     * comes before the first command callback for that connection.
     */
    private void onConnected() {
        L.d("(=o=) CNC Connected for %s", applicationName);
        connected.set(true);
        handler.onConnect();
    }

    /**
     * Called by the run loop after each connection attempt ends, and by stopThread when the
     * server's connected flag is set.
     */
    private void onDisconnected() {
        L.d("(=/=) CNC Disconnected for %s", applicationName);
        connected.set(false);
        handler.onDisconnect();
    }

    /**
     * Runs on the server thread, so all handler callbacks and replies below happen on that thread,
     * one message at a time and in arrival order.
     */
    private void onMessageReceived(CNCMessage cncMessage) {
        L.v("> Message received (%s, %s, %s)", cncMessage.getType(), cncMessage.getName(), cncMessage.getPayload().toString());
        try {
            switch (cncMessage.getName()) {
                case INFORM_INIT_DATA:
                    handleInformInitData(cncMessage);
                    break;
                case GET_DEVICE_INFO:
                    handleGetDeviceInfo(cncMessage);
                    break;
                case PLAY_ALLOWED:
                    handlePlayAllowed(cncMessage);
                    break;
                case SKIP:
                    handleSkip(cncMessage);
                    break;
                case PAUSE:
                    handlePause(cncMessage);
                    break;
                case RESUME:
                    handleResume(cncMessage);
                    break;
                case STOP:
                    handleStop(cncMessage);
                    break;
                case SEEK:
                    handleSeek(cncMessage);
                    break;
                case SEEK_TO_POSITION:
                    handleSeekToPosition(cncMessage);
                    break;
                case SYNC_START:
                    handleSyncStart(cncMessage);
                    break;
                case SYNC_STOP:
                    handleSyncStop(cncMessage);
                    break;
                case PLAY_MODE:
                    handlePlayMode(cncMessage);
                    break;
                case TRACK_END_ACK:
                    handleTrackEndAcknowledged(cncMessage);
                    break;
                default:
                    // This RuntimeException is not caught by the read loop in run, which catches
                    // only IOException and parser exceptions.
                    throw new RuntimeException("[CRASH EARLY] Unknown CNC message: " + cncMessage.getName());
            }
        } catch (CNCMessageComposer.CNCMessageComposerException e) {
            // Only composer exceptions are caught here. They are logged, and the thread goes on to
            // read the next message.
            L.e(e, "Sending response failed due to CNCMessageComposerException");
        }
    }

    private void handleSeekToPosition(CNCMessage cncMessage) {
        // The position is passed on unchanged; the handler interface calls it positionInMillis.
        int position = cncMessage.getPayload().getInt("position");
        L.v("seekToPosition(%d)", position);
        CNCPlayerState newState = handler.onSeekToPosition(position);

        // The reply state comes from the handler rather than being fixed, and the rate is always
        // reported as 1X.
        CNCMessage response = CNCMessageBuilder.createPlayStateResponse(cncMessage, newState, CNCRate.R1X);
        sendMessage(response);
    }

    private void handleInformInitData(CNCMessage cncMessage) throws CNCMessageComposer.CNCMessageComposerException {
        // Using the mib_media_version field, it can be determined if the remote supports the extended set
        // of metadata in the media update or not: it does if the version is equal to or newer than 2.0.
        String reportedVersion = cncMessage.getPayload().getString("mib_media_version");
        supportsCNCMetadata = SemanticVersionUtil.compare(reportedVersion, VERSION_2_0) >= 0;

        // The reply carries no data and only acknowledges the request.
        CNCMessage initDataResponse = CNCMessageBuilder.createEmptyResponse(cncMessage);
        sendMessage(initDataResponse);
    }

    private void handleGetDeviceInfo(CNCMessage cncMessage) throws CNCMessageComposer.CNCMessageComposerException {
        CNCMessage deviceInfoResponse = CNCMessageBuilder.createDeviceInfoResponse(cncMessage, serverCapabilities, sessionCapabilities);
        sendMessage(deviceInfoResponse);

        // The audio settings go out right after the device-info reply, so the remote receives them
        // again on every GET_DEVICE_INFO.
        CNCMessage updateAudioSettings = CNCMessageBuilder.createAudioSettingsUpdate(audioSettings);
        sendMessage(updateAudioSettings);
    }

    private void handleSyncStop(CNCMessage cncMessage) throws CNCMessageComposer.CNCMessageComposerException {
        int neededSeconds = cncMessage.getPayload().getInt("neededSeconds");
        // onRemoteBufferSpaceUpdated runs before onSyncStop, so the new value is already in place
        // when the stop callback runs.
        handler.onRemoteBufferSpaceUpdated(neededSeconds);
        handler.onSyncStop();
        CNCMessage response = CNCMessageBuilder.createEmptyResponse(cncMessage);
        sendMessage(response);
    }

    private void handleSyncStart(CNCMessage cncMessage) throws CNCMessageComposer.CNCMessageComposerException {
        handler.onSyncStart();

        CNCMessage response = CNCMessageBuilder.createEmptyResponse(cncMessage);
        sendMessage(response);
    }

    private void handleSeek(CNCMessage cncMessage) throws CNCMessageComposer.CNCMessageComposerException {
        CNCPayload payload = cncMessage.getPayload();
        String speed = payload.getString("speed");
        String direction = payload.getString("direction");
        int position = payload.getInt("position");

        L.d("seek(" + speed + ", " + direction + ", " + position + ")");

        // An unknown speed string makes CNCRate throw IllegalStateException, which
        // onMessageReceived does not catch.
        CNCRate rate = CNCRate.getFromRateString(speed);
        // No reply is sent here. The handler receives the original message along with the parsed
        // rate, direction and position.
        handler.onSeek(cncMessage, rate, direction, position);
    }

    private void handleStop(CNCMessage cncMessage) throws CNCMessageComposer.CNCMessageComposerException {
        handler.onStop();
        // Stop and pause report rate 0X and resume reports 1X, matching the state each one
        // reports.
        CNCMessage response = CNCMessageBuilder.createPlayStateResponse(cncMessage, CNCPlayerState.STOPPED, CNCRate.R0X);
        sendMessage(response);
    }

    private void handleResume(CNCMessage cncMessage) throws CNCMessageComposer.CNCMessageComposerException {
        handler.onResume();

        CNCMessage response = CNCMessageBuilder.createPlayStateResponse(cncMessage, CNCPlayerState.PLAYING, CNCRate.R1X);
        sendMessage(response);
    }

    private void handlePause(CNCMessage cncMessage) throws CNCMessageComposer.CNCMessageComposerException {
        //If interruption is active, stop interrupting and set transfer state to false
        if (handler.isInterrupted()) {
            handler.stopInterruption();
            CNCMessage stopInterruptionMessage = CNCMessageBuilder.createPCMTransferUpdate(false);
            sendMessage(stopInterruptionMessage);
        }
        // onPause runs only after any interruption has ended and the transfer-off update has been
        // sent, so that update reaches the remote before the PAUSED reply.
        handler.onPause();

        CNCMessage response = CNCMessageBuilder.createPlayStateResponse(cncMessage, CNCPlayerState.PAUSED, CNCRate.R0X);
        sendMessage(response);
    }

    private void handleSkip(CNCMessage cncMessage) throws CNCMessageComposer.CNCMessageComposerException {
        CNCPayload payload = cncMessage.getPayload();
        int amount = payload.getInt("count");
        String direction = payload.getString("direction");

        // If the direction is "backward", then we want to go backwards, and therefore set the amount to negative
        if (direction.equals("backward")) {
            // For example, count 2 with direction "backward" becomes -2. Any other direction
            // string leaves the count positive.
            amount *= -1;
        }

        boolean isSkipPossible = handler.isSkipPossible(amount);
        if (isSkipPossible) {
            // The UNCHANGED_OK reply is sent before performSkip, so the remote gets the
            // acknowledgement before the skip runs. A refused skip gets UNCHANGED_NOK, and
            // performSkip is not called.
            CNCMessage response = CNCMessageBuilder.createPlayStateResponse(cncMessage, CNCPlayerState.UNCHANGED_OK, CNCRate.R1X);
            sendMessage(response);
            handler.performSkip(amount);
        } else {
            CNCMessage response = CNCMessageBuilder.createPlayStateResponse(cncMessage, CNCPlayerState.UNCHANGED_NOK, CNCRate.R1X);
            sendMessage(response);
        }
    }

    private void handlePlayAllowed(CNCMessage cncMessage) throws CNCMessageComposer.CNCMessageComposerException {
        CNCMessage response = CNCMessageBuilder.createEmptyResponse(cncMessage);
        sendMessage(response);

        // The empty reply goes out before onPlayAllowed, the reverse of the order used by most
        // handlers here.
        handler.onPlayAllowed();
    }

    private void handlePlayMode(CNCMessage cncMessage) throws CNCMessageComposer.CNCMessageComposerException {
        CNCPayload payload = cncMessage.getPayload();

        // An unknown repeatScope string throws IllegalArgumentException before the handler is
        // called or any reply is sent.
        CNCRepeatScope repeatScope = CNCRepeatScope.fromValue(payload.getString("repeatScope"));
        boolean randomMode = payload.getBoolean("randomMode");

        handler.onPlayModeUpdate(repeatScope, randomMode);

        // confirm the received play mode
        CNCMessage response = CNCMessageBuilder.createPlayModeResponse(cncMessage, repeatScope, randomMode);
        sendMessage(response);
    }

    private void handleTrackEndAcknowledged(CNCMessage cncMessage) throws CNCMessageComposer.CNCMessageComposerException {
        // onTrackEnd runs before the acknowledgement is sent.
        handler.onTrackEnd();

        CNCMessage response = CNCMessageBuilder.createEmptyResponse(cncMessage);
        sendMessage(response);
    }

    /*
     * Listens for CNC Connections on a ServerSocket.
     * Reads INCOMING messages from CNCClient
     * Writes OUTGOING messages to CNCClient
     * Only one connection handled at a time. No distinction between different applications.
     */
    private static class CNCServerThread extends Thread {
        /**
         * Bound to port 0 at construction, so the operating system picks a free port; only
         * stopThread closes it.
         */
        private final ServerSocket serverSocket;
        /**
         * True while run is executing; cleared by stopThread to end the inner read loop, and again
         * when run returns.
         */
        private final AtomicBoolean running;
        /**
         * Gates sendMessage: true only between a successful accept and the end of that connection.
         */
        private final AtomicBoolean connected;
        /**
         * Controls the outer accept loop. Once stopThread clears it, the thread never accepts
         * again, and start builds a new thread.
         */
        private final AtomicBoolean canRun;

        /**
         * Replaced on each accepted connection. The run loop writes these streams, and sendMessage
         * and stopThread read them from other threads.
         */
        private InputStream inputStream;
        private OutputStream outputStream;

        private final CNCServer cncServer;

        CNCServerThread(CNCServer cncServer) throws IOException {
            super("CNCServerThread - " + cncServer.applicationName);
            this.cncServer = cncServer;

            this.serverSocket = new ServerSocket(0);
            this.running = new AtomicBoolean(false);
            this.connected = new AtomicBoolean(false);
            this.canRun = new AtomicBoolean(true);
        }

        private int getPort() {
            int port = this.serverSocket.getLocalPort();
            L.v("getPort(): result = %d", port);
            return port;
        }

        /* Sets canRun = false so the thread will not wait for new connections anymore.
         * Closing of serverSocket makes this.serverSocket.accept() throw a SocketException.
         */
        private synchronized void stopThread() throws IOException {
            L.v("stopThread()");
            this.running.set(false);
            this.canRun.set(false); // Make sure, thread will not be run accidentally.
            this.connected.set(false);
            // Closing the listening socket makes a pending accept throw, and the run loop catches
            // that as an IOException before it checks canRun again.
            this.serverSocket.close();
            // Closing the client's input stream closes its socket and unblocks a pending read.
            IOUtils.closeSilently(inputStream);
            if (cncServer.connected.get()) {
                cncServer.onDisconnected();
            }
            this.interrupt();
        }

        @Override
        public void run() {
            running.set(true);

            // A thread stopped before it ran only logs here, and the while loop below exits at
            // once.
            if (!canRun.get()) {
                L.v("Can't run -> already stopped.");
            }
            while (canRun.get()) {
                /* Wait for incoming connection */
                L.d("Waiting for incoming connection on port " + serverSocket.getLocalPort());
                Socket socket = null;
                try {
                    socket = serverSocket.accept();
                    inputStream = socket.getInputStream();
                    outputStream = new BufferedOutputStream(socket.getOutputStream());

                    connected.set(true);
                    this.cncServer.onConnected();

                    // Reads one message at a time. The loop ends when running is cleared or when
                    // the read fails, which happens when another thread closes the streams.
                    while (running.get()) {
                        /* Reading messages from InputStream */
                        CNCMessage cncMessage = CNCMessageParser.parse(inputStream);
                        this.cncServer.onMessageReceived(cncMessage);
                    }
                } catch (IOException e) {
                    // A read failure, including one caused by stopThread or by a failed send
                    // closing the streams, drops only this client. The outer loop waits for a new
                    // connection while canRun holds.
                    L.i(e, "IOException during processing messages. Waiting for new connection.");
                    connected.set(false);
                } catch (CNCMessageParser.CNCMessageParserException e) {
                    connected.set(false);
                    // When the parser exception wraps a cause, the cause is logged instead of the
                    // wrapper.
                    Throwable cause = e;
                    if (e.getCause() != null) {
                        cause = e.getCause();
                    }
                    L.i(cause, "CNCMessageParserException during processing messages. Waiting for new connection.");
                } finally {
                    // The accepted socket is closed on every path, and closing it also closes its
                    // streams.
                    if (socket != null) {
                        closeSilent(socket);
                    }
                }

                // Reached after every connection attempt, including an accept that fails after
                // stop, so onDisconnected runs each time.
                connected.set(false);
                this.cncServer.onDisconnected();
            }

            running.set(false);
        }

        private void closeSilent(Socket socket) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        /**
         * Synchronized on the thread object, so messages from different callers cannot interleave
         * on the stream and stopThread cannot run in the middle of a send.
         */
        private synchronized void sendMessage(CNCMessage message) {
            if (!connected.get()) {
                L.v("CNC Server is not connected, will not send message. Closing Streams.");
                // Without a client the message is dropped. Closing the streams makes a blocked
                // read fail, so the run loop resets.
                IOUtils.closeSilently(inputStream);
                IOUtils.closeSilently(outputStream);
            } else if (outputStream == null) {
                throw new IllegalStateException("No client connected");
            } else {
                try {
                    // The timing covers the whole compose call, so a slow write is logged after it
                    // finishes rather than cut short.
                    long startTime = System.currentTimeMillis();
                    CNCMessageComposer.compose(outputStream, message);
                    long timeDiff = System.currentTimeMillis() - startTime;
                    if (timeDiff > SENDING_TOLERANCE_MS) {
                        L.w("☂ (BAD NETWORK) Sending message took %d ms (Tolerance: %d ms)", timeDiff, SENDING_TOLERANCE_MS);
                    }
                } catch (CNCMessageComposer.CNCMessageComposerException e) {
                    L.w(e, "Sending message failed. Closing streams.");
                    // A failed send closes both streams, which makes the next read in the run loop
                    // fail and ends this connection.
                    IOUtils.closeSilently(inputStream);
                    IOUtils.closeSilently(outputStream);
                }
            }
        }
    }

    // Callbacks for handling the received CNC commands
    public interface CNCServerHandler {
        void onConnect();

        void onDisconnect();

        void performSkip(int amount);

        /**
         * The returned state goes back to the remote in the SEEK_TO_POSITION reply.
         */
        CNCPlayerState onSeekToPosition(int positionInMillis);

        void onSeek(CNCMessage cncMessage, CNCRate rate, String direction, int position);

        void onPause();

        void onResume();

        void onStop();

        void onSyncStart();

        void onSyncStop();

        void onRemoteBufferSpaceUpdated(int seconds);

        void onTrackEnd();

        void onPlayAllowed();

        void onPlayModeUpdate(CNCRepeatScope repeatScope, boolean randomMode);

        /**
         * Called before performSkip; the amount is negative for backward skips.
         */
        boolean isSkipPossible(int amount);

        void stopInterruption();

        /**
         * Checked on PAUSE. When it returns true, stopInterruption is called before onPause.
         */
        boolean isInterrupted();
    }
}
