/*
 * Shared Gson target for ID, Type and Text triples. Station uses it for vehicle type, payment
 * options, access and other typed fields.
 */
package com.bralator.destinations.yellowmap.model;

import com.google.gson.annotations.SerializedName;

class Type {

    @SerializedName("ID")
    private String id;

    @SerializedName("Type")
    private String type;

    @SerializedName("Text")
    private String text;

    String getId() {
        return id;
    }

    String getType() {
        return type;
    }

}
