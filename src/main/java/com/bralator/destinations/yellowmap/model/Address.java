/*
 * Gson target for a station's Address JSON object. Each field is filled from the key in its
 * @SerializedName and stays null when the response lacks that key. Station reads first name,
 * company, country, city, street and zip through these getters. It returns null itself when the
 * whole object is missing.
 */
package com.bralator.destinations.yellowmap.model;

import com.google.gson.annotations.SerializedName;

class Address {

    @SerializedName("FirstName")
    private String mFirstName;

    @SerializedName("CompanyName")
    private String mCompanyName;

    @SerializedName("Country")
    private String mCountry;

    @SerializedName("District")
    private String mDistrict;

    @SerializedName("Zip")
    private String mZip;

    @SerializedName("City")
    private String mCity;

    @SerializedName("CityPart")
    private String mCityPart;

    @SerializedName("Street")
    private String mStreet;

    @SerializedName("HouseNo")
    private String mHouseNo;

    @SerializedName("Postbox")
    private String mPostbox;

    String getFirstName() {
        return mFirstName;
    }

    String getCompanyName() {
        return mCompanyName;
    }

    /**
     * Holds whatever the Country key carries; Station passes it on unchanged as the country code.
     */
    String getCountry() {
        return mCountry;
    }

    String getDistrict() {
        return mDistrict;
    }

    String getZip() {
        return mZip;
    }

    String getCity() {
        return mCity;
    }

    String getCityPart() {
        return mCityPart;
    }

    String getStreet() {
        return mStreet;
    }

    String getHouseNo() {
        return mHouseNo;
    }

    String getPostbox() {
        return mPostbox;
    }
}
