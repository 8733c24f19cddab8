/*
 * Gson target for a station's StationType object, with type, text and code.
 */
package com.bralator.destinations.yellowmap.model;

import com.google.gson.annotations.SerializedName;

class StationType {

    @SerializedName("Type")
    private String mType;

    @SerializedName("Text")
    private String mText;

    @SerializedName("Code")
    private String mCode;
}
