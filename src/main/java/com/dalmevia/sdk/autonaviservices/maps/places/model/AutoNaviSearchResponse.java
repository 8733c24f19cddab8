/*
 * Gives index-based access to the POIs in a parsed search reply, reading straight from
 * ats.poi_list.poi, so callers loop from 0 to size(). The getters return raw strings, except
 * getType, which rewrites separators, and getRatingsCount, which parses a number. All of them need
 * ats and poi_list present, and an index outside that range throws.
 */
package com.dalmevia.sdk.autonaviservices.maps.places.model;

import com.bralator.sdk.utility.logger.L;

public class AutoNaviSearchResponse {
    private AutoNaviResponse ats;


    public int size() {
        int size = 0;
        // A missing poi array counts as zero entries.
        if (ats.poi_list.poi != null){
            size = ats.poi_list.poi.length;
        }
        return size;

    }

    public String getRating(int index) {
        return ats.poi_list.poi[index].rating;
    }

    public String getType(int index) {
        String type =  ats.poi_list.poi[index].type;
        if (type != null) {
            // Both separators end up as ', '. 'a|b;c' becomes 'a;b;c' and then 'a, b, c', which
            // works only in this order of replaces.
            type = type.replace("|", ";").replace(";", ", ");
        }

        return type;
    }

    public String getTel(int index) {
        return ats.poi_list.poi[index].tel;
    }

    public String getName(int index) {
        return ats.poi_list.poi[index].name;
    }

    public String getLongitude(int index) {
        return ats.poi_list.poi[index].longitude;
    }

    public String getLatitude(int index) {
        return ats.poi_list.poi[index].latitude;
    }

    public String getId(int index) {
        return ats.poi_list.poi[index].id;
    }

    public String getUrl(int index) {
        return ats.poi_list.poi[index].url;
    }

    public String getProvinceName(int index) {
        return ats.poi_list.poi[index].provincename;
    }

    public String getDistrictName(int index) {
        return ats.poi_list.poi[index].districtname;
    }

    public String getAddress(int index) {
        return ats.poi_list.poi[index].address;
    }

    public String getOpenTime(int index) {
        return ats.poi_list.poi[index].opentime;
    }

    public Integer getRatingsCount(int index) {
        Integer userRatingsCount = null;
        try {
            // The count is parsed from the 'average' field. A non-integer or missing value throws
            // NumberFormatException, which is logged, and the method returns null.
            userRatingsCount = Integer.valueOf(ats.poi_list.poi[index].average);
        } catch (NumberFormatException pE) {
            L.e(pE, "NumberFormatException");
        }
        return userRatingsCount;
    }

    public String getCityName(int index) {
        return ats.poi_list.poi[index].city;
    }
}
