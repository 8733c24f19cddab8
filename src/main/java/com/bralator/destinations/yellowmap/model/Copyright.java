package com.bralator.destinations.yellowmap.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model; the text stays null when the key is absent.
 */
class Copyright {

    @SerializedName("Text")
    private String mText;
}
