/*
 * Shared base for the mobile key permission holders: it declares the permission keys, names, state
 * and timestamps that MobileKeyPermissionResponse.Permission and
 * MobileKeyUserViewKeySystemResponse.MobileKeyElement inherit. Gson reads superclass fields when
 * it fills a subclass, so these keys bind on every subclass instance. A subclass must not declare
 * a field with one of these serialized names, because Gson rejects a class that declares the same
 * JSON name twice when it builds the adapter.
 */
package com.bralator.sdk.backendconnector.response.mobilekey;

import com.google.gson.annotations.SerializedName;

public abstract class MobileKeyAbstractPermissionResponse {

    @SerializedName("vin")
    private String mVin;

    @SerializedName("mkNutzerPortalId")
    private String mMobileKeyNutzerPortalId;

    @SerializedName("mkNutzerUserName")
    private String mMobileKeyNutzerUserName;

    @SerializedName("mkVerwalterPortalId")
    private String mMobileKeyVerwalterPortalId;

    @SerializedName("mkVerwalterUserName")
    private String mMobileKeyVerwalterUserName;

    /**
     * State and ending reason stay raw strings; no set of allowed values is checked here.
     */
    @SerializedName("state")
    private String mState;

    @SerializedName("endingReason")
    private String mEndingReason;

    @SerializedName("frontendAlias")
    private String mFrontendAlias;

    /**
     * Every timestamp is kept as the unparsed string from the JSON, null when the key is absent;
     * nothing here checks or converts the time zone the Utc field names refer to.
     */
    @SerializedName("expirationTimestamp")
    private String mExpirationTimestampUtc;

    @SerializedName("timestampStateChanged")
    private String mTimestampStateChangedUtc;

    @SerializedName("timestampCreated")
    private String mTimestampCreatedUtc;

    @SerializedName("timestampConfirmed")
    private String mTimestampConfirmedUtc;

    @SerializedName("timestampAccepted")
    private String mTimestampAcceptedUtc;

    @SerializedName("timestampEnded")
    private String mTimestampEndedUtc;

    public String getVin() { return mVin; }

    public String getMobileKeyNutzerPortalId() { return mMobileKeyNutzerPortalId; }

    public String getMobileKeyNutzerUserName() { return mMobileKeyNutzerUserName; }

    public String getMobileKeyVerwalterPortalId() { return mMobileKeyVerwalterPortalId; }

    public String getMobileKeyVerwalterUserName() { return mMobileKeyVerwalterUserName; }

    public String getState() { return mState; }

    public String getEndingReason() { return mEndingReason; }

    public String getFrontendAlias() { return mFrontendAlias; }

    public String getExpirationTimestampUtc() { return mExpirationTimestampUtc; }

    public String getTimestampStateChangedUtc() { return mTimestampStateChangedUtc; }

    public String getTimestampCreatedUtc() { return mTimestampCreatedUtc; }

    public String getTimestampConfirmedUtc() { return mTimestampConfirmedUtc; }

    public String getTimestampAcceptedUtc() { return mTimestampAcceptedUtc; }

    public String getTimestampEndedUtc() { return mTimestampEndedUtc; }
}
