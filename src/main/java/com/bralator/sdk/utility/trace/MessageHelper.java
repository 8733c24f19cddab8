/*
 * Encodes trace protocol messages into byte arrays. Each create method computes its body length,
 * gets from message a buffer of exactly header plus body, fills the fields in order and returns
 * the backing array. Because the buffer is sized exactly, it is full when array is called.
 */
package com.bralator.sdk.utility.trace;

import com.bralator.sdk.utility.constants.Charsets;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Builds the messages {@link TraceClient} sends to the trace server. Every message starts with
 * its total length (4 bytes) and its type (1 byte), big-endian like the rest. A time sync message
 * then holds the ping time (8 bytes, offset 5), the serial number (offset 13) and the reply flag
 * (offset 14, 0 for a ping), which is where TraceClient reads the server's reply.
 */
final class MessageHelper {

    /**
     * Levels written as the single level byte of a log message.
     */
    static final int LEVEL_TRACE = 0;
    static final int LEVEL_DEBUG = 1;
    static final int LEVEL_INFO = 2;
    static final int LEVEL_WARN = 3;
    static final int LEVEL_ERROR = 4;
    static final int LEVEL_FATAL = 5;

    /**
     * Entity types written as the type byte of an entity message.
     */
    static final int ENTITY_CHANNEL = 0;
    static final int ENTITY_THREAD = 1;

    private static final byte TYPE_INIT = 0;
    private static final byte TYPE_ENTITY = 1;
    private static final byte TYPE_TIME_SYNC = 2;
    private static final byte TYPE_LOG = 3;

    /**
     * 4 bytes of total length plus 1 type byte; the length field counts these header bytes too.
     */
    private static final int HEADER_LENGTH = 5;

    private MessageHelper() {
    }

    static byte[] createInitMessage(String loggerName) {
        byte[] name = loggerName.getBytes(Charsets.UTF_8);
        // The body is the name's encoded bytes, not its characters: "trace" gives 5 bytes and a
        // total length of 10.
        return message(TYPE_INIT, name.length).put(name).array();
    }

    static byte[] createTimeSyncPingMessage(long pingTime, int serialNumber) {
        // The body is 10 bytes: 8 bytes of time, then the serial number cast to one byte, so only
        // its low 8 bits go out (300 is sent as 44), then 0 as the ping flag.
        return message(TYPE_TIME_SYNC, 10).putLong(pingTime).put((byte) serialNumber).put((byte) 0).array();
    }

    static byte[] createEntityMessage(int id, int entityType, String name) {
        byte[] text = name.getBytes(Charsets.UTF_8);
        // Body: a 4-byte id, a 1-byte entity type, then the name bytes; a 3-byte name gives 5 + 5
        // + 3 = 13 bytes in total.
        return message(TYPE_ENTITY, 5 + text.length).putInt(id).put((byte) entityType).put(text).array();
    }

    static byte[] createLogMessage(int level, String logMessage, int channelId, int threadId, long time) {
        byte[] text = logMessage.getBytes(Charsets.UTF_8);
        // Body: time (8 bytes), channel id (4), thread id (4) and level (1), which make 17 bytes,
        // followed by the text.
        return message(TYPE_LOG, 17 + text.length).putLong(time).putInt(channelId).putInt(threadId)
                .put((byte) level).put(text).array();
    }

    private static ByteBuffer message(byte type, int bodyLength) {
        int length = HEADER_LENGTH + bodyLength;
        return ByteBuffer.allocate(length).order(ByteOrder.BIG_ENDIAN).putInt(length).put(type);
    }
}
