package com.bralator.sdk.utility.trace;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.bralator.sdk.utility.logger.L;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Calendar;
import java.util.Date;

/**
 * The TraceClient is a tool to send log messages from an Android device to a PC where our mighty TraceServer is running. This simple logger tool makes debugging on Android easier. The TraceClient by default connects to a VWG trace server, that does not necessarily have to run on the same
 * machine.
 */
public class TraceClient {

    /** tag for log messages of {@link TraceClient} itself. */
    private static final String TAG = "TraceClient";

    /** Host address of trace server of MIB1 */
    public static final String TRACESEVER_HOST_MIB1 = "192.168.1.1";
    /** Host address of trace server of MIB2-QUATTRO */
    public static final String TRACESERVER_HOST_MIB2_QUATTRO = "10.0.0.15";
    /** Host address of trace server of MIB2-EVO/MIB2staging */
    public static final String TRACESERVER_HOST_MIB2_EVO = "10.173.189.1";
    /**
     * Last entry in the host list, so it is tried only after the other hosts fail.
     */
    public static final String TRACESERVER_HOST_MIB2P = "10.174.189.1";

    /**
     * Connect timeout per host in ms. With four hosts, one failed connection round can block the
     * handler thread for up to 20 s.
     */
    private static final int CONNECTION_TIMEOUT = 5 * 1000;
    private static final int ID_CHANNEL = 0;
    private static final int ID_THREAD = 1;
    /**
     * Example of the sync loop: pings with serials 5 down to 0 are sent (6 pings), and the method
     * returns after the sixth reply.
     */
    private static final int TIMESYNC_STEPS = 5;
    /**
     * Number of handled messages that may try to connect. reset() restores it.
     */
    private static final int CONNECTION_RETRIES = 3;
    private static final int TRACESERVER_PORT = 21001;
    /**
     * Tried in this order. The first host that accepts the connection is used, and the rest are
     * skipped.
     */
    private static final String[] TRACESERVER_HOSTNAMES = { TRACESEVER_HOST_MIB1, TRACESERVER_HOST_MIB2_QUATTRO,
            TRACESERVER_HOST_MIB2_EVO, TRACESERVER_HOST_MIB2P };

    private String loggerName;
    private String channelName;
    private String threadName;
    private boolean isConnected;
    private int connectionRetries;
    /**
     * Added to System.currentTimeMillis() to get time stamps aligned with the server. Starts at 0
     * and is changed only by timeSync().
     */
    private long mTraceTimeDelta;
    private long mPingTime;
    private InputStream mInputStream;
    private OutputStream mOutputStream;
    private String mHostname;
    private MessageHandler handler;
    private static TraceClient instance;
    /**
     * Zone plus DST offset in ms, taken once in the constructor, so a later zone change is not
     * picked up.
     */
    private long mTimeZoneOffset;

    /**
     * Returns a local time stamp taken from the current device. Trace time offset is not added.
     * 
     * @return current timestamp in milliseconds
     */
    public long getLocalTime() {
        // Used only for local display. Time stamps sent to the server use currentTimeMillis plus
        // the sync delta, without this offset.
        return System.currentTimeMillis() + mTimeZoneOffset;
    }

    public static synchronized TraceClient getInstance() {
        // Guarded by the class lock, so only one shared client is created. create() still makes
        // independent clients, each with its own thread.
        if (instance == null) {
            // create the quartett client
            instance = TraceClient.create("QUARTETT", "Android", "MMI");
        }

        return instance;
    }

    public static TraceClient create(String LoggerName, String ChannelName, String ThreadName) {
        return new TraceClient(LoggerName, ChannelName, ThreadName);
    }

