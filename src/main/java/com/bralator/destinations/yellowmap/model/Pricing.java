/*
 * Gson target for a plug's Pricing object; price and validity date stay text.
 */
package com.bralator.destinations.yellowmap.model;

import com.google.gson.annotations.SerializedName;

class Pricing {

    @SerializedName("CurrentPrice")
    private String mCurrentPrice;

    @SerializedName("ValidUntil")
    private String mValidUntil;
}
