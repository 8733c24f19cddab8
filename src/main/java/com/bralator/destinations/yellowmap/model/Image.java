/*
 * Gson target for one entry of a station's Images array, and also the type of an Operator's logo.
 * It describes an image by caption, locale, format, type, URL, size and alt text. Width and height
 * fall back to 0 when absent, strings to null. Station reads only the Url, in getImageUrls.
 */
package com.bralator.destinations.yellowmap.model;

import com.google.gson.annotations.SerializedName;

class Image {

    @SerializedName("Caption")
    private String mCaption;

    @SerializedName("Country")
    private String mCountry;

    @SerializedName("Language")
    private String mLanguage;

    @SerializedName("Format")
    private String mFormat;

    @SerializedName("Type")
    private String mType;

    @SerializedName("Url")
    private String mUrl;

    @SerializedName("Width")
    private int mWidth;

    @SerializedName("Height")
    private int mHeight;

    @SerializedName("AltText")
    private String mAltText;

    String getCaption() {
        return mCaption;
    }

    String getCountry() {
        return mCountry;
    }

    String getLanguage() {
        return mLanguage;
    }

    String getFormat() {
        return mFormat;
    }

    String getType() {
        return mType;
    }

    String getUrl() {
        return mUrl;
    }

    int getWidth() {
        return mWidth;
    }

    int getHeight() {
        return mHeight;
    }

    String getAltText() {
        return mAltText;
    }
}
