/*
 * Holds a vehicle's charging-plug state and plug-lock state, each parsed from a backend string by
 * the nested enums' fromValue. Both fields stay null until their setters run.
 */
package com.bralator.sdk.backendconnector.vehicle.batterycharge;

import com.bralator.sdk.utility.logger.L;

public class PlugStatusData {

    private PlugState mPlugState;
    private LockState mLockState;

    public PlugState getPlugState() {
        return mPlugState;
    }

    public void setPlugState(PlugState pPlugState) {
        this.mPlugState = pPlugState;
    }

    public LockState getLockState() {
        return mLockState;
    }

    public void setLockState(LockState pLockState) {
        this.mLockState = pLockState;
    }


    public enum PlugState {
        INVALID("invalid"), UNSUPPORTED("unsupported"), CONNECTED("connected"), DISCONNECTED("disconnected"), UNKNOWN("");

        private String mValue;

        private PlugState(String pValue) {
            mValue = pValue;
        }

        /**
         * Case-sensitive linear search over the constants. Null, unmatched or differently cased
         * input (e.g. "Connected") logs a warning and yields UNKNOWN. An empty string matches
         * UNKNOWN itself, so it gives UNKNOWN without a warning.
         */
        public static PlugState fromValue(String pValue) {
            for (PlugState state : values()) {
                if (state.mValue.equals(pValue)) {
                    return state;
                }
            }
            L.w("Unknown value: %s", pValue);
            return UNKNOWN;
        }

    }

    public enum LockState {
        INVALID("invalid"), UNSUPPORTED("unsupported"), UNLOCKED("unlocked"), LOCKED("locked"), UNKNOWN("");

        private String mValue;

        private LockState(String pValue) {
            mValue = pValue;
        }

        /**
         * Same lookup as PlugState.fromValue: "locked" gives LOCKED, and anything unmatched gives
         * UNKNOWN after a warning.
         */
        public static LockState fromValue(String pValue) {
            for (LockState state : values()) {
                if (state.mValue.equals(pValue)) {
                    return state;
                }
            }
            L.w("Unknown value: %s", pValue);
            return UNKNOWN;
        }

    }

}
