/*
 * Holds one lock or unlock event: when it happened, which operation, its result, the channel, and
 * a status per door. Instances come only from Builder. Builder's constructor takes the four scalar
 * values and starts an empty door map. lockStatus adds entries to that map, and build passes the
 * builder to the private constructor, which copies each value.
 */
package com.bralator.sdk.backendconnector.vehicle;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class LockUnlockAction {

    public enum Operation {
        lock,
        unlock
    }

    public enum RluResult {
        ok,
        nok
    }

    public enum Channel {
        app,
        userportal
    }

    public enum Door {
        driverDoor,
        driverRearDoor,
        coDriverDoor,
        coDriverRearDoor,
        boot,
        frontLid,
        flap
    }

    /**
     * Groups the four flags reported for one door. Values are fixed at construction.
     */
    private static class DoorLockStatus {
        private boolean mSafe;
        private boolean mValid;
        private boolean mClosed;
        private boolean mLocked;

        DoorLockStatus(boolean pSafe, boolean pValid, boolean pClosed, boolean pLocked) {
            mSafe = pSafe;
            mValid = pValid;
            mClosed = pClosed;
            mLocked = pLocked;
        }

        public boolean isSafe() {
            return mSafe;
        }

        public boolean isValid() {
            return mValid;
        }

        public boolean isClosed() {
            return mClosed;
        }

        public boolean isLocked() {
            return mLocked;
        }
    }

    private Date mTimestamp;
    private Operation mOperation;
    private RluResult mRluResult;
    private Channel mChannel;
    private Map<Door, DoorLockStatus> mLockStatusMap;

    private LockUnlockAction(Builder pBuilder) {
        mTimestamp = pBuilder.timestamp;
        mOperation = pBuilder.operation;
        mRluResult = pBuilder.rluResult;
        mChannel = pBuilder.channel;
        // The map is handed over, not copied, so lockStatus calls on the same Builder after build
        // also appear in this action.
        mLockStatusMap = pBuilder.lockStatusMap;
    }

    public Date getTimestamp() {
        return mTimestamp;
    }

    public Operation getOperation() {
        return mOperation;
    }

    public RluResult getRluResult() {
        return mRluResult;
    }

    public Channel getChannel() {
        return mChannel;
    }

    public static class Builder {
        private Date timestamp;
        private Operation operation;
        private RluResult rluResult;
        private Channel channel;
        private Map<Door, DoorLockStatus> lockStatusMap;

        public Builder(Date pTimestamp, Operation pOperation, RluResult pRluResult, Channel pChannel) {
            this.timestamp = pTimestamp;
            this.operation = pOperation;
            this.rluResult = pRluResult;
            this.channel = pChannel;
            // Each Builder starts with its own empty map. Doors never passed to lockStatus have no
            // entry.
            this.lockStatusMap = new HashMap<>();
        }

        public Builder lockStatus(Door pDoor, boolean pSafe, boolean pValid, boolean pClosed, boolean pLocked) {
            // put replaces any earlier status for the same door, so the last call for a door wins.
            lockStatusMap.put(pDoor, new DoorLockStatus(pSafe, pValid, pClosed, pLocked));
            return this;
        }

        public LockUnlockAction build() {
            return new LockUnlockAction(this);
        }
    }
}
