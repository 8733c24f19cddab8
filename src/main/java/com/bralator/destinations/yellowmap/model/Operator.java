/*
 * Gson target for a station's Operator object; only the name has an accessor, used by
 * Station.getOperatorName.
 */
package com.bralator.destinations.yellowmap.model;

import com.google.gson.annotations.SerializedName;

class Operator {

    @SerializedName("Name")
    private String name;

    @SerializedName("Email")
    private String email;

    @SerializedName("Logo")
    private Image logo;

    String getName() {
        return name;
    }

}
