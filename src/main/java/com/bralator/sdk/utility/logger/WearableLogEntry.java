/*
 * Holds one log message and its level, and is serialized by Gson under the JSON keys "type" and
 * "message" as given by the SerializedName annotations.
 */
package com.bralator.sdk.utility.logger;

import com.google.gson.annotations.SerializedName;

public class WearableLogEntry {

    /**
     * Gson writes an enum by its constant name, so "type" holds for example "warn" rather than the
     * one-letter mValue.
     */
    public enum LogType {
        verbose("v"),
        debug("d"),
        info("i"),
        warn("w"),
        error("e");

        String mValue;

        private LogType(String pValue) {
            mValue = pValue;
        }
    }

    @SerializedName("type")
    private LogType mLogType;

    @SerializedName("message")
    private String mLogMessage;

    public WearableLogEntry(LogType pLogType, String pLogMessage) {
        mLogType = pLogType;
        mLogMessage = pLogMessage;
    }

    public String getLogMessage() {
        return mLogMessage;
    }

    public void setLogMessage(String pLogMessage) {
        mLogMessage = pLogMessage;
    }

    public LogType getLogType() {
        return mLogType;
    }

    public void setLogType(LogType pLogType) {
        mLogType = pLogType;
    }

    @Override
    public String toString() {
        // Prints the level and message, for example WearableLogEntry{warn, text}; a null field
        // prints as null.
        return "WearableLogEntry{" +
                mLogType +
                ", " +
                mLogMessage +
                "}";
    }
}
