/*
 * Gson target for one station record; its nested JSON objects map onto the package-private model
 * classes here. The getters flatten that tree into plain values. Each checks that the intermediate
 * object is present, and when it isn't, returns null, an empty array or list, or the
 * invalid-location coordinate. Connection count and availability stay raw strings; only the
 * coordinates are parsed here.
 */
package com.bralator.destinations.yellowmap.model;

import com.google.gson.annotations.SerializedName;
import com.bralator.sdk.geoutility.AALLocation;

import java.util.ArrayList;
import java.util.List;

public class Station {

    @SerializedName("Identifiers")
    private Identifiers identifiers;

    @SerializedName("Contact")
    private Contact contact;

    @SerializedName("Address")
    private Address address;

    @SerializedName("Images")
    private Image[] images;

    @SerializedName("GeoInformation")
    private GeoInformation geoInformation;

    @SerializedName("Copyright")
    private Copyright copyright;

    @SerializedName("StationType")
    private StationType stationType;

    @SerializedName("VehicleType")
    private Type vehicleType;

    @SerializedName("AdditionalInformation")
    private String[] additionalInformation;

    @SerializedName("PaymentOptions")
    private Type[] paymentOptions;

    @SerializedName("Access")
    private Type access;

    @SerializedName("WithCost")
    private Type withCost;

    @SerializedName("OpeningHoursType")
    private Type openingHoursType;

    @SerializedName("ProviderType")
    private Type providerType;

    @SerializedName("CumulatedAvailabilityStatus")
    private String cumulatedAvailabilityStatus;

    @SerializedName("Plugs")
    private Plug[] plugs;

    @SerializedName("Operator")
    private Operator operator;

    @SerializedName("ConnectionCount")
    private String connectionCount;

    @SerializedName("EcoPowerType")
    private Type ecoPowerType;

    /**
     * Returns the YMID from Identifiers, or null when the Identifiers object is absent.
     */
    public String getId() {
        String ID = null;
        if (identifiers != null) {
            ID = identifiers.getYMID();
        }
        return ID;
    }

    /**
     * Falls back to the latitude of AALLocation's invalid location when GeoInformation or its
     * GeoPoint is missing. YCoord holds the latitude. A present GeoPoint needs numeric YCoord
     * text, since parseDouble throws on null or non-numeric input.
     */
    public double getLatitude() {
        double latitude = AALLocation.getInvalidLocation().getLatitudeAsNonE6Value();
        if (geoInformation != null && geoInformation.getGeoPoint() != null) {
            latitude = Double.parseDouble(geoInformation.getGeoPoint().getYCoord());
        }
        return latitude;
    }

    /**
     * Mirrors getLatitude but reads XCoord as the longitude, with the same fallback and the same
     * need for numeric text.
     */
    public double getLongitude() {
        double longitude = AALLocation.getInvalidLocation().getLongitudeAsNonE6Value();
        if (geoInformation != null && geoInformation.getGeoPoint() != null) {
            longitude = Double.parseDouble(geoInformation.getGeoPoint().getXCoord());
        }
        return longitude;
    }

    public String getFirstName() {
        String fn = null;
        if (address != null) {
            fn = address.getFirstName();
        }
        return fn;
    }

    public String getCompanyName() {
        String cn = null;
        if (address != null) {
            cn = address.getCompanyName();
        }
        return cn;
    }

    /**
     * Returns Address.Country unchanged; no conversion to a code happens here.
     */
    public String getCountryCode() {
        String countryCode = null;
        if (address != null) {
            countryCode = address.getCountry();
        }
        return countryCode;
    }

    public String getCity() {
        String city = null;
        if (address != null) {
            city = address.getCity();
        }
        return city;
    }

    public String getStreet() {
        String street = null;
        if (address != null) {
            street = address.getStreet();
        }
        return street;
    }

    public String getZip() {
        String zip = null;
        if (address != null) {
            zip = address.getZip();
        }
        return zip;
    }

    public String getPhone() {
        String phone = null;
        if (contact != null) {
            phone = contact.getPhone();
        }
        return phone;
    }

    public String getEmail() {
        String email = null;
        if (contact != null) {
            email = contact.getEmail();
        }
        return email;
    }

    public String getUrl() {
        String url = null;
        if (contact != null) {
            url = contact.getUrl();
        }
        return url;
    }

    /**
     * Returns one entry per image in JSON order; an entry is null when that image has no Url. The
     * result is an empty array, never null, when Images is absent.
     */
    public String[] getImageUrls() {
        String[] imageUrls = new String[0];
        if (images != null) {
            imageUrls = new String[images.length];
            for (int i = 0; i < images.length; i++) {
                imageUrls[i] = images[i].getUrl();
            }
        }

        return imageUrls;
    }

    /**
     * Raw CumulatedAvailabilityStatus text, unparsed and possibly null.
     */
    public String getCumulatedAvailability() {
        return cumulatedAvailabilityStatus;
    }

    public String getConnectionsCount() {
        return connectionCount;
    }

    /**
     * Returns the parsed array itself, not a copy, or an empty array when Plugs is absent.
     */
    public Plug[] getPlugs() {
        Plug[] rPlugs = new Plug[0];
        if (this.plugs != null) {
            rPlugs = this.plugs;
        }
        return rPlugs;
    }

    public String getOperatorName() {
        String name = null;
        if (operator != null) {
            name = operator.getName();
        }
        return name;
    }

    public String getOpeningHoursTypeId() {
        String ohId = null;
        if (openingHoursType != null) {
            ohId = openingHoursType.getId();
        }
        return ohId;
    }

    /**
     * Skips entries whose ID is null. For example, payment options with IDs "1", null and "3" give
     * ["1", "3"]. The result is an empty list when PaymentOptions is absent.
     */
    public List<String> getPaymentOptionsIds() {
        List<String> ids = new ArrayList<>();
        if (paymentOptions != null) {
            for (Type type : paymentOptions) {
                if (type.getId() != null) {
                    ids.add(type.getId());
                }
            }
        }
        return ids;
    }

    /**
     * Reads the ID of the EcoPowerType object, or returns null when that object is absent.
     */
    public String getCurrentTypeId() {
        String ETId = null;
        if (ecoPowerType != null) {
            ETId = ecoPowerType.getId();
        }
        return ETId;
    }


    /**
     * Unlike the other array getters, returns null when AdditionalInformation is absent.
     */
    public String[] getAdditionalInformation() {
        return additionalInformation;
    }
}
