/*
 * Gson target for a station's Identifiers object. YMID is the value Station.getId returns. The
 * provider fields are kept as received and are null when absent.
 */
package com.bralator.destinations.yellowmap.model;

import com.google.gson.annotations.SerializedName;

class Identifiers {

    @SerializedName("YMID")
    private String mYMID;

    @SerializedName("ProviderID")
    private String mProviderId;

    @SerializedName("ProviderForeignKey")
    private String mProviderForeignKey;

    @SerializedName("ProviderEnum")
    private String mProviderEnum;

    String getYMID() {
        return mYMID;
    }

    String getProviderId() {
        return mProviderId;
    }

    String getProviderForeignKey() {
        return mProviderForeignKey;
    }

    String getProviderEnum() {
        return mProviderEnum;
    }
}
