/*
 * Holds a point-of-interest reply: response.pois is an array of Poi entries. Each entry carries
 * identifying text fields plus three arrays of person, address and navigation records. Gson's
 * SerializedName maps the capitalized JSON keys, such as Provider or AddrData, onto the m-prefixed
 * fields. The one exception is id, whose key is lowercase.
 */
package com.bralator.sdk.backendconnector.response;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused") public class AudiPointOfInterestsResponse {

    public Response response;

    @SuppressWarnings("unused") public class Response {

        public Poi[] pois;
    }

    /**
     * One point of interest. The three data arrays are independent and may each hold several
     * records or be absent, leaving the field null.
     */
    @SuppressWarnings("unused") public class Poi {

        @SerializedName("id") public String mId;
        @SerializedName("Provider") public String mProvider;
        @SerializedName("Status") public String mStatus;
        @SerializedName("VoiceTagID") public String mVoiceTagID;
        @SerializedName("EntryType") public String mEntryType;

        /**
         * Each array key is singular-looking in JSON (PersData, AddrData, NavData) but holds an
         * array of records.
         */
        @SerializedName("PersData") public PersData[] mPersData;
        @SerializedName("AddrData") public AddrData[] mAddrData;
        @SerializedName("NavData") public NavData[] mNavData;
    }


    /**
     * Person and organisation naming for a point of interest; every value is kept as plain text.
     */
    @SuppressWarnings("unused") public class PersData {

        @SerializedName("LastName") public String mLastName;
        @SerializedName("LastNameSound") public String mLastNameSound;
        @SerializedName("FirstName") public String mFirstName;
        @SerializedName("FirstNameSound") public String mFirstNameSound;
        @SerializedName("OrgaName") public String mOrgaName;
        @SerializedName("Position") public String mPosition;
        @SerializedName("Unstructured") public String mUnstructured;

    }

    /**
     * Postal address record. Type is read as an int, so an absent key leaves it at 0.
     */
    @SuppressWarnings("unused") public class AddrData {

        @SerializedName("Type") public int mType;
        @SerializedName("Street") public String mStreet;
        @SerializedName("PoBox") public String mPoBox;
        @SerializedName("Locality") public String mLocality;
        @SerializedName("Postal") public String mPostal;
        @SerializedName("Region") public String mRegion;
        @SerializedName("Country") public String mCountry;
        @SerializedName("Unstructured") public String mUnstructured;

    }

    /**
     * Navigation record pairing a street and locality with a geographic position.
     */
    @SuppressWarnings("unused") public class NavData {

        @SerializedName("Type") public int mType;
        @SerializedName("Street") public String mStreet;
        @SerializedName("Locality") public String mLocality;
        /**
         * GeoPosLAT and GeoPosLON are parsed as doubles; if either key is missing, the field keeps
         * the default 0.0.
         */
        @SerializedName("GeoPosLAT") public double mGeoPosLAT;
        @SerializedName("GeoPosLON") public double mGeoPosLON;
    }
}
