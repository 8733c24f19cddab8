/*
 * Gson target for one entry of a station's Plugs array, holding every value as raw text plus a
 * nested Pricing. It is a separate type from YellowMapPointOfInterest.Plug. Getters expose only
 * the type ID, availability, voltage and amperage, unparsed and null when absent.
 */
package com.bralator.destinations.yellowmap.model;

import com.google.gson.annotations.SerializedName;

public class Plug {

    @SerializedName("Text")
    private String mText;

    @SerializedName("TypeID")
    private String typeId;

    @SerializedName("PlugID")
    private String plugId;

    @SerializedName("Type")
    private String type;

    @SerializedName("Availability")
    private String availability;

    @SerializedName("Voltage")
    private String voltage;

    @SerializedName("Amperage")
    private String amperage;

    @SerializedName("CurrentType")
    private String currentType;

    @SerializedName("Pricing")
    private Pricing pricing;

    public String getTypeId() {
        return typeId;
    }

    public String getAvailability() {
        return availability;
    }

    public String getVoltage() {
        return voltage;
    }

    public String getAmperage() {
        return amperage;
    }

}