    /**
     * The constructor for creating a <code>TraceClient</code>
     * 
     * @param alias
     *            is just a name like <code>QUARTETT</code> or <code>Mail</code>
     */
    private TraceClient(String alias, String channel, String thread) {
        loggerName = alias;
        channelName = channel;
        threadName = thread;

        // create handler thread and adjust handler to receive the thread
        HandlerThread handlerThread = new HandlerThread(TAG + "[" + alias + "]");
        handlerThread.start();
        handler = new MessageHandler(handlerThread.getLooper());
        connectionRetries = CONNECTION_RETRIES;

        Calendar cal = Calendar.getInstance();
        // Example: a zone of UTC+1 during DST gives 3,600,000 + 3,600,000 = 7,200,000 ms.
        mTimeZoneOffset = cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);
        Log.v(TAG, "Time Zone Offset:" + mTimeZoneOffset);
    }

    /**
     * Reset all settings. E.g., connection retries.
     */
    public void reset() {
        // Only the retry count is restored. An existing connection is kept.
        connectionRetries = CONNECTION_RETRIES;
    }

    /**
     * Logs message for trace level.
     * 
     * @param message
     *            is just the text that gets logged
     */
    public void t(String message) {
        log(MessageHelper.LEVEL_TRACE, message);
    }

    /**
     * Logs message for debug level.
     * 
     * @param message
     *            is just the text that gets logged
     */
    public void d(String message) {
        log(MessageHelper.LEVEL_DEBUG, message);
    }

    /**
     * Logs message for info level.
     * 
     * @param message
     *            is just the text that gets logged
     */
    public void i(String message) {
        log(MessageHelper.LEVEL_INFO, message);
    }

    /**
     * Logs message for warning level.
     * 
     * @param message
     *            is just the text that gets logged
     */
    public void w(String message) {
        log(MessageHelper.LEVEL_WARN, message);
    }

    /**
     * Logs message for error level.
     * 
     * @param message
     *            is just the text that gets logged
     */
    public void e(String message) {
        log(MessageHelper.LEVEL_ERROR, message);
    }

    /**
     * Logs message for fatal level.
     * 
     * @param message
     *            is just the text that gets logged
     */
    public void f(String message) {
        log(MessageHelper.LEVEL_FATAL, message);
    }

    private void log(int level, String message) {
        // The level travels in arg1 and the text in obj. handleMessage reads them back the same
        // way.
        Message handlerMessage = handler.obtainMessage();
        handlerMessage.arg1 = level;
        handlerMessage.obj = message;
        handler.sendMessage(handlerMessage);
    }

    private synchronized void connect() {
        // Order matters: the init message goes first, then the time sync, then the channel and
        // thread entities. Log messages rely on the delta set during the sync.
        connectToServer();
        if (isConnected) {
            Log.v(TAG, "Connected to trace server: " + mHostname);
            sendInitMessage();
            timeSync();
            L.i(TAG, "Local Mobile Device Time: " + new Date(getLocalTime()).toString());
            createChannel();
            createThread();
        }
    }

    private void connectToServer() {
        Log.d(loggerName, "Trying to connect to trace server");
        // Each failure is caught and the next host is tried. If all hosts fail, isConnected stays
        // false and the streams are not replaced.
        for (String hostname : TRACESERVER_HOSTNAMES) {
            try {
                Socket socket = new Socket();
                socket.connect(new InetSocketAddress(hostname, TRACESERVER_PORT), CONNECTION_TIMEOUT);
                mOutputStream = socket.getOutputStream();
                mInputStream = socket.getInputStream();
                isConnected = socket.isConnected();
                Log.d(loggerName, "Successfully connected to trace server: " + hostname);
                // Set only after a successful connect, so it names the host the streams belong to.
                mHostname = hostname;

                break;
            } catch (IOException e) {
                Log.d(loggerName, "Failed to connect to trace server: " + hostname);
                continue;
            }
        }
    }

    private void timeSync() {
        byte[] buffer = new byte[1024];
        int bytesRead;
        int timeSyncStep = TIMESYNC_STEPS;
        byte timeType;
        long timeFromServer;
        sendTimeSyncPingMessage(timeSyncStep, System.currentTimeMillis() + mTraceTimeDelta);
        while (timeSyncStep > 0) {
            try {
                // Blocks until data arrives, the stream ends or an error occurs. Any of these
                // except data ends the sync.
                while ((bytesRead = mInputStream.read(buffer)) > 0) {
                    Log.v(TAG, "Received " + bytesRead + " Bytes from " + mHostname);

                    // byte 4 holds the message type, 2 marks a time sync message;
                    // byte 14 is zero for a ping and non-zero for a reply
                    if (buffer[4] == 2) {
                        timeType = buffer[14];
                        if (timeType != 0) {
                            // Reads 8 bytes starting at index 5 as a big-endian long, which is the
                            // server time in ms.
                            timeFromServer = ByteBuffer.wrap(buffer).order(ByteOrder.BIG_ENDIAN).getLong(5);
                            // Corrections accumulate over the rounds. Example: a ping sent at 1000
                            // and a reply of 1040 grow the delta by 40.
                            mTraceTimeDelta += timeFromServer - mPingTime;
                            Log.v(TAG, "Client Time in ms: " + System.currentTimeMillis());
                            Log.v(TAG, "Server Time in ms: " + timeFromServer);
                            Log.v(TAG, "Time Delta in ms: " + mTraceTimeDelta);
                            Log.v(TAG, "Corrected Client Time in ms: " + (System.currentTimeMillis() + mTraceTimeDelta));
                            Log.v(TAG, "Offset in ms: " + (timeFromServer - (System.currentTimeMillis() + mTraceTimeDelta)));
                            if (timeSyncStep > 0) {
                                timeSyncStep--;
                                mPingTime = System.currentTimeMillis() + mTraceTimeDelta;
                                Log.v(TAG, "Sending time sync message: " + "Serial #: " + timeSyncStep + " Ping Time: " + mPingTime);
                                sendTimeSyncPingMessage(timeSyncStep, mPingTime);

                            } else
                                return;
                        } else {
                            Log.w(TAG, "Received unexpected Ping, ignoring");
                        }
                    }
                }
                // stream ended, no further replies can arrive
                return;
            } catch (IOException e) {
                Log.d(loggerName, "Failed to read from trace server: " + mHostname);
                return;
            }
        }
    }

    private void sendTimeSyncPingMessage(int serialNumber, long pingTime) {
        byte[] message = MessageHelper.createTimeSyncPingMessage(pingTime, serialNumber);
        sendToTraceSever(message);
    }

    private void sendInitMessage() {
        byte[] message = MessageHelper.createInitMessage(loggerName);
        sendToTraceSever(message);
    }

    private void createChannel() {
        byte[] message = MessageHelper.createEntityMessage(ID_CHANNEL, MessageHelper.ENTITY_CHANNEL, channelName);
        sendToTraceSever(message);
    }

    private void createThread() {
        byte[] message = MessageHelper.createEntityMessage(ID_THREAD, MessageHelper.ENTITY_THREAD, threadName);
        sendToTraceSever(message);
    }

    /**
     * A failed write marks the client disconnected. The next handled message then tries to
     * reconnect while retries remain.
     */
    private void sendToTraceSever(byte[] bytes) {
        try {
            mOutputStream.write(bytes);
        } catch (IOException e) {
            Log.d(loggerName, "Disconnected from trace server");
            isConnected = false;
        }
    }

    /**
     * This class handles the messages itself. It's constructed with a new thread
     */
    private class MessageHandler extends Handler {

        /**
         * @param looper
         *            to be used for sending the messages. The looper will also be used to handle the messages in another thread.
         */
        public MessageHandler(Looper looper) {
            super(looper);
        }

        /**
         * A message can be sent via a {@link Handler}. When a message arrives this method is called and the previously sent
         * integer is logically interpreted and the according
         * {@link TraceClient} is called.
         * 
         * @param message
         *            contains a logical value of the logging level
         */
        @Override
        public void handleMessage(Message message) {
            // Each message that arrives while disconnected uses up one retry if connecting fails.
            // Example: with 3 retries, the first three log calls each try every host. Once retries
            // reach 0, messages are dropped until reset().
            if (!isConnected && connectionRetries > 0) {
                connect();
                if (!isConnected) {
                    Log.v(TAG, "Not Connected, retrying.");
                    connectionRetries--;
                }
            }
            if (isConnected) {
                // The time stamp is device time plus the sync delta, without the time zone offset.
                byte[] logMessage = MessageHelper.createLogMessage(message.arg1, (String) message.obj, 0, 1, System.currentTimeMillis() + mTraceTimeDelta);
                sendToTraceSever(logMessage);
            }

        }
    }
}
