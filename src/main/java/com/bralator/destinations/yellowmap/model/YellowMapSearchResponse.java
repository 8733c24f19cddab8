/*
 * Gson model of a YellowMap search reply: JSON keys map onto the m-prefixed fields, and only the
 * station array can be read from outside.
 */
package com.bralator.destinations.yellowmap.model;

import com.google.gson.annotations.SerializedName;

public class YellowMapSearchResponse {
    @SerializedName("Copyright")               private Copyright mCopyright;
    /**
     * The boolean flags stay false when their key is absent, because Gson leaves a field's default
     * value in place.
     */
    @SerializedName("Error")                   private boolean mHasError;
    @SerializedName("InternalError")           private String mInternalError;
    @SerializedName("IsAccessApproved")        private boolean mIsAccessApproved;
    @SerializedName("IsBadRequest")            private boolean mIsBadRequest;
    @SerializedName("IsResponseAuthenticated") private boolean mIsResponseAuthenticated;
    @SerializedName("PublicReport")            private String mPublicReport;
    @SerializedName("Paging")                  private Paging mPaging;
    @SerializedName("Stations")                private Station[] mStations;

    /**
     * Returns null when the reply has no Stations key.
     */
    public Station[] getStations() {
        return mStations;
    }
}
