/*
 * Gson target for a station's Contact object; keys absent from the JSON leave their fields null.
 * Station passes on only the phone, email and first Url. Mobile, fax and the other URLs are
 * reachable only from this package.
 */
package com.bralator.destinations.yellowmap.model;

import com.google.gson.annotations.SerializedName;

class Contact {

    @SerializedName("Phone")
    private String mPhone;

    @SerializedName("Mobile")
    private String mMobile;

    @SerializedName("Fax")
    private String mFax;

    @SerializedName("Email")
    private String mEmail;

    @SerializedName("Url")
    private String mUrl;

    @SerializedName("Url2")
    private String mUrl2;

    @SerializedName("Url3")
    private String mUrl3;

    String getPhone() {
        return mPhone;
    }

    String getMobile() {
        return mMobile;
    }

    String getFax() {
        return mFax;
    }

    String getEmail() {
        return mEmail;
    }

    String getUrl() {
        return mUrl;
    }

    String getUrl2() {
        return mUrl2;
    }

    String getUrl3() {
        return mUrl3;
    }
}
