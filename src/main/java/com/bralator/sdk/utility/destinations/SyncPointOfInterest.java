/*
 * Adds a settable sync state flag to a point of interest. The Builder carries the flag into the
 * private constructor. Its build() throws when latitude, longitude, name or authority is missing,
 * rather than filling in a fallback name as the parent builder does.
 */
package com.bralator.sdk.utility.destinations;

public class SyncPointOfInterest extends PointOfInterest {

    public static final int STATEFLAG_NEW = 0;
    public static final int STATEFLAG_SYNCED = 1;
    public static final int STATEFLAG_DIRTY = 2;
    public static final int STATEFLAG_DELETED = 3;

    private static final String BRAKET_SPACE = " }";

    private int mStateFlag;

    private SyncPointOfInterest(Builder pBuilder) {
        super(pBuilder);
        mStateFlag = pBuilder.mStateFlag;
    }

    public int getStateFlag() {
        return mStateFlag;
    }

    public void setStateFlag(int pStateFlag) {
        this.mStateFlag = pStateFlag;
    }

    @Override
    public String toString() {
        String poiString = super.toString();
        // Puts the flag before the closing brace of the parent string, so "A:{ mLatitude: 1.0,
        // mLongitude: 2.0 }" becomes "A:{ mLatitude: 1.0, mLongitude: 2.0, mStateFlag: 1 }".
        poiString = poiString.replace(BRAKET_SPACE, ", mStateFlag: " + mStateFlag + " }");
        return poiString;
    }

    public static class Builder extends PointOfInterest.Builder {

        /**
         * Defaults to 0, the value of STATEFLAG_NEW, when syncState is never called.
         */
        private int mStateFlag;

        public PointOfInterest.Builder syncState(int pSyncState) {
            mStateFlag = pSyncState;
            return this;
        }

        @Override
        public PointOfInterest build() {
            if (mLatitude == null || mLongitude == null || mName == null || mAuthority == null) {
                throw new IllegalArgumentException("mLatitude, mLongitude, mName or mAuthority can't be null");
            }
            return new SyncPointOfInterest(this);
        }
    }
}
