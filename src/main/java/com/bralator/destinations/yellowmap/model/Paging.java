/*
 * Gson target for paging data of a result list; any key missing from the JSON leaves its int at 0.
 */
package com.bralator.destinations.yellowmap.model;

import com.google.gson.annotations.SerializedName;

class Paging {

    @SerializedName("Page")
    private int mPage;

    @SerializedName("PageSize")
    private int mPageSize;

    @SerializedName("MaxPage")
    private int mMaxPage;

    @SerializedName("Count")
    private int mCount;

    @SerializedName("MaxCount")
    private int mMaxCount;

}
