/*
 * Extends PointOfInterest with plug, operator, payment, opening-hours and availability data, and
 * lets it travel through an Android Parcel. Instances come only from the nested Builder or from
 * CREATOR, because both constructors are private. The Builder's package-private String setters
 * turn loose text into enums and ints and drop incomplete plugs. writeToParcel and the Parcel
 * constructor must handle fields in the same order, after the parent's own fields. List getters
 * hand out copies, and getAvailableConnectionsCount counts from the plugs' own availability rather
 * than from connectionsCount.
 */
package com.bralator.destinations.yellowmap;

import android.os.Parcel;
import android.os.Parcelable;

import com.bralator.sdk.utility.destinations.PointOfInterest;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class YellowMapPointOfInterest extends PointOfInterest {

    /**
     * Android looks up this static field by the name CREATOR when unparcelling. newArray only
     * allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<YellowMapPointOfInterest> CREATOR = new Parcelable.Creator<YellowMapPointOfInterest>() {
        @Override
        public YellowMapPointOfInterest createFromParcel(Parcel in) {
            return new YellowMapPointOfInterest(in);
        }

        @Override
        public YellowMapPointOfInterest[] newArray(int size) {
            return new YellowMapPointOfInterest[size];
        }
    };

    /**
     * Availability.valueOf matches constant names exactly, case included, so input text must equal
     * one of these four names. UNDEFINED is the fallback whenever parsing fails.
     */
    public enum Availability {
        AVAILABLE, UNDEFINED, IN_USE, MIXED
    }

    /**
     * Count parsed from text by the Builder, or 0 when that fails. It is not derived from plugs.
     */
    private final int connectionsCount;
    private final List<Plug> plugs;
    private final String operatorName;
    private final List<String> paymentOptionsTypeIds;
    private final String openingHoursTypeId;
    private final String currentTypeId;
    private final List<String> additionalInformation;

    /**
     * Never null: it starts as UNDEFINED, and the Builder only replaces it with a constant that
     * parsed, so writeToParcel always has a name() to write.
     */
    private Availability cumulatedAvailability = Availability.UNDEFINED;

    /**
     * Reads fields in exactly the order writeToParcel writes them, after super(in) has consumed
     * the parent's share. Reordering either side shifts every later read. The lists are created
     * empty first because readTypedList and readStringList fill an existing list.
     */
    private YellowMapPointOfInterest(Parcel in) {
        super(in);
        // The text read here is the name() stored by writeToParcel, so valueOf returns the same
        // constant.
        cumulatedAvailability = Availability.valueOf(in.readString());
        connectionsCount = in.readInt();
        plugs = new ArrayList<>();
        in.readTypedList(plugs, Plug.CREATOR);
        operatorName = in.readString();
        paymentOptionsTypeIds = new ArrayList<>();
        in.readStringList(paymentOptionsTypeIds);
        openingHoursTypeId = in.readString();
        currentTypeId = in.readString();
        additionalInformation = new ArrayList<>();
        in.readStringList(additionalInformation);
    }

    /**
     * Takes values the Builder has already parsed. The list fields receive the Builder's own list
     * objects.
     */
    private YellowMapPointOfInterest(Builder builder) {
        super(builder);
        this.cumulatedAvailability = builder.cumulatedAvailability;
        this.connectionsCount = builder.connectionsCount;
        this.plugs = builder.plugs;
        this.operatorName = builder.operatorName;
        this.paymentOptionsTypeIds = builder.paymentOptionsTypeIds;
        this.openingHoursTypeId = builder.openingHoursTypeId;
        this.currentTypeId = builder.currentTypeId;
        this.additionalInformation = builder.additionalInformation;
    }

    /**
     * Writes parent fields first, then this class's fields in the order the Parcel constructor
     * reads them back.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(cumulatedAvailability.name());
        out.writeInt(connectionsCount);
        out.writeTypedList(plugs);
        out.writeString(operatorName);
        out.writeStringList(paymentOptionsTypeIds);
        out.writeString(openingHoursTypeId);
        out.writeString(currentTypeId);
        out.writeStringList(additionalInformation);
    }

    public Availability getCumulatedAvailability() {
        return cumulatedAvailability;
    }

    /**
     * Counts plugs whose availability is AVAILABLE. For example, plugs AVAILABLE, IN_USE and
     * AVAILABLE give 2, and no plugs give 0. This count is independent of connectionsCount, so the
     * two may differ.
     */
    public int getAvailableConnectionsCount() {
        int avCount = 0;
        for (Plug plug : plugs) {
            if (plug.availability == Availability.AVAILABLE) {
                avCount++;
            }
        }

        return avCount;
    }

    public int getConnectionsCount() {
        return connectionsCount;
    }

    public String getOperatorName() {
        return operatorName;
    }

    /**
     * Returns a new list, as getPlugs and getAdditionalInformation also do, so callers can modify
     * the result without touching this object.
     */
    public List<String> getPaymentOptionsTypeIds() {
        return new ArrayList<>(paymentOptionsTypeIds);
    }

    public List<Plug> getPlugs() {
        return new ArrayList<>(plugs);
    }

    public String getOpeningHoursTypeId() {
        return openingHoursTypeId;
    }

    public String getCurrentTypeId() {
        return currentTypeId;
    }

    public List<String> getAdditionalInformation() {
        return new ArrayList<>(additionalInformation);
    }

    /**
     * Parcelable holding one plug's type, voltage and amperage text plus its parsed availability.
     * Apart from unparcelling, new plugs are made only by the Builder's plug method, through the
     * private constructor.
     */
    public static class Plug implements Parcelable {
        public static final Parcelable.Creator<Plug> CREATOR = new Parcelable.Creator<Plug>() {
            @Override
            public Plug createFromParcel(Parcel in) {
                return new Plug(in);
            }

            @Override
            public Plug[] newArray(int size) {
                return new Plug[size];
            }
        };

        private final String typeId;
        private final String voltage;
        private final String amperage;

        /**
         * Stays UNDEFINED unless a known name parses, so it is never null when written out.
         */
        private Availability availability = Availability.UNDEFINED;

        /**
         * Reads in the order writeToParcel writes: typeId, voltage, amperage, then availability.
         */
        private Plug(Parcel in) {
            this.typeId = in.readString();
            this.voltage = in.readString();
            this.amperage = in.readString();
            this.availability = Availability.valueOf(in.readString());
        }

        /**
         * A null or unknown availabilityString, such as "free" or lower-case "available", is
         * caught. It leaves availability at UNDEFINED instead of aborting the plug.
         */
        private Plug(String typeId, String voltage, String amperage, String availabilityString) {
            this.typeId = typeId;
            this.voltage = voltage;
            this.amperage = amperage;
            try {
                this.availability = Availability.valueOf(availabilityString);
            } catch (IllegalArgumentException | NullPointerException e) {
                L.e(e, "Couldn't parse enum from availability string \"%s\"", availabilityString);
            }
        }

        public String getTypeId() {
            return typeId;
        }

        public String getVoltage() {
            return voltage;
        }

        public String getAmperage() {
            return amperage;
        }

        public Availability getAvailability() {
            return availability;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(typeId);
            parcel.writeString(voltage);
            parcel.writeString(amperage);
            // toString equals name() because Availability does not override it, and that is what
            // valueOf in the Parcel constructor expects.
            parcel.writeString(availability.toString());
        }
    }

    /**
     * Collects values for a YellowMapPointOfInterest; every setter returns this for chaining.
     * Setters inherited from PointOfInterest.Builder handle the common fields. The package-private
     * ones below accept raw text and keep the previous value on bad input.
     */
    public static class Builder extends PointOfInterest.Builder {

        /**
         * Value handed to the point of interest when cumulatedAvailability is never called or its
         * text never parses.
         */
        private Availability cumulatedAvailability = Availability.UNDEFINED;

        /**
         * Stays 0 unless connectionsCount parses a number.
         */
        private int connectionsCount;
        private final List<Plug> plugs = new ArrayList<>();
        private String operatorName;
        private List<String> paymentOptionsTypeIds = new ArrayList<>();
        private String openingHoursTypeId;
        private String currentTypeId;
        private final List<String> additionalInformation = new ArrayList<>();

        /**
         * Each override only narrows the return type to this Builder by casting the parent's
         * result. That lets a chain started with inherited setters continue with the
         * YellowMap-specific setters.
         */
        @Override
        public Builder id(String id) {
            return (Builder) super.id(id);
        }

        @Override
        public Builder latitude(double latitude) {
            return (Builder) super.latitude(latitude);
        }

        @Override
        public Builder longitude(double longitude) {
            return (Builder) super.longitude(longitude);
        }

        @Override
        public Builder street(String street) {
            return (Builder) super.street(street);
        }

        @Override
        public Builder postal(String postal) {
            return (Builder) super.postal(postal);
        }

        @Override
        public Builder locality(String locality) {
            return (Builder) super.locality(locality);
        }

        @Override
        public Builder countryCode(String countryCode) {
            return (Builder) super.countryCode(countryCode);
        }

        @Override
        public Builder name(String name) {
            return (Builder) super.name(name);
        }

        @Override
        public Builder firstName(String firstName) {
            return (Builder) super.firstName(firstName);
        }

        @Override
        public Builder authority(String authority) {
            return (Builder) super.authority(authority);
        }

        @Override
        public Builder phone(String phone) {
            return (Builder) super.phone(phone);
        }

        @Override
        public Builder url(String url) {
            return (Builder) super.url(url);
        }

        @Override
        public Builder website(String website) {
            return (Builder) super.website(website);
        }

        @Override
        public Builder photoReferences(String... photoReferences) {
            return (Builder) super.photoReferences(photoReferences);
        }

        @Override
        public Builder provider(@PointOfInterest.Provider String provider) {
            return (Builder) super.provider(provider);
        }

        /**
         * Example: "IN_USE" sets IN_USE. Null throws NullPointerException and "in_use" throws
         * IllegalArgumentException; both are caught, and the previous value stays (UNDEFINED at
         * first).
         */
        Builder cumulatedAvailability(String cumulatedAvailabilityString) {
            try {
                this.cumulatedAvailability = Availability.valueOf(cumulatedAvailabilityString);
            } catch (IllegalArgumentException | NullPointerException e) {
                L.e(e, "Couldn't parse enum from cumulated availability string \"%s\"", cumulatedAvailabilityString);
            }

            return this;
        }

        /**
         * Example: "4" gives 4. Null, "" or "4.5" make parseInt throw NumberFormatException, which
         * is caught, so the count keeps its previous value (0 at first).
         */
        Builder connectionsCount(String connectionsCountString) {
            try {
                this.connectionsCount = Integer.parseInt(connectionsCountString);
            } catch (NumberFormatException e) {
                L.e(e, "Couldn't parse integer from connections count string \"%s\"", connectionsCountString);
            }

            return this;
        }

        /**
         * A plug is added only when typeId, voltage and amperage are all non-null; otherwise the
         * call does nothing. A null availabilityString still adds the plug, with UNDEFINED
         * availability. Repeated calls append plugs.
         */
        Builder plug(String typeId, String voltage, String amperage, String availabilityString) {
            if (typeId != null && voltage != null && amperage != null) {
                this.plugs.add(new Plug(typeId, voltage, amperage, availabilityString));
            }
            return this;
        }

        Builder operatorName(String operatorName) {
            this.operatorName = operatorName;
            return this;
        }

        /**
         * Replaces rather than appends: the previous entries are cleared before the given ones are
         * copied in.
         */
        Builder paymentOptionsTypeIds(List<String> paymentOptionsTypeIds) {
            this.paymentOptionsTypeIds.clear();
            this.paymentOptionsTypeIds.addAll(paymentOptionsTypeIds);
            return this;
        }

        Builder openingHoursTypeId(String openingHoursTypeId) {
            this.openingHoursTypeId = openingHoursTypeId;
            return this;
        }

        Builder currentTypeId(String currentTypeId) {
            this.currentTypeId = currentTypeId;
            return this;
        }

        /**
         * A null array leaves earlier entries in place. A non-null array replaces them, so an
         * empty array clears the list.
         */
        Builder additionalInformation(String[] additionalInformation) {
            if (additionalInformation != null) {
                this.additionalInformation.clear();
                this.additionalInformation.addAll(Arrays.asList(additionalInformation));
            }
            return this;
        }

        /**
         * Latitude, longitude and authority are required and checked in that order, so only the
         * first missing one is reported. A missing name is filled from the locality if it isn't
         * blank, else the country, else the coordinates. Example: with both blank and coordinates
         * 52.5 and 13.4, the name becomes "52.5, 13.4".
         */
        @Override
        public YellowMapPointOfInterest build() throws IllegalArgumentException {
            if (mLatitude == null || mLongitude == null || mName == null || mAuthority == null) {
                if (mLatitude == null) {
                    throw new IllegalArgumentException("mLatitude can't be null");
                }
                if (mLongitude == null) {
                    throw new IllegalArgumentException("mLongitude can't be null");
                }
                if (mAuthority == null) {
                    throw new IllegalArgumentException("mAuthority can't be null");
                }

                L.d("mName is null, instead take street, country or long and lat");
                if (!StringUtil.isBlank(mLocality)) {
                    mName = mLocality;
                } else if (!StringUtil.isBlank(mCountry)) {
                    mName = mCountry;
                } else {
                    mName = (mLatitude + ", " + mLongitude);
                }
            }
            return new YellowMapPointOfInterest(this);
        }
    }
}
