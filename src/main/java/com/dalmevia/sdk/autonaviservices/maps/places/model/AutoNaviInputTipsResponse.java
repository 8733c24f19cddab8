/*
 * Gson target for an autocomplete reply; getTips needs ats and tip_list present.
 */
package com.dalmevia.sdk.autonaviservices.maps.places.model;

public class AutoNaviInputTipsResponse {
    private AutoNaviResponse ats;

    public String[] getTips(){
        return ats.tip_list.tip;
    }
}
