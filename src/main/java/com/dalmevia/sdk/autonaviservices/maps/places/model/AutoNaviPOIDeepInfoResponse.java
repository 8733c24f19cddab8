/*
 * Gson target for a deep-info reply; yields photo URLs, or null when pic_info is missing.
 */
package com.dalmevia.sdk.autonaviservices.maps.places.model;

public class AutoNaviPOIDeepInfoResponse {
    private AutoNaviResponse ats;

    public String[] getPhotosUrls(){
        if (ats.poideep.pic_info != null)
            return ats.poideep.pic_info.picurl;
        else
            return null;
    }
}
