/*
 * Builds the JSON body for adding a point of interest from a PointOfInterest. create copies its
 * coordinates, address and name into one NavData, one AddrData and one PersData. It wraps each of
 * these in a single-element array inside a Poi with a fixed entry type, and puts that Poi under
 * the top-level key Poi. The SerializedName annotations give the JSON keys, and toString renders
 * the same structure with Gson.
 */
package com.bralator.sdk.backendconnector.request;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.bralator.sdk.utility.destinations.PointOfInterest;

public class AddPointOfInterestRequest {

    // Constants
    // POI entry type
    private static final String ENTRY_TYPE = "16";

    // Member variables
    @SerializedName("Poi")
    public Poi mPoi;

    /**
     * Throws NullPointerException on a null point of interest. Locality and street are written
     * into both NavData and AddrData. Designation is never set, so it stays null, and toString's
     * default Gson leaves null fields out.
     */
    public static AddPointOfInterestRequest create(PointOfInterest pPointOfInterest) {
        final NavData navData = new NavData();
        navData.mGeoPosLAT = pPointOfInterest.getLatitude();
        navData.mGeoPosLON = pPointOfInterest.getLongitude();
        navData.mLocality = pPointOfInterest.getLocality();
        navData.mStreet = pPointOfInterest.getStreet();

        final AddrData addrData = new AddrData();
        addrData.mCountry = pPointOfInterest.getCountry();
        addrData.mLocality = pPointOfInterest.getLocality();
        addrData.mPostal = pPointOfInterest.getPostal();
        addrData.mStreet = pPointOfInterest.getStreet();

        final PersData persData = new PersData();

        // Both records get the same type value; the last name is taken from getName.
        navData.mType = 0x20; //32
        addrData.mType = 0x20; //32
        persData.mFirstName = pPointOfInterest.getFirstName();
        persData.mLastName = pPointOfInterest.getName();

        final Poi poi = new Poi();
        poi.mEntryType = ENTRY_TYPE;
        poi.mProvider = pPointOfInterest.getProvider();
        // Each array holds exactly one entry, the one built above.
        poi.mNavData = new NavData[] { navData };
        poi.mAddrData = new AddrData[] { addrData };
        poi.mPersData = new PersData[] { persData };

        final AddPointOfInterestRequest addPointOfInterestRequest = new AddPointOfInterestRequest();
        addPointOfInterestRequest.mPoi = poi;

        return addPointOfInterestRequest;
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        // For example, the output starts {"Poi":{"EntryType":"16",...}, with nested arrays such as
        // "NavData":[{"GeoPosLAT":...}].
        return gson.toJson(this, getClass());
    }

    /**
     * Keys map one to one onto the Poi object in the request body.
     */
    public static class Poi {
        @SerializedName("EntryType")
        public String mEntryType;

        @SerializedName("Designation")
        public String mDesignation;

        @SerializedName("Provider")
        public String mProvider;

        @SerializedName("NavData")
        public NavData[] mNavData;

        @SerializedName("AddrData")
        public AddrData[] mAddrData;

        @SerializedName("PersData")
        public PersData[] mPersData;
    }

    public static class NavData {
        @SerializedName("GeoPosLAT")
        public double mGeoPosLAT;

        @SerializedName("GeoPosLON")
        public double mGeoPosLON;

        @SerializedName("Type")
        public int mType;

        @SerializedName("Locality")
        public String mLocality;

        @SerializedName("Street")
        public String mStreet;
    }

    public static class AddrData {
        @SerializedName("Type")
        public int mType;

        @SerializedName("Country")
        public String mCountry;

        @SerializedName("Postal")
        public String mPostal;

        @SerializedName("Locality")
        public String mLocality;

        @SerializedName("Street")
        public String mStreet;
    }

    public static class PersData {
        @SerializedName("FirstName")
        public String mFirstName;

        @SerializedName("LastName")
        public String mLastName;
    }
}
